/*
 * Builds one video list cell in a compact layout, either over a picture or on a colored
 * background, chosen once in the constructor. The constructor only inflates the layout for the
 * mode. initUI must be called next: it looks up the child views, applies fonts, alignment, RTL
 * gravity and visibility from a VideoListMinimalCellUIParams. That object is filled from the
 * section's Settings by generateParameters. The getters return the views found in initUI, so
 * before that call they return null.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * View cell for a video item, with or without picture.
 */
public class VideoListMinimalCell extends CommonCell2{
	
	/**
	 * Found in initUI, like the other view fields; null until then.
	 */
	public ItemTitleView mItemTitleView;
	public GBLinearLayout mInfosContainer;
	/**
	 * Only looked up in PICTURE mode, so getIconView returns null for any other mode.
	 */
	public ImageView mIcon;
	public View mOverlay;
	private String mSectionId;
	public GBTextView mSubtitle, mAuthor;
	private GBTextView mDuration;
	public LinearLayout mAuthorContainer;
	public AuthorDefaultAvatarView mAuthorAvatarView;
	private CommonConstants.MinimalMode mMinimalMode;
	protected boolean mShowSummary;
	protected boolean mShowInfos;
	protected int mCesureOffset;

	/**
	 * Defaults to the COLOR mode.
	 */
	public VideoListMinimalCell(final Context context) {
		super(context);
		inflateCell(context, CommonConstants.MinimalMode.COLOR);
	}
	
	public VideoListMinimalCell(final Context context, CommonConstants.MinimalMode mode) {
		super(context);
		inflateCell(context, mode);
	}

	private void inflateCell(final Context context, CommonConstants.MinimalMode mode) {
		mMinimalMode = mode;
		// Only PICTURE selects the picture layout; COLOR and any other mode get the colored
		// layout. The chosen layout decides which child ids later lookups can find.
		int resId = (mMinimalMode == CommonConstants.MinimalMode.PICTURE ? R.layout.gb_cell_video_minimal_picture : R.layout.gb_cell_video_minimal_colored);
		LayoutInflater.from(context).inflate(resId, mContent, true);

		// The cell takes focus only when none of its descendants wants it, so focusable children
		// inside the cell are tried first.
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}
	
	public void initUI(VideoListMinimalCellUIParams params) {
		super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);
		// Forces the content frame to the full screen width, whatever the layout file declares.
		LayoutParams frameLp = (LayoutParams) mContent.getLayoutParams();
		frameLp.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(frameLp);
		invalidate();
		
		mSectionId = params.mSectionId;
		mItemTitleView = findViewById(R.id.item_header);
		mSubtitle = findViewById(R.id.cell_video_minimal_header_subtitle);
		mAuthorContainer = findViewById(R.id.cell_video_minimal_author_container);
		mAuthorAvatarView = findViewById(R.id.cell_video_minimal_author_avatar);
		mAuthor = findViewById(R.id.cell_video_minimal_header_author);
		mDuration = findViewById(R.id.cell_video_duration);
		
