/*
 * A video list cell that uses the section's Une title and subtitle fonts, with a thumbnail, an
 * item title, a subtitle, a play icon container and an info container. Each constructor looks up
 * the base cell's content layout by id and inflates this cell's layout into it. initUI resolves
 * the child views and applies RTL to both containers. It also sets the thumbnail shape with
 * content placed below the image and fixes subtitle and overlay visibility from the parameters.
 * Unlike the classic cell, this cell makes the duration tag visible at init time. The nested
 * parameters class adds the Une fonts, the video item setting and four section margins.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBFrameLayout;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicUneCell extends CommonCell2 {

    private GBImageView mThumbnail;
    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBTextView mDuration;
    private GBFrameLayout mPlayIconContainer;
    private GBLinearLayout mInfosContainer;

    /////////////////////////// CONSTRUCTEURS ///////////////////////////

    public VideoListClassicUneCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The parent is found by id, so the base constructor must already have built a view with
        // view_cell_linearlayout_content. The same holds in the other constructors.
        ViewGroup parent = (ViewGroup) findViewById(R.id.view_cell_linearlayout_content);
        LayoutInflater.from(context).inflate(R.layout.fragment_videolistview_classic_une_cell, parent, true);
    }

    public VideoListClassicUneCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        ViewGroup parent = (ViewGroup) findViewById(R.id.view_cell_linearlayout_content);
        LayoutInflater.from(context).inflate(R.layout.fragment_videolistview_classic_une_cell, parent, true);
    }

    public VideoListClassicUneCell(final Context context) {
        super(context);
        ViewGroup parent = (ViewGroup) findViewById(R.id.view_cell_linearlayout_content);
        LayoutInflater.from(context).inflate(R.layout.fragment_videolistview_classic_une_cell, parent, true);
    }

    /////////////////////////// PUBLIC/PROTECTED METHODES ///////////////////////////

    /**
     * Initialize the UI of the current cell.
     * 
     * @param params VideoListClassicUneUIParameters that will be used to display
     *               the content properly.
     */
    public void initUI(VideoListClassicUneUIParameters params) {
        // Child views are only resolved here, so every getter returns null until initUI has run.
        super.initUI(params);

        mThumbnail = (GBImageView) findViewById(R.id.view_videolistview_classic_une_cell_thumbnail);
        mItemTitleView = (ItemTitleView) findViewById(R.id.view_videolistview_classic_une_cell_itemtitleview);
        mSubtitle = (GBTextView) findViewById(R.id.view_videolistview_classic_une_cell_subtitle);
        mPlayIconContainer = (GBFrameLayout) findViewById(R.id.videolistview_classic_une_cell_gbframelayout_play_icon_container);
        // The play icon container and the info container both get the section's RTL flag.
        mPlayIconContainer.setIsRtl(params.mIsRtl);
        mInfosContainer = (GBLinearLayout) findViewById(R.id.view_videolistview_classic_une_cell_linearlayout_infos_container);
        mInfosContainer.setIsRtl(params.mIsRtl);

        // The thumbnail shape is set from the whole parameter object, with the content position
        // given as BOTTOM_OF_IMAGE.
        mThumbnail.setGBSettingsShape(params, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        mItemTitleView.initUI(params.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        // The Une fonts are used here instead of the base title and subtitle fonts.
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
        mSubtitle.setGBSettingsFont(params.mUneSubtitleFont);

        // The cast assumes ItemTitleView is a RelativeLayout. RTL sections right-align the title.
        if (params.mIsRtl) {
            ((RelativeLayout) mItemTitleView).setGravity(Gravity.RIGHT);
        }

        // Subtitle visibility is fixed once at init from mShowInfos rather than on each bind.
        if (params.mShowInfos) {
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }

        // All overlay views use the left-side ids, whatever the section's thumb position.
        if (params.mShowThumb) {
            mThumbnail.setVisibility(View.VISIBLE);
            switch (params.mVideoItem) {
            case CAMERA:
                findViewById(R.id.video_cell_iconcam_thumb_left).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                // mDuration is assigned only in this case and is made visible at once. For CAMERA
                // or any other value it stays null.
                mDuration = (GBTextView) findViewById(R.id.video_cell_duration_thumb_left);
                mDuration.setVisibility(View.VISIBLE);
                break;
            default:
                findViewById(R.id.video_cell_iconplay_thumb_left).setVisibility(View.VISIBLE);
                break;
            }
        } else {
            // With no thumbnail, the image is GONE and no overlay is touched.
            mThumbnail.setVisibility(View.GONE);
        }
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitle() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public GBImageView getThumbnailView() {
        return mThumbnail;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    /**
     * The container is returned under the plain FrameLayout type.
     */
    public FrameLayout getPlayIconContainer() {
        return mPlayIconContainer;
    }

    /**
     * Extends the common list parameters with the Une title and subtitle fonts, the video item
     * setting and the four section margins.
     */
    public static class VideoListClassicUneUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        @Override
        public VideoListClassicUneUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            // Each margin is read per side for the section, with true passed to every getter.
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

            return this;
        }
    }
}
