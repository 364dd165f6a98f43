/*
 * Builds a fixed-width article banner card. Each constructor inflates the classic banner layout
 * into the inherited content container, and findViews binds the title, subtitle and thumbnail from
 * that layout. initUI then sizes the container and applies shape, font and visibility settings
 * from the shared widget parameters. The nested parameter class only reports that horizontal
 * margins apply.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WArticleBannerClassicCell extends WidgetCommonCell
{
    //region VIEWS
    public ItemTitleView      mItemTitleView;
    public GBTextView          mSubtitle;
    public GBImageView         mImage;
    //endregion

    //region CONSTRUCTOR
    public WArticleBannerClassicCell(Context context)
    {
        super(context);
        // Inflation attaches the layout directly to mContent (attachToRoot true), so the ids
        // looked up in findViews come from this layout.
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_classic_cell, mContent, true);
    }

    public WArticleBannerClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_classic_cell, mContent, true);
    }

    public WArticleBannerClassicCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_classic_cell, mContent, true);
    }
    //endregion

    //region FIND VIEWS
    @Override
    protected void findViews()
    {
        mItemTitleView    = findViewById(R.id.title);
        mSubtitle = findViewById(R.id.subtitle);
        mImage    = findViewById(R.id.thumb);
    }
    //endregion

    //region INIT UI
    @Override
    public void initUI(WidgetCommonBaseUIParameters param)
    {
        super.initUI(param);

        // Width comes from a dimension resource and height fills the parent. The cast assumes
        // mContent's layout params are of the LayoutParams type this class inherits.
        LayoutParams params = (LayoutParams) mContent.getLayoutParams();
        params.width  = getResources().getDimensionPixelSize(R.dimen.wc_article_banner_classic_card_width);
        params.height = LayoutParams.MATCH_PARENT;

        mContent.setLayoutParams(params);

        applyContentBackgroundShape(param);
        mImage.setGBSettingsShape(param, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        mItemTitleView.initWidgetUI(param.mWidgetId);

        // Titles are capped at three lines, truncated with an ellipsis at the end, and aligned to
        // the view start regardless of any alignment setting.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(param.mTitleFont);
        mSubtitle.setGBSettingsFont(param.mSubtitleFont);

        // The thumbnail is only ever switched on here; when mShowThumb is false its visibility is
        // left as the layout declares it.
        if (param.mShowThumb)
        {
            mImage.setVisibility(VISIBLE);
        }
    }
    //endregion

    /*************
     *           *
     * PARAMETERS
     *           *
     ************/

    public static class WidgetArticleBannerClassicCellUIParams extends WidgetCommonBaseUIParameters
    {
            /**
             * Returns true for every instance, whatever the widget settings hold.
             */
            @Override
            public boolean hasHorizontalMargins() {
                return true;
            }
    }
}
