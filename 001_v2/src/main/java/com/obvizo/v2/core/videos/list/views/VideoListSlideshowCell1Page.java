/*
 * Builds a full-width slideshow page cell for one video: a picture with an effect overlay, and a
 * title and subtitle placed over it. Each constructor inflates the page layout into a container
 * from the base cell and caches its views. initUI then applies fonts, the overlay effect and
 * either centered or bottom text placement from a VideoListSlideshowCell1PageUIParameters filled
 * from the section's Settings. The video badge chosen by the section setting decides which icon
 * shows and whether the duration view is set.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell1Page extends CommonCell2{

	private ImageView mSlideshowImage;
	private FrameLayout mOverlayEffectView;
	private ItemTitleView mItemTitleView;
	private GBTextView mSubtitleTextView;
	private GBLinearLayout mInfosContainer;
	private GBTextView mDuration;

	/**
	 * All three constructors end in inflateView, so the cached views exist before initUI is
	 * called.
	 */
	public VideoListSlideshowCell1Page(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}

	public VideoListSlideshowCell1Page(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView();
	}

	public VideoListSlideshowCell1Page(Context context) {
		super(context);
		inflateView();
	}

	private void inflateView() {
		// The container is looked up in the hierarchy present after the superclass constructor has
		// run, so it has to exist by then.
		ViewGroup view = ((ViewGroup) findViewById(R.id.cell_video_slideshow_layout));
		LayoutInflater.from(getContext()).inflate(R.layout.gb_cell_video_slideshow_1page, view, true);
		mSlideshowImage = (ImageView) findViewById(R.id.cell_video_slideshow_1page_image);
		mOverlayEffectView = (FrameLayout) findViewById(R.id.cell_video_slideshow_1page_image_overlay);
		mItemTitleView = (ItemTitleView) findViewById(R.id.cell_video_slideshow_header_title);
		mSubtitleTextView = (GBTextView) findViewById(R.id.cell_video_slideshow_header_subtitle);
		mInfosContainer = (GBLinearLayout) findViewById(R.id.cell_video_slideshow_header_container);
	}

	public void initUI(VideoListSlideshowCell1PageUIParameters params) {
		super.initUI(params);

		mInfosContainer.setIsRtl(params.mIsRtl);

		// Forces the content frame to the full screen width.
		ViewGroup.LayoutParams params1 = mContent.getLayoutParams();
		params1.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(params1);
		mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
		mSubtitleTextView.setGBSettingsFont(params.mUneSubtitleFont);
		mItemTitleView.initUI(params.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		// The effect enum is turned into its int code before the overlay is generated.
		UiUtils.generateEffectImageOverlay(params.mEffectImage.getIntImageEffect(), mOverlayEffectView);

		//Add padding to center title and infos if necessary
		if (params.mCenterTitleAndInfos) {
			// Top padding equals the navbar height only when the navbar is transparent and the
			// section has at most one subsection; otherwise it is 0. Bottom padding is reset to 0
			// in this branch.
			int topPadding = NavbarUtils.isNavbarTransparent(params.mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(params.mSectionId) <= 1 ?
					NavbarUtils.getNavbarHeight(params.mSectionId) : 0;
			mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), topPadding, mInfosContainer.getPaddingRight(), 0);
			mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_CENTER);
			mSubtitleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
			mInfosContainer.setTextAlignment(TEXT_ALIGNMENT_CENTER);

			// Add slight padding if text aligned bottom
		} else {
			// Title, subtitle and container all sit at the bottom, with bottom padding added. This
			// keeps the text clear of the bottom edge.
			mItemTitleView.getTitleView().setGravity(Gravity.BOTTOM);
			mSubtitleTextView.setGravity(Gravity.BOTTOM);
			mInfosContainer.setGravity(Gravity.BOTTOM);
			int padding = getResources().getDimensionPixelSize(R.dimen.gb_video_list_minimal_grid_cell_footer_line_height_with_bottom_margin);
			mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), mInfosContainer.getPaddingTop(), mInfosContainer.getPaddingRight(), padding);
		}
		// CAMERA shows the camera icon; any value other than CAMERA and DURATION shows the play
		// icon.
		switch (params.mVideoItem) {
			case CAMERA:
				findViewById(R.id.cell_video_camera).setVisibility(VISIBLE);
				break;
			case DURATION:
				// The duration view is only looked up here, so getDuration returns null for every
				// badge other than DURATION.
				mDuration = findViewById(R.id.cell_video_duration);
				mDuration.setGravity(Gravity.RIGHT);
				break;
			default:
				findViewById(R.id.cell_video_play).setVisibility(VISIBLE);
				break;
		}
	}

	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public GBTextView getTitleTextView() {
		return mItemTitleView.getTitleView();
	}

	public GBTextView getSubtitleTextView(){
		return mSubtitleTextView;
	}

	public ImageView getSlideshowImage() {
		return mSlideshowImage;
	}

    public GBTextView getDuration(){return mDuration;}

	/**
	 * Per-section settings snapshot consumed by initUI. generateParameters fills it and returns
	 * this.
	 */
	public static class VideoListSlideshowCell1PageUIParameters extends CommonListCellBaseUIParameters {
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public int mUneOverlayColor;
		public boolean mCenterTitleAndInfos;
		public SettingsConstants.EffectImage mEffectImage;
		public SettingsConstants.VideoItem mVideoItem;

		@Override
		public VideoListSlideshowCell1PageUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);

			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
			mCenterTitleAndInfos = Settings.getGbsettingsSectionCenterTitleAndInfos(sectionId);
			float uneOverlayOpacity = Settings.getGbsettingsSectionsUneopacity(sectionId);
			// The background color is combined with the section's opacity into one color value.
			mUneOverlayColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsUnebackgroundcolor(sectionId), uneOverlayOpacity);
			mEffectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

			return this;
		}
	}

}
