/*
 * Builds one classic-style video banner cell. Each of the three constructors inflates the same
 * layout into the mContent area that WidgetCommonCell provides. findViews binds the child views by
 * id. initUI runs the base initUI first and then styles the cell from a
 * WidgetCommonBaseUIParameters: it sizes the content area, applies the background and image
 * shapes, and sets the title and subtitle fonts. It also picks which duration label to use,
 * depending on whether a thumbnail is shown.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;

public class WVideoBannerClassicCell extends WidgetCommonCell {
    
    /**
     * Bound in initUI rather than in findViews, because the duration view it points to depends on
     * params.mShowThumb; it stays null until initUI has run.
     */
    public TextView              mDuration;
    public ItemTitleView         mItemTitleView;
    public GBTextView            mSubtitle;
    public GBImageView           mImage;
    
    public WVideoBannerClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_classic_cell, mContent, true);
    }
    
    public WVideoBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_classic_cell, mContent, true);

    }

    public WVideoBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_classic_cell, mContent, true);    }
    
    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.item_title_view);
        mSubtitle = (GBTextView) findViewById(R.id.subtitle);
        mImage = (GBImageView) findViewById(R.id.image);
    }
    
    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        // The content area gets a fixed width from a dimension resource and the full parent
        // height, so its size does not follow the screen width.
        contentParams.width = getResources().getDimensionPixelSize(R.dimen.cell_line_width);
        contentParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(contentParams);

        applyContentBackgroundShape(params);
        
        // apply shape on image
        mImage.setGBSettingsShape(params, ContentPosition.BOTTOM_OF_IMAGE);
        
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // This branch only turns the image on; when mShowThumb is false the image keeps whatever
        // visibility the layout gave it.
        if (params.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }

        // With a thumbnail, the duration label is the one tied to the image; without one, the
        // layout's separate nothumb_duration view is used.
        if (params.mShowThumb) {
            mDuration = (TextView) findViewById(R.id.duration);
        } else {
            mDuration = (TextView) findViewById(R.id.nothumb_duration);
        }
    }
    
    /**
     * Parameter type for this cell; it differs from the base only in reporting that horizontal
     * margins are present.
     */
    static public class WidgetVideoBannerClassicCellUIParams extends WidgetCommonBaseUIParameters {
        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }
}
