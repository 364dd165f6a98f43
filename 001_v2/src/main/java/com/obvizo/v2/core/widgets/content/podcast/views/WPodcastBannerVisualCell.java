/*
 * Podcast banner cell in the visual style, sized to a fixed share of the screen width.
 * Constructors inflate its layout into mContent and findViews binds the title, subtitle, play
 * label, thumbnail and containers. initUI then styles them straight from the base
 * WidgetCommonBaseUIParameters, with no cast to a subclass. The nested parameter class changes
 * only hasHorizontalMargins.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WPodcastBannerVisualCell extends WidgetCommonCell {

	private static final String TAG = WPodcastBannerVisualCell.class.getSimpleName();

	private ItemTitleView mItemTitleView;
	private GBTextView viewTextSubtitle;
	private GBTextView viewTextPlay;
	private GBImageView viewImageThumbnail;
	private ViewGroup viewContainerThumbnail;
	private ViewGroup viewInfosContainer;
	private FrameLayout viewPlayContainer;

	public WPodcastBannerVisualCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_visual_cell, mContent, true);
	}

	public WPodcastBannerVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_visual_cell, mContent, true);
	}

	public WPodcastBannerVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.w_podcast_banner_visual_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		// Casts must match the view types in the inflated layout; the two containers are bound as
		// plain ViewGroup, so any layout container fits there.
		mItemTitleView = (ItemTitleView) findViewById(R.id.wc_podcast_banner_visual_title_view);
		viewTextSubtitle = (GBTextView) findViewById(R.id.wc_podcast_banner_visual_subtitle);
		viewTextPlay = (GBTextView) findViewById(R.id.wc_text_play);
		viewImageThumbnail = (GBImageView) findViewById(R.id.wc_image_thumbnail);
		viewContainerThumbnail = (ViewGroup) findViewById(R.id.wc_container_thumbnail);
		viewInfosContainer = (ViewGroup) findViewById(R.id.wc_infos_container);
		viewPlayContainer = (FrameLayout) findViewById(R.id.wc_play_container);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters) {
		super.initUI(parameters);

		// Width is 90% of the screen width, truncated by the int cast: 1080 px gives 972, and 1081
		// gives 972 as well (972.9 truncated). Height is left unchanged.
		final int fixedWidth = (int)(UiUtils.getScreenDimensions(getContext()).x * 0.9);
		FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		fp.width = fixedWidth;

		mContent.setLayoutParams(fp);
		invalidate();

		// The background shape goes on the content, and the thumbnail gets the settings shape for
		// content placed below the image.
		applyContentBackgroundShape(parameters);
		viewImageThumbnail.setGBSettingsShape(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);



		mItemTitleView.initWidgetUI(parameters.mWidgetId);
		// The title gets size 18, the settings title font, at most two lines with an ellipsis, and
		// alignment to the view start; the subtitle uses the settings subtitle font.
		mItemTitleView.getTitleView().setTextSize(18);
		mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		viewTextSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

		// The play label text comes from Languages.getPlay.
		viewTextPlay.setText(Languages.getPlay());

		// The subtitle is shown only when mShowInfos is set.
		if (parameters.mShowInfos)
			viewTextSubtitle.setVisibility(View.VISIBLE);
		else
			viewTextSubtitle.setVisibility(View.GONE);

		// Padding comes from a dimension resource. With a transparent cell background the left
		// side gets 0; otherwise all four sides get the same padding.
		final int padding = getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_infos_padding);
		if (parameters.mCellBackgroundColor == Color.TRANSPARENT)
			viewInfosContainer.setPadding(0, padding, padding, padding);
		else
			viewInfosContainer.setPadding(padding, padding, padding, padding);
	}

	public ItemTitleView getViewTextTitle() {
		return mItemTitleView;
	}

	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}

	public GBTextView getViewTextPlay() {
		return viewTextPlay;
	}

	public GBImageView getViewImageThumbnail() {
		return viewImageThumbnail;
	}

	public ViewGroup getViewContainerThumbnail() {
		return viewContainerThumbnail;
	}

	public FrameLayout getViewPlayContainer() {
		return viewPlayContainer;
	}

	/**
	 * Parameters for this cell: everything is inherited except hasHorizontalMargins, which always
	 * returns true.
	 */
	public static class WidgetPodcastBannerVisualCellUIParams extends WidgetCommonBaseUIParameters {

		@Override
		public boolean hasHorizontalMargins() {
			return true;
		}
	}
}
