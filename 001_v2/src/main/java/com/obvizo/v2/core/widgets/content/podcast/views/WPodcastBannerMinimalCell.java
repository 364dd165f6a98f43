/*
 * Full-width podcast banner cell in the minimal style. Each constructor inflates its layout into
 * mContent, findViews binds the child views, and initUI styles them from a
 * WPodcastBannerMinimalUIParameters built by generateWidgetBannerParameters_2, which reads the
 * per-widget fonts, image effect and avatar flag. The getters hand the bound views to whatever
 * fills them with item data, and they return null until findViews has assigned them.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastBannerMinimalCell extends WidgetCommonCell {

	private static final String TAG = WPodcastBannerMinimalCell.class.getSimpleName();

	private ItemTitleView mItemTitleView;
	private GBImageView viewBackgroundImage;
	private LinearLayout viewInfoContainer;
	private GBTextView viewSubtitleText;
	private GBTextView viewText;
	private GBTextView viewPlayText;
	private FrameLayout viewPlayContainer;
	private AuthorDefaultAvatarView viewImageAuthor;

	public WPodcastBannerMinimalCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout is attached under mContent (attachToRoot true), so its views become children
		// of that container rather than of this cell directly.
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_minimal_cell, mContent, true);
	}

	public WPodcastBannerMinimalCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_minimal_cell, mContent, true);
	}

	public WPodcastBannerMinimalCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_minimal_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each cast must match the view class declared for that id in the inflated layout, or a
		// ClassCastException is thrown here.
		viewBackgroundImage = (GBImageView) findViewById(R.id.wc_background_image);
		viewInfoContainer = (LinearLayout) findViewById(R.id.wc_info_container);
		mItemTitleView = (ItemTitleView) findViewById(R.id.wc_podcast_banner_minimal_title_view);
		viewSubtitleText = (GBTextView) findViewById(R.id.wc_subtitle_text);
		viewText = (GBTextView) findViewById(R.id.wc_podcast_banner_minimal_infos_text);
		viewPlayText = (GBTextView) findViewById(R.id.wc_play_text);
		viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.wc_podcast_banner_minimal_author_avatar);
		viewPlayContainer = (FrameLayout) findViewById(R.id.wc_play_container);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters) {
		super.initUI(parameters);
		// The cast needs the minimal parameters subclass; passing base parameters or another
		// cell's parameters throws ClassCastException after super.initUI has already run.
		final WPodcastBannerMinimalUIParameters uiParams = (WPodcastBannerMinimalUIParameters) parameters;

		FrameLayout.LayoutParams fp = (LayoutParams) mContent.getLayoutParams();
		// Only the width is forced, to the full screen width; the height keeps whatever the layout
		// params already had.
		fp.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(fp);
		invalidate();


		mItemTitleView.initWidgetUI(parameters.mWidgetId);
		// The title gets a fixed size of 25 and bold, then the settings font, at most three lines
		// ending in an ellipsis, and centred text.
		mItemTitleView.getTitleView().setTextSize(25);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mUneTitleFont);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

		viewSubtitleText.setGBSettingsFont(uiParams.mUneSubtitleFont);
		viewText.setGBSettingsFont(uiParams.mUneTextFont);

		// Gravity comes from the parameters, which generateWidgetBannerParameters_2 always sets to
		// Gravity.CENTER.
		viewInfoContainer.setGravity(uiParams.mContentAlignGravity);
		mItemTitleView.setGravity(uiParams.mContentAlignGravity);
		viewSubtitleText.setGravity(uiParams.mContentAlignGravity);
		viewText.setGravity(uiParams.mContentAlignGravity);

		UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, viewInfoContainer);

		// Subtitle and text both follow mShowInfos, so they are shown or hidden together.
		if (uiParams.mShowInfos)
			viewSubtitleText.setVisibility(View.VISIBLE);
		else
			viewSubtitleText.setVisibility(View.GONE);

		if (uiParams.mShowInfos)
			viewText.setVisibility(View.VISIBLE);
		else
			viewText.setVisibility(View.GONE);

		// The author avatar follows the per-widget avatar setting.
		if (!uiParams.mEnableAuthorAvatar)
			viewImageAuthor.setVisibility(View.GONE);
		else
			viewImageAuthor.setVisibility(View.VISIBLE);
	}

	public LinearLayout getViewInfoContainer() {
		return viewInfoContainer;
	}

	public GBImageView getViewBackgroundImage() {
		return viewBackgroundImage;
	}

	public GBTextView getViewSubtitleText() {
		return viewSubtitleText;
	}

	public ItemTitleView getViewTitleText() {
		return mItemTitleView;
	}

	public GBTextView getViewText() {
		return viewText;
	}

	public GBTextView getViewPlayText() {
		return viewPlayText;
	}

	public FrameLayout getViewPlayContainer() {
		return viewPlayContainer;
	}

	public AuthorDefaultAvatarView getViewImageAuthor() {
		return viewImageAuthor;
	}

	/**
	 * Parameters for this cell; the extra fields stay null, zero or false unless
	 * generateWidgetBannerParameters_2 is called.
	 */
	public static class WPodcastBannerMinimalUIParameters extends WidgetCommonBaseUIParameters {

		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public GBSettingsFont mUneTextFont;
		public int mContentAlignGravity;
		public int mEffectImage;
		public boolean mEnableAuthorAvatar;

		public WPodcastBannerMinimalUIParameters generateWidgetBannerParameters_2(String sectionId, String widgetId) {
			// Fills the base banner fields first, then the minimal-banner fonts, the image effect
			// and the avatar flag, and returns this so it can be passed straight to initUI.
			super.generateWidgetBannerParameters(sectionId, widgetId);

			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
			mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
			mContentAlignGravity = Gravity.CENTER;
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);

			return this;
		}

	}

}
