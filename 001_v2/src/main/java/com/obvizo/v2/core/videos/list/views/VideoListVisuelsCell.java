/*
 * Builds a video list cell in which the image sits above its text content. The constructors
 * inflate the visuels layout into the frameLayoutAnimation container found in the inherited view
 * tree. initUI then looks up all child views, shapes the background and image, sets title and
 * subtitle fonts and RTL alignment, and shows a camera icon, play icon or duration according to
 * the section's video item. The fields behind the getters are only assigned in initUI, so the
 * getters return null before it runs. The nested parameter class reads the spacing, margins,
 * author font, author visibility and video item settings for a section.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;

public class VideoListVisuelsCell extends CommonSpacedCell {

    /**
     * Public and also exposed through getIcon; assigned in initUI from the video_visuels_thumb
     * view.
     */
    public GBImageView mIcon;
    private GBTextView mDuration;
    private GBTextView mSubtitle;
    private GBTextView mAuthorText;
    private AuthorDefaultAvatarView mAuthorAvatar;
    private LinearLayout mAuthorContainer;


    protected GBLinearLayout mInfosContianer;
    private ItemTitleView mItemTitleView;

    public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The container must already exist in the superclass's view tree when the constructor
        // runs; this inflation depends on that lookup.
        ViewGroup content = (ViewGroup) this.findViewById(R.id.frameLayoutAnimation);
        LayoutInflater.from(context).inflate(R.layout.view_cell_list_video_visuels, content,true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs) {
        super(context,attrs);
        ViewGroup content = (ViewGroup) this.findViewById(R.id.frameLayoutAnimation);
        LayoutInflater.from(context).inflate(R.layout.view_cell_list_video_visuels, content,true);
    }

    public VideoListVisuelsCell(Context context) {
        super(context);
        ViewGroup content = (ViewGroup) this.findViewById(R.id.frameLayoutAnimation);
        LayoutInflater.from(context).inflate(R.layout.view_cell_list_video_visuels, content,true);
    }

    /**
     * Passes mCellSpace to the superclass as the spacing between cells, then wires up the child
     * views. The background and image shapes are applied before the title is initialised.
     */
    public void initUI(VideoListVisuelsUIParameters parameters) {

        super.initUI(parameters, parameters.mCellSpace);

        mItemTitleView = (ItemTitleView) findViewById(R.id.itemtitleview);
        mSubtitle = (GBTextView) findViewById(R.id.subTitle);
        mDuration = (GBTextView) findViewById(R.id.duration);
        mInfosContianer = (GBLinearLayout) findViewById(R.id.infosContainer);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.author_avatar);
        mAuthorText = (GBTextView) findViewById(R.id.author_text);
        mAuthorContainer = (LinearLayout) findViewById(R.id.author_container);
        mIcon = (GBImageView) findViewById(R.id.video_visuels_thumb);

        applyBackgroundShape(parameters, true);
        // The shape is computed from the parameters with the content positioned below the image.
        mIcon.setGBSettingsShape(parameters, ContentPosition.BOTTOM_OF_IMAGE);

        mItemTitleView.initUI(parameters.mSectionId);

        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        ((TextView)mItemTitleView.getTitleView()).setMaxLines(2);
        ((TextView)mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);

        // In RTL mode only the title view is right-aligned; the subtitle keeps its layout gravity.
        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        GBRelativeLayout layR = (GBRelativeLayout) findViewById(R.id.video_visuels_thumb_container);
        layR.setIsRtl(parameters.mIsRtl);
        layR.setVisibility(View.VISIBLE);

        // PLAY hides the duration and then falls through into default to show the play icon.
        // DURATION shows the duration with no icon. CAMERA shows the camera icon and leaves the
        // duration's visibility as the layout set it. For example, an item not listed here shows
        // the play icon and does not change the duration's visibility.
        switch (parameters.mVideoItem){
            case CAMERA :
                findViewById(R.id.video_visuels_camera_icon).setVisibility(View.VISIBLE);
                break;
            case PLAY :
                mDuration.setVisibility(View.GONE);
            default:
                findViewById(R.id.video_visuels_play_icon).setVisibility(View.VISIBLE);
                break;
            case DURATION :
                mDuration.setVisibility(View.VISIBLE);
                break;
        }
        mInfosContianer.setIsRtl(parameters.mIsRtl);

        mAuthorText.setGBSettingsFont(parameters.mAuthorFont);
        // Fixed size for the avatar's text; the author font setting above applies only to
        // mAuthorText.
        mAuthorAvatar.setTextSize(17);

        // Runs last, so it overrides any padding set during super.initUI with zero on all sides.
        setCustomPadding(0, 0, 0, 0);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitle() {
        return mItemTitleView.getTitleView();
    }

    public ImageView getIcon() {
        return mIcon ;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public GBTextView getSubtitle() { return mSubtitle; }

    public GBTextView getAuthorText() {
        return mAuthorText;
    }

    public AuthorDefaultAvatarView getAuthorAvatar() {
        return mAuthorAvatar;
    }

    public LinearLayout getAuthorContainer() {
        return mAuthorContainer;
    }

    /**
     * Per-section settings for the visuels cell; generateParameters returns this instance after
     * filling the fields.
     */
    public static class VideoListVisuelsUIParameters extends CommonListCellBaseUIParameters {
        public int mCellSpace;
        public int mMarginLeft;
        public int mMarginRight;
        public boolean mShowAuthor;
        public GBSettingsFont mAuthorFont;
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListVisuelsUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // The section's bottom margin becomes the cell spacing that initUI passes to the
            // superclass.
            mCellSpace = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            // The left and right margins, like the author font and author visibility below, are
            // read with the same section id after the common fields are filled.
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight   (sectionId, true);
            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);

            return this;
        }
    }

}
