/*
 * Builds one grid cell of a video list. Each constructor inflates the cell layout into the base
 * class's mContent container. initUI must be called afterwards with parameters from
 * VideoListGridCellUIParameters.generateParameters; it looks up the child views and sets height,
 * colors, RTL gravity, title lines and fonts. When thumbnails are on, it shows the icon area with
 * one overlay picked by the section's video item setting. Most getters return null until initUI
 * has run, and the thumbnail and duration views stay null when their branch is skipped.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridCell extends CommonCell2 {
    //
    // UI elements
    //
    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mThumbnail;
    /**
     * Set only in the DURATION branch of initUI, so it stays null for other video item settings or
     * when thumbnails are off.
     */
    private GBTextView mDuration;
    private GBRelativeLayout rlIcon ;
    //
    // UI parameters
    //
    public static class VideoListGridCellUIParameters extends CommonListCellBaseUIParameters {
        public int mMarginLeft;
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListGridCellUIParameters generateParameters(String sectionid) {
            super.generateParameters(sectionid);

            this.mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionid);
            this.mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionid, true);

            return this;
        }

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }
    //
    // Constructors
    //
    public VideoListGridCell(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's children under mContent, which is
        // what lets initUI find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid, mContent, true);
    }

    public VideoListGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid, mContent, true);
    }

    public VideoListGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid, mContent, true);
    }

    //
    // Public methods
    //
    public void initUI(VideoListGridCellUIParameters parameters)
    {
        super.initUI(parameters); 

        mItemTitleView = (ItemTitleView) findViewById(R.id.view_cell_video_list_title_top);
        mSubtitle = (GBTextView) findViewById(R.id.view_cell_video_list_subtitle_top);
        rlIcon =(GBRelativeLayout)findViewById(R.id.view_cell_video_list_icons) ;
        rlIcon.setIsRtl(parameters.mIsRtl);

        mItemTitleView.initUI(parameters.mSectionId);

        // Cells with thumbnails are taller. The compound *= casts the float product back to int by
        // truncating, so a 101 px dimension becomes 171 px (from 171.7).
        int height = getResources().getDimensionPixelSize(R.dimen.video_grid_cell_height);
        if (parameters.mShowThumb) {
            height *= 1.7f;
        }
        mContent.setMinimumHeight(height);

        // The cell itself is made transparent while mContent receives the configured background
        // color.
        setBackgroundColor(Color.TRANSPARENT);
        mContent.setBackgroundColor(parameters.mCellBackgroundColor);
        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        applyBackgroundShape(parameters, true);

        if (parameters.mShowThumb)
        {
            rlIcon.setVisibility(VISIBLE);
            mThumbnail = (GBImageView) findViewById(R.id.view_cell_video_list_icon_grid);
            mThumbnail.setGBSettingsShape(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

            // Exactly one overlay becomes visible: CAMERA shows the play image, DURATION reveals
            // the duration text and keeps it for getDuration, and any other value shows the
            // no-play image. mVideoItem must not be null here, because switching on a null enum
            // throws NullPointerException.
            switch (parameters.mVideoItem) {
            case CAMERA:
                findViewById(R.id.view_cell_video_list_play_img).setVisibility(VISIBLE);
                break;

            case DURATION:
                mDuration =(GBTextView)findViewById(R.id.view_cell_video_list_duration);
                mDuration.setVisibility(VISIBLE);
                break;

            default:
                findViewById(R.id.view_cell_video_list_no_play_img).setVisibility(VISIBLE);
                break;
            }
        }
    }


    //
    // Getters / Setters
    //
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    /**
     * Requires initUI to have run first; before that mItemTitleView is null and this call throws
     * NullPointerException.
     */
    public GBTextView getTitle() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public GBImageView getThumbnail() {
        return mThumbnail;
    }

    public GBTextView getDuration() {
        return mDuration;
    }
}