		// The overlay and icon ids exist only in the picture layout. The overlay effect is read
		// from the section's settings, not from params.
		if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {
			mOverlay = findViewById(R.id.cell_video_minimal_picture_static_image_overlay);
		 	mIcon = findViewById(R.id.cell_video_minimal_picture_static_image_icon);
			UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId), mOverlay);
			mOverlay.setVisibility(View.VISIBLE);
		}

		// This RIGHT gravity is replaced further down by the horizontal part of
		// mContentAlignGravity, and set again there only for non-centered content.
		if (params.mIsRtl){
			((RelativeLayout)mItemTitleView).setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		mShowInfos = params.mShowInfos;
		mCesureOffset = params.mCesureOffset;
		
		mItemTitleView.initUI(params.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
		mSubtitle.setGBSettingsFont(params.mSubtitleFont);
		mAuthor.setGBSettingsFont(params.mAuthorFont);

		if (params.mShowAuthor) {
			mAuthorContainer.setVisibility(View.VISIBLE);
		} else {
			mAuthorContainer.setVisibility(View.GONE);
		}
		
		//Init Layout infos
		mInfosContainer = findViewById(R.id.cell_video_minimal_header_container);
		// Container takes the full gravity; the title and subtitle below take only its horizontal
		// part. For CENTER_HORIZONTAL|BOTTOM (0x01|0x50), masking with 0x07 gives 0x01, so the
		// centered branch runs.
		mInfosContainer.setGravity(params.mContentAlignGravity);
		mInfosContainer.setIsRtl(params.mIsRtl);
		((RelativeLayout) mItemTitleView).setGravity((params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK));
		mSubtitle.setGravity((params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK));

		if ((params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL){
			mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_CENTER);
			mSubtitle.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            mDuration.setTextAlignment(TEXT_ALIGNMENT_CENTER);
			LinearLayout.LayoutParams durationLp = (LinearLayout.LayoutParams)(mDuration.getLayoutParams());
			durationLp.gravity = Gravity.CENTER;
			mDuration.setLayoutParams(durationLp);
			// When centered, the avatar and author name stack vertically, so the author gets a top
			// margin instead of a start margin.
			mAuthorContainer.setOrientation(LinearLayout.VERTICAL);
			mAuthorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams authorLp = (LinearLayout.LayoutParams)(mAuthor.getLayoutParams());
			authorLp.topMargin = getResources().getDimensionPixelSize(R.dimen.common_small_padding);
			mAuthor.setLayoutParams(authorLp);
		}else{
			// RTL cells that are not centered are forced back to RIGHT, because the
			// content-alignment gravity just applied replaced the earlier setting.
			if (params.mIsRtl){
				((RelativeLayout) mItemTitleView).setGravity(Gravity.RIGHT);
				mSubtitle.setGravity(Gravity.RIGHT);
			}
			mAuthorContainer.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams authorLp = (LinearLayout.LayoutParams)(mAuthor.getLayoutParams());
			authorLp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.common_small_padding));
			mAuthor.setLayoutParams(authorLp);
		}
		
		// Add padding if bottom aligned
		if ((params.mContentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			int padding = getResources().getDimensionPixelSize(R.dimen.gb_video_list_minimal_grid_cell_footer_line_height);
			mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), 
					 					 mInfosContainer.getPaddingTop(), 
					 					 mInfosContainer.getPaddingRight(), 
					 					 padding);
		}
		// The subtitle is hidden only when both the infos and the summary flags are false.
		if (!mShowInfos && !mShowSummary) {
			mSubtitle.setVisibility(View.GONE);
		} else {
			mSubtitle.setVisibility(View.VISIBLE);
		}
		// CAMERA shows the camera icon and DURATION shows neither icon. Any other value shows the
		// play icon. The duration view is looked up for every value.
		switch (params.mVideoItem) {
			case CAMERA:
				findViewById(R.id.cell_video_camera).setVisibility(VISIBLE);
				break;
			case DURATION:
				break;
			default:
				findViewById(R.id.cell_video_play).setVisibility(VISIBLE);
				break;
		}
	}
	
	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public GBTextView getTitleView() { return mItemTitleView.getTitleView();	}
	public GBTextView getSubtitleView(){
		return mSubtitle;
	}

	public ImageView getIconView(){return mIcon;	}

    public GBTextView getDuration(){return mDuration;}


	/**
	 * Settings snapshot for one section, read by initUI. generateParameters returns this, so it
	 * can be chained after construction.
	 */
	public static class VideoListMinimalCellUIParams extends CommonListCellBaseUIParameters {
        public boolean mShowUppercase;
        public GBSettingsFont mAuthorFont;
        public boolean mShowAuthor;
        public int mContentAlignGravity;
        public SettingsConstants.MinimalArticlesParams[] mMinimalParams;
        public int mEffectImage;
        public SettingsConstants.VideoItem mVideoItem;
		
		@Override
		public VideoListMinimalCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);

			mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionId);
			int nbMinimalParams = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionId);

			// The array is sized by the settings count; a count of zero leaves an empty array.
			mMinimalParams = new SettingsConstants.MinimalArticlesParams[nbMinimalParams];
			for (int i = 0; i < nbMinimalParams; i++) {
				mMinimalParams[i] = Settings.getGbsettingsSectionsMinimalArticleparamsClass(mSectionId, i);
			}
			mAuthorFont = Settings.getGbsettingsSectionsMinimalAuthorfont(sectionId);
			mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsMinimalShowauthor(sectionId);
            mEffectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);
            // Gravity.CENTER_HORIZONTAL is passed with the section id to the settings lookup.
            mContentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId, Gravity.CENTER_HORIZONTAL);
            // The summary flag is always false for this cell, so only mShowInfos decides the
            // subtitle in initUI.
            mShowSummary = false;
			mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
			mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            return this;
		}
	}
}
