/*
 * Builds a wide grid cell for a video list whose thumbnail spans the screen width minus configured
 * margins. Constructors inflate the layout into the base class's mContent. initUI is fed by
 * VideoListGridUneCell1UIParameters.generateParameters; it finds the child views and applies
 * height, fonts, RTL gravity and subtitle visibility. When thumbnails are on, initUI sizes the
 * icon area to a 16:9 box and shows one overlay picked by the section's video item setting.
 * setPadding applies a fixed uneven padding, and the getters return the views found in initUI, or
 * null before it runs.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell1 extends CommonSpacedCell {
    //
    // UI elements
    //
    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mThumbnail;
    private GBRelativeLayout rlIcon ;
    private GBTextView mDuration;
    private String      mSectionId;
    //
    // UI parameters
    //
    public static class VideoListGridUneCell1UIParameters extends CommonListCellBaseUIParameters {

        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;
        /**
         * Separate title and subtitle fonts read from the section's une font settings; initUI
         * applies these in place of the base mTitleFont and mSubtitleFont.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        /**
         * Fills fonts, video item and both margins from Settings for the section, then returns
         * this for chaining. The left and right margins both reduce the thumbnail width computed
         * in initUI.
         */
        @Override
        public VideoListGridUneCell1UIParameters generateParameters(String sectionid) {

            super.generateParameters(sectionid);

            this.mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionid);
            this.mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionid);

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
    public VideoListGridUneCell1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid_une_1, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid_une_1, mContent, true);
    }
    public VideoListGridUneCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cell_video_list_grid_une_1, mContent, true);
    }

    //
    // Public methods
    //
    public void initUI(VideoListGridUneCell1UIParameters parameters)
    {
        // Passes 0 as the second argument to the base initUI, whereas VideoListGridUneCell2 passes
        // its left margin there.
        super.initUI(parameters, 0);
        mSectionId =parameters.mSectionId;

        // Same height rule as the other grid cells: when thumbnails are shown, the int dimension
        // is multiplied by 1.7 and truncated.
        int height = getResources().getDimensionPixelSize(R.dimen.video_grid_cell_height);
        if (parameters.mShowThumb) {
            height *= 1.7f;
        }
        mContent.setMinimumHeight(height);

        mItemTitleView = (ItemTitleView) findViewById(R.id.view_cell_video_list_title);
        mSubtitle = (GBTextView) findViewById(R.id.view_cell_video_list_subtitle);
        rlIcon =(GBRelativeLayout)findViewById(R.id.view_cell_video_list_icons);
        rlIcon.setIsRtl(parameters.mIsRtl);

        applyBackgroundShape(parameters, true);


        mItemTitleView.initUI(parameters.mSectionId);



        // Two title lines here, ending in an ellipsis, against three in the other grid cells.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

         mItemTitleView.getTitleView().setGBSettingsFont(parameters.mUneTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mUneSubtitleFont);
        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // INVISIBLE rather than GONE keeps the subtitle's space in the layout whether infos are
        // shown or not.
        mSubtitle.setVisibility(parameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        // Thumbnail
        if (parameters.mShowThumb) {
            Resources appResources = GBApplication.getAppResources();
            DisplayMetrics dm = appResources.getDisplayMetrics();
            // Width is the screen width minus two side margins and the section's left and right
            // margins. For example, 1080 - (16 + 10 + 16 + 10) = 1028 px, and h = 1028 * 0.5625 =
            // 578.25, truncated to 578.
            int w = dm.widthPixels - (appResources.getDimensionPixelSize(R.dimen.video_cell_side_margin) + parameters.mMarginLeft + appResources.getDimensionPixelSize(R.dimen.video_cell_side_margin) + parameters.mMarginRight);
            int h = (int) (w * .5625f); // Ratio 9/16ème

            // A new RelativeLayout.LayoutParams carries no rules or margins, so any positioning
            // declared for this view in the layout is replaced along with the size.
            rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(w, h));

            rlIcon.setVisibility(VISIBLE);
            mThumbnail = (GBImageView) findViewById(R.id.view_cell_video_list_icon);
            mThumbnail.setGBSettingsShape(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

            // Same overlay choice as the other grid cells; a null mVideoItem would throw
            // NullPointerException in this switch.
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
     * No-argument overload next to View.setPadding: twice the padding dimension on left, top and
     * right, and once at the bottom. For example, 8 px gives 16, 16, 16, 8.
     */
    public void setPadding() {

        int padding = this.getResources().getDimensionPixelSize(R.dimen.video_cell_padding);
        this.setPadding(padding*2,padding*2,padding*2,padding);
    }
    //
    // Getters / Setters
    //
      public View getRlIcon(){
       return rlIcon;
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

    public GBImageView getThumbnail() {
        return mThumbnail;
    }

    public GBTextView getDuration() {
        return mDuration;
    }
}
