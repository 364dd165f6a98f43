/*
 * Builds the classic article list cell: a padded row with an optional thumbnail, a title of at
 * most three lines and a subtitle. The constructors inflate the classic layout into the inherited
 * content container, findViews caches the three child views, and initUI styles them from the base
 * widget parameters and the widget's shape setting.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WArticleListClassicCell extends WidgetCommonCell {

    public GBImageView mImage;
    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;

    public WArticleListClassicCell(Context ctx) {
        super(ctx);
        LayoutInflater.from(ctx).inflate(R.layout.cell_widget_article_classic_item, mContent, true);
    }

    public WArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cell_widget_article_classic_item, mContent, true);
    }

    public WArticleListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cell_widget_article_classic_item, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // padding
        int paddingDim = getResources().getDimensionPixelOffset(R.dimen.containercell_padding_primary);
        // The same pixel offset is applied on all four sides around the inflated row.
        mContent.setPadding(paddingDim, paddingDim, paddingDim, paddingDim);

        // Title
        mItemTitleView.initWidgetUI(params.mWidgetId);
        // Long titles stop at three lines and end with an ellipsis, aligned to the start of the
        // text direction.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);

        //subtitle
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        //image
        mImage.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(params.mWidgetId));

        // The existing params object is edited in place and handed back through setLayoutParams
        // below, so the new size takes effect.
        ViewGroup.LayoutParams imageLP = mImage.getLayoutParams();

        // When mShowThumb is false, visibility is left as the layout set it and no size is
        // applied.
        if(params.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
            switch (params.mThumbFormat) {
                // SQUARE uses one dimension for both sides, while WIDE uses separate width and
                // height dimensions. Any other format falls to default and keeps the current size,
                // but it is still set back on the image.
                case SQUARE: {
                    imageLP.width = getResources().getDimensionPixelSize(R.dimen.listitem_player_primary_square_size);
                    imageLP.height = getResources().getDimensionPixelSize(R.dimen.listitem_player_primary_square_size);
                    break;
                }
                case WIDE: {
                    imageLP.width = getResources().getDimensionPixelSize(R.dimen.listitem_primary_wide_img_width);
                    imageLP.height = getResources().getDimensionPixelSize(R.dimen.listitem_primary_wide_img_height);
                    break;
                }
                default: {
                    break;
                }
            }
            mImage.setLayoutParams(imageLP);
        }
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.item_title);
        mSubtitle = findViewById(R.id.widget_article_classic_subtitle);
        mImage = findViewById(R.id.widget_article_classic_thumb);
    }
}
