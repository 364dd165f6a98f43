/*
 * Builds the classic row of a map list widget, with a title, subtitle, address icon, distance text
 * and an optional thumbnail. Each constructor inflates the classic layout into the inherited
 * content container, and findViews binds the public fields that callers fill with data. initUI
 * works only on styling and sizing: padding, fonts, the tinted location icon, and the thumbnail's
 * shape, visibility and pixel size chosen by the configured format.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapListClassicCell extends WidgetCommonCell {

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBTextView mImageDistance;
    public GBTextView mNoImageDistance;
    public GBImageView mImage;
    public ImageView mImageAddressIcon;
    public ViewGroup mAddressContainer;

    public WMapListClassicCell(Context context) {
        super(context);
        // With attachToRoot set to true, the inflated rows become children of mContent, which is
        // what findViews searches.
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_classic, mContent, true);
    }

    public WMapListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_classic, mContent, true);
    }

    public WMapListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_classic, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);

        final Resources res = getResources();

        // Padding
        final int padding = res.getDimensionPixelOffset(R.dimen.container_margin_size);
        // The same inset is used on all four sides. getDimensionPixelOffset truncates the
        // dimension to whole pixels.
        mContent.setPadding(padding, padding, padding, padding);

        // Title
        mItemTitleView.initWidgetUI(parameters.mWidgetId);
        // Titles stop at two lines and end with an ellipsis, so row height stays bounded.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);

        // Subtitle
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // Distance (without image)
        mNoImageDistance.setGBSettingsFont(parameters.mSubtitleFont);

        // Address icon
        GBIcon addressIcon = new GBIcon("location", parameters.mSubtitleFont.getColor());
        // The icon bitmap comes from DataManager for a location GBIcon colored like the subtitle
        // font, so it matches the address text.
        mImageAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(addressIcon));

        // Image
        // Shape
        mImage.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(parameters.mWidgetId));
        //Size
        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        // The params object is fetched before this check but only written back when the thumbnail
        // is shown.
        if (parameters.mShowThumb) {
            mImage.setVisibility(VISIBLE);
            switch (parameters.mThumbFormat) {
                // SQUARE uses a single dimension for both sides, which gives equal width and
                // height.
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.cell_classic_image_square_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.cell_classic_image_square_size);
                    break;
                // WIDE uses separate width and height dimensions for a rectangular thumbnail.
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.cell_classic_image_width_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.cell_classic_image_height_size);
                    break;
            }
            // Reassigning the params makes the view request a layout with the new size.
            mImage.setLayoutParams(params);
        } else {
            // GONE removes the thumbnail from layout, so it takes no space in the row.
            mImage.setVisibility(GONE);
        }

    }

    @Override
    protected void findViews() {
        mItemTitleView = this.findViewById(R.id.wc_title_view);
        mSubtitle = this.findViewById(R.id.wc_subtitle);
        mImageDistance = this.findViewById(R.id.wc_image_distance);
        mNoImageDistance = this.findViewById(R.id.bloc_text_distance_no_image);
        mImage = this.findViewById(R.id.bloc_map_list_classic_imgThumb);
        mImageAddressIcon = findViewById(R.id.wc_image_address_icon);
        mAddressContainer = this.findViewById(R.id.wc_address_container);
    }
}
