/*
 * Builds an article banner card that is 90% of the screen wide, with a shaped thumbnail and a
 * two-line title and subtitle in an info container. The constructors inflate the visual banner
 * layout into mContent, and findViews binds the four views. initUI then applies size, shape, fonts
 * and padding from the shared widget parameters.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WArticleBannerVisualCell extends WidgetCommonCell
{
    //region VIEWS
    public ItemTitleView       mItemTitleView;
    public GBTextView           mSubtitle;


    public GBImageView          mImage;

    public ViewGroup            mInfosContainer;
    //endregion

    //region CONSTRUCTOR
    public WArticleBannerVisualCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_visual_cell, mContent, true);
    }

    public WArticleBannerVisualCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_visual_cell, mContent, true);
    }

    public WArticleBannerVisualCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_visual_cell, mContent, true);
    }
    //endregion

    //region FIND VIEWS
    @Override
    protected void findViews()
    {
        mItemTitleView     = findViewById(R.id.title);
        mSubtitle  = findViewById(R.id.subtitle);
        mImage     = findViewById(R.id.thumb);
        // This container's padding is set in initUI according to the cell background colour.
        mInfosContainer = findViewById(R.id.infos_container);
    }
    //endregion

    //region INIT UI
    @Override
    public void initUI(WidgetCommonBaseUIParameters param)
    {
        super.initUI(param);

        // The product is truncated by the int cast: a 1080 px wide screen gives 972 px, while a
        // 1079 px one gives 971.1, cut to 971.
        final int width = (int) (UiUtils.getScreenDimensions(getContext()).x * .9);
        LayoutParams contentParams = (LayoutParams) mContent.getLayoutParams();
        contentParams.width = width;
        mContent.setLayoutParams(contentParams);
        invalidate();

        applyContentBackgroundShape(param);
        mImage.setGBSettingsShape(param, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        mItemTitleView.initWidgetUI(param.mWidgetId);

        // The title is fixed at two lines, size 18, start-aligned and end-ellipsized; only its
        // font comes from the settings.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(18f);
        mItemTitleView.getTitleView().setGBSettingsFont(param.mTitleFont);
        mSubtitle.setGBSettingsFont(param.mSubtitleFont);

        // Visibility is only raised here; with mShowThumb false, the thumbnail keeps its layout
        // visibility.
        if (param.mShowThumb)
        {
            mImage.setVisibility(VISIBLE);
        }

        final Resources res = getResources();
        final int padding = res.getDimensionPixelSize(R.dimen.wc_banner_visual_infos_padding);
        // Only a cell background exactly equal to Color.TRANSPARENT drops the left padding. Any
        // other value, including a partly transparent colour, gets the same padding on all four
        // sides.
        if (param.mCellBackgroundColor == Color.TRANSPARENT)
            mInfosContainer.setPadding(0, padding, padding, padding);
        else
            mInfosContainer.setPadding(padding, padding, padding, padding);
    }

    public static class WidgetArticleBannerVisualCellUIParams extends WidgetCommonBaseUIParameters
    {
        /**
         * Reports horizontal margins for every instance of these parameters.
         */
        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }

    //endregion
}
