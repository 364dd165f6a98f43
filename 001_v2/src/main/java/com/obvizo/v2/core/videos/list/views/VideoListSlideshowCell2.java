/*
 * Builds a video list cell with an optional side thumbnail. The constructors inflate the slideshow
 * layout into the inherited content container. initUI then looks up the child views and applies
 * right-to-left flags. When the thumbnail is enabled, initUI shows it on the left or right, sizes
 * it by the configured format and reveals one overlay chosen by the video item setting. initUI
 * must run before the getters, because the title, subtitle, thumbnail and duration fields are only
 * assigned there. The nested parameter class adds the per-section video item setting on top of the
 * common list parameters.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell2 extends CommonCell2 {


    /**
     * Assigned only when a thumbnail is shown and the video item is DURATION; otherwise it stays
     * null and getDuration returns null.
     */
    private GBTextView mDuration;
    /**
     * Assigned only when params.mShowThumb is true, so getThumbnail returns null for text-only
     * cells.
     */
    private GBImageView mThumbnail;
    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;

    public VideoListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContent comes from the superclass; inflating with attach set to true makes the layout's
        // children reachable through this cell's findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_cell_list_video_slideshow, mContent,true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cell_list_video_slideshow, mContent,true);
    }

    public VideoListSlideshowCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cell_list_video_slideshow, mContent,true);
    }

    /**
     * Configures every child view from the parameters and must be called once after construction
     * and before any getter. It relies on the ids of the inflated slideshow layout being present.
     */
    public void initUI(VideoListClassicCellUIParams params) {
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor, params.mSectionId, params.mCellBackgroundColor);
        this.addCommonPadding();

        ((GBRelativeLayout)findViewById(R.id.content)).setIsRtl(params.mIsRtl);

        mItemTitleView = (ItemTitleView)findViewById(R.id.itemtitleview);
        mSubtitle = (GBTextView) findViewById(R.id.subtitle);

        if(params.mIsRtl ) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }


        // Both thumbnail containers get the RTL flag even though at most one of them is made
        // visible below.
        GBRelativeLayout layL = (GBRelativeLayout) findViewById(R.id.layThumbLeft);
        layL.setIsRtl(params.mIsRtl);
        GBRelativeLayout layR = (GBRelativeLayout) findViewById(R.id.layThumbRight);
        layR.setIsRtl(params.mIsRtl);

        if (params.mShowThumb) {
            // Any position other than LEFT selects the right-hand container, and the thumbnail,
            // icon and duration lookups below follow the same rule.
            GBRelativeLayout  lay = (params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? layL : layR;
            lay.setVisibility(View.VISIBLE);

            mThumbnail = (GBImageView)findViewById((params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.thumbLeft : R.id.thumbRight);

            mThumbnail.setGBSettingsShape(Settings.getGbsettingsSectionsShape(params.mSectionId));

            ViewGroup.LayoutParams layoutParams = lay.getLayoutParams();
            mThumbnail.setVisibility(View.VISIBLE);

            // Formats other than WIDE and SQUARE leave the width and height as they were, and
            // setLayoutParams is still applied afterwards.
            switch(params.mThumbFormat) {
                case WIDE:
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.cell_wide_width);
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.cell_wide_height);
                    break;
                case SQUARE:
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.cell_square_width);
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.cell_square_height);
                    break;
            }
            lay.setLayoutParams(layoutParams);


            // default is placed before PLAY and falls through into it, so any unlisted item shows
            // the play icon. DURATION only looks up the duration view and does not change its
            // visibility here.
            switch (params.mVideoItem) {
                default:
                case PLAY:
                    findViewById((params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.videoPlayIconLeft : R.id.videoPlayIconRight).setVisibility(View.VISIBLE);
                    break;
                case CAMERA:
                    findViewById((params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.cameraIconLeft : R.id.cameraIconRight).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = (GBTextView)findViewById((params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.durationLeft : R.id.durationRight);
                    break;
            }
        } else {
            // Without a thumbnail, the content keeps at least the square thumbnail height and
            // centres its children vertically, so text-only cells are not shorter than
            // square-thumb cells.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.cell_square_height));
            mContent.setGravity(Gravity.CENTER_VERTICAL);

        }

        // The title is initialised for the section, then limited to three lines with an ellipsis
        // at the end before its font is applied.
        mItemTitleView.initUI(params.mSectionId);
        ((TextView)mItemTitleView.getTitleView()).setMaxLines(3);
        ((TextView)mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

    }

    /**
     * Returns null until initUI has run.
     */
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitleView() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public GBImageView getThumbnail() {
        return mThumbnail;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    /**
     * Section-driven parameters for this cell; generateParameters returns the same instance so
     * calls can be chained.
     */
    public static class VideoListClassicCellUIParams extends CommonListCellBaseUIParameters {

        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListClassicCellUIParams generateParameters(String sectionId) {

            // Fills the common fields first, then reads the section's video item that drives the
            // overlay switch in initUI.
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            return this;
        }
    }
}
