/*
 * Builds a visual-style video banner cell whose content area is 90% of the screen width, styled
 * from the base widget parameters. After the base initUI, initUI resizes the content, applies the
 * background shape and the image shape for content positioned below the image, and sets a
 * start-aligned two-line title and the subtitle font. It then pads the info container according to
 * whether the cell background is transparent. findViews binds the views it uses, including the
 * image container and the info container.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;

public class WVideoBannerVisualCell extends WidgetCommonCell {

    public ItemTitleView     mItemTitleView;
    public FrameLayout       mImageContainer;
    public GBTextView        mSubtitle;
    public GBImageView       mImage;
    public ViewGroup         mCellInfosContainer;

    public WVideoBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_visual_cell, mContent, true);
    }

    public WVideoBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_visual_cell, mContent, true);
    }

    public WVideoBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.item_title_view);
        mSubtitle = (GBTextView) findViewById(R.id.subtitle);
        mImage = (GBImageView) findViewById(R.id.image);
        mImageContainer = (FrameLayout) findViewById(R.id.image_container);
        mCellInfosContainer = (ViewGroup) findViewById(R.id.visual_cell_info_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // The width is 90% of the screen's x dimension, truncated by the int cast. For example, a
        // 1080 px screen gives 972, and a 1081 px screen gives 972.9, which truncates to 972.
        int screenWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        contentParams.width = screenWidth;
        mContent.setLayoutParams(contentParams);
        invalidate();

        applyContentBackgroundShape(params);

        // apply shape on image
        mImage.setGBSettingsShape(params, ContentPosition.BOTTOM_OF_IMAGE);

        // Title
        mItemTitleView.initWidgetUI(params.mWidgetId);
        // The title is capped at two lines, ellipsized at the end and aligned to the view's start
        // edge, then given the configured title font.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);

        //Subtitle
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // One base margin in pixels is used for every padded side of the info container.
        int padding = getResources().getDimensionPixelSize(R.dimen.wns_ironman_base_margin);

        // Only an exact match with Color.TRANSPARENT (0) takes this branch. It drops the left
        // padding, so the info text starts at the content's left edge; any other background colour
        // gets padding on all four sides.
        if (params.mCellBackgroundColor == Color.TRANSPARENT) {
            mCellInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            mCellInfosContainer.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Parameter type for this cell; it differs from the base only in reporting that horizontal
     * margins are present.
     */
    static public class WidgetVideoBannerVisualCellUIParams extends WidgetCommonBaseUIParameters {

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }
}
