/*
 * Builds a grid cell for a video list laid out in columns. Constructors inflate the layout into
 * the base class's mContent. initUI is fed by
 * VideoListGridUneCell2UIParameters.generateParameters; it finds the child views and sets height,
 * fonts, subtitle visibility, RTL gravity and content color. When thumbnails are on, it shows the
 * icon area with one overlay picked by the section's video item setting. setPaddingByPosition
 * takes the item's position, column and the total count, and widens padding on the outer sides and
 * on the final items. The getters return the views found in initUI.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell2 extends CommonSpacedCell {
    //
    // UI elements
    //
    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mThumbnail;
    private GBTextView mDuration;
    private GBRelativeLayout rlIcon ;

    //
    // UI parameters
    //
    public static class VideoListGridUneCell2UIParameters extends CommonListCellBaseUIParameters {
        public int mMarginLeft;
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginRight;
        @Override
        public VideoListGridUneCell2UIParameters generateParameters(String sectionid) {
            super.generateParameters(sectionid);

            this.mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionid);
            this.mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionid, true);
            this.mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionid, true);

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
    public VideoListGridUneCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid_une_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid_une_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid_une_2, mContent, true);
    }
    //
    // Public methods
    //
    public void initUI(VideoListGridUneCell2UIParameters parameters)
    {
        // The section's left margin goes to the base initUI as its second argument; the right
        // margin is not passed on here.
        super.initUI(parameters, parameters.mMarginLeft);
        int height = getResources().getDimensionPixelSize(R.dimen.video_grid_cell_height);
        if (parameters.mShowThumb) {
            height *= 1.7f;
        }
        mContent.setMinimumHeight(height);

        mItemTitleView = (ItemTitleView) findViewById(R.id.view_cell_video_list_title_top);
        mSubtitle = (GBTextView) findViewById(R.id.view_cell_video_list_subtitle_top);
        rlIcon =(GBRelativeLayout)findViewById(R.id.view_cell_video_list_icons);
        rlIcon.setIsRtl(parameters.mIsRtl);
        mItemTitleView.initUI(parameters.mSectionId);

        // Titles may take up to three lines before being cut with an ellipsis at the end.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // INVISIBLE keeps the subtitle's space, so cells with and without infos line up in height.
        mSubtitle.setVisibility(parameters.mShowInfos ? VISIBLE : INVISIBLE);

        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Only mContent is colored here; unlike VideoListGridCell, the cell's own background is
        // not reset to transparent.
        mContent.setBackgroundColor(parameters.mCellBackgroundColor);
        applyBackgroundShape(parameters, true);


        if (parameters.mShowThumb) {
            rlIcon.setVisibility(VISIBLE);
            mThumbnail = (GBImageView) findViewById(R.id.view_cell_video_list_icon);
            mThumbnail.setGBSettingsShape(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

            // Exactly one overlay becomes visible, as in the other grid cells; mDuration is
            // assigned only for DURATION, and a null mVideoItem would throw NullPointerException.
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

    /**
     * Padding p comes from the video_cell_padding dimension. Left is 2p only for column 0 and
     * right is 2p only for column 1; top is always p, and any other column value gets p on both
     * sides.
     */
    public void setPaddingByPosition(int pos, int column, int itemcount) {
        int padding = this.getResources().getDimensionPixelSize(R.dimen.video_cell_padding);
        // Bottom is 2p once pos reaches a threshold of itemcount - 1 for an even count or
        // itemcount - 2 for an odd one, with itemcount & 1 testing oddness. With 6 items only pos
        // 5 qualifies, with 7 items pos 5 and 6 do, and with 0 items the threshold is -1, so any
        // pos does.
        this.setPadding(column == 0 ? padding*2 : padding, padding,
                column == 1 ? padding*2 : padding, pos >= ((itemcount & 1) == 0 ? itemcount - 1
                : itemcount - 2) ? (padding)*2 : padding);
    }
    //
    // Getters / Setters
    //
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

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
    /**
     * Returns the icon container typed as a plain View; it is null until initUI has run.
     */
    public View getRlIcon(){
        return rlIcon;
    }
}
