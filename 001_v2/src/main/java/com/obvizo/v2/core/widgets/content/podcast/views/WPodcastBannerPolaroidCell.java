/*
 * Full-screen podcast banner cell in the polaroid style. Constructors inflate its layout into
 * mContent, findViews binds the child views, and initUI sizes the content to the screen and styles
 * those views from a WPodcastBannerPolaroidUIParameters. That parameter object must come from
 * generateWidgetBannerParameters_2, which adds fonts and the text and avatar flags to the base
 * banner settings.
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
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastBannerPolaroidCell extends WidgetCommonCell {

	private static final String TAG = WPodcastBannerPolaroidCell.class.getSimpleName();

	private LinearLayout viewLinearContainer;
	private GBImageView viewThumbnailImage;
	private ItemTitleView mItemTitleView;
	private GBTextView viewSubtitleText;
	private GBTextView viewInfosText;
	private GBTextView viewPlayText;
	private AuthorDefaultAvatarView viewImageAuthor;
	private FrameLayout viewPlayContainer;


	public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout is attached under mContent, so the bound views live inside that container.
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_polaroid_cell, mContent, true);
	}

	public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_polaroid_cell, mContent, true);
	}

	public WPodcastBannerPolaroidCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_polaroid_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		viewLinearContainer = (LinearLayout) findViewById(R.id.wc_podcast_banner_polaroid_container);
		viewThumbnailImage = (GBImageView) findViewById(R.id.wc_thumbnail_image);
		mItemTitleView = (ItemTitleView) findViewById(R.id.wc_podcast_banner_polaroid_title_view);
		viewSubtitleText = (GBTextView) findViewById(R.id.wc_podcast_banner_polaroid_subtitle);
		viewInfosText = (GBTextView) findViewById(R.id.wc_infos_text);
		viewPlayText = (GBTextView) findViewById(R.id.wc_podcast_banner_polaroid_play_text);
		viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.wc_podcast_banner_polaroid_author_avatar);
		viewPlayContainer = (FrameLayout) findViewById(R.id.wc_play_container);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters) {
		super.initUI(parameters);
		// initUI needs the polaroid parameters subclass; any other parameters object throws
		// ClassCastException.
		final WPodcastBannerPolaroidUIParameters uiParams = (WPodcastBannerPolaroidUIParameters) parameters;

		FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		// Unlike the minimal banner, both sizes are forced: the height comes from
		// UiUtils.getScreenDimensionsMinusStatusBarHeight for the section id, and the width is the
		// full screen width.
		fp.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, uiParams.mSectionId);
		fp.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(fp);
		invalidate();

		mItemTitleView.initWidgetUI(parameters.mWidgetId);
		// The title gets size 28 and bold, then the settings font, at most two lines with an
		// ellipsis, with text and gravity centred.
		mItemTitleView.getTitleView().setTextSize(28);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mUneTitleFont);
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		mItemTitleView.getTitleView().setGravity(Gravity.CENTER);

		viewSubtitleText.setGBSettingsFont(uiParams.mUneSubtitleFont);
		viewInfosText.setGBSettingsFont(uiParams.mUneTextFont);

		// The play label takes its localized text from Languages.getPlay on every initUI.
		viewPlayText.setText(Languages.getPlay());

		// The subtitle follows mShowInfos and the info text follows mShowText, so each can be
		// hidden separately.
		if (uiParams.mShowInfos)
			viewSubtitleText.setVisibility(View.VISIBLE);
		else
			viewSubtitleText.setVisibility(View.GONE);

		if (uiParams.mShowText)
			viewInfosText.setVisibility(View.VISIBLE);
		else
			viewInfosText.setVisibility(View.GONE);

		// The author avatar follows the per-widget avatar flag.
		if (uiParams.mEnableAuthorAvatar)
			viewImageAuthor.setVisibility(View.VISIBLE);
		else
			viewImageAuthor.setVisibility(View.GONE);
	}

	/**
	 * These getters return the views bound in findViews; they are null before it runs.
	 */
	public LinearLayout getViewLinearContainer() {
		return viewLinearContainer;
	}

	public GBImageView getViewThumbnailImage() {
		return viewThumbnailImage;
	}

	public ItemTitleView getViewTitleText() {
		return mItemTitleView;
	}

	public GBTextView getViewSubtitleText() {
		return viewSubtitleText;
	}

	public GBTextView getViewInfosText() {
		return viewInfosText;
	}

	public FrameLayout getViewPlayContainer() {
		return viewPlayContainer;
	}

	public AuthorDefaultAvatarView getViewImageAuthor() {
		return viewImageAuthor;
	}

	/**
	 * Adds the fonts and flags this cell reads to the base banner parameters; they keep default
	 * values until generateWidgetBannerParameters_2 runs.
	 */
	public static class WPodcastBannerPolaroidUIParameters extends WidgetCommonBaseUIParameters {

		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public GBSettingsFont mUneTextFont;
		public boolean mShowText;
		public boolean mEnableAuthorAvatar;

		public WPodcastBannerPolaroidUIParameters generateWidgetBannerParameters_2(String sectionId, String widgetId) {
			// Base banner fields are filled first. The fonts here are the general Une fonts, not
			// the banner-minimal ones the minimal cell reads. Returns this for direct use in
			// initUI.
			super.generateWidgetBannerParameters(sectionId, widgetId);

			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
			mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
			mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);

			return this;
		}

	}

}
