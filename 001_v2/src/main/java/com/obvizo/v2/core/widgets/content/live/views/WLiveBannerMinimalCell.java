/*
 * Builds the minimal live-banner cell, a full-height card with a background image, a header, a
 * title, a subtitle, a thumbnail and a progress circle. The constructors inflate one layout into
 * mContent and findViews binds the views. initUI then sizes the card from the screen height,
 * applies the fonts, draws a tinted overlay bitmap and sets up the progress circle. All of these
 * use the UIParameters produced by generateWidgetParameters. That method swaps in banner-minimal
 * fonts that differ from the classic cell's.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WLiveBannerMinimalCell extends WidgetCommonCell {

	public GBImageView			mBackground;
	public GBTextView			mHeader;
	public GBTextView			mTitle;
	public GBTextView			mSubtitle;
	public RoundedImageView	mImage;
	public SCProgressCircle	mProgressCircle;

	public WLiveBannerMinimalCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.w_live_banner_minimal_cell, mContent, true);
	}

	public WLiveBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.w_live_banner_minimal_cell, mContent, true);
	}

	public WLiveBannerMinimalCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_live_banner_minimal_cell, mContent, true);
	}

	@Override
	protected void findViews() {

		mHeader = (GBTextView) findViewById(R.id.disco_item_content_header);
		mTitle = (GBTextView) findViewById(R.id.litem_view_title_et);
		mSubtitle = (GBTextView) findViewById(R.id.litem_view_subtitle_et);
		mBackground = (GBImageView) findViewById(R.id.disco_item_content_background);
		mImage = (RoundedImageView) findViewById(R.id.disco_item_content_view_thumb);
		mProgressCircle = (SCProgressCircle) findViewById(R.id.disco_item_progress);
	}

	public void initUI(UIParameters uiParameters) {
		super.initUI(uiParameters);

		Resources res = getResources();

		// Screen height minus the collapsed navbar and the vertical paddings
		int maxHeight = UiUtils.getScreenDimensions(getContext()).y - NavbarUtils.getCollapsedNavbarHeight(uiParameters.mSectionId) - 2 * res.getDimensionPixelOffset(R.dimen.wc_cell_padding);
		((ImageView) mBackground).setMinimumHeight(maxHeight);
		// Worked example: a screen height of 1920, a collapsed navbar of 168 and a padding of 24
		// give 1920 − 168 − 48 = 1704. That minimum is set on both the background and its
		// container, so neither can be shorter than the visible area.
		findViewById(R.id.disco_item_content_container).setMinimumHeight(maxHeight);

		// The fonts shift by one slot: the header takes the subtitle font, the title keeps the
		// title font and the subtitle takes the text font.
		mHeader.setGBSettingsFont(uiParameters.mSubtitleFont);
		mTitle.setGBSettingsFont(uiParameters.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParameters.mTextFont);

		// The thumbnail and the overlay both get an image radius of 1.
		mImage.setImageRadius(1);

		// The overlay bitmap depends only on the tint colour and on the overlay view's measured
		// height at the moment of the call.
		createCoverOverlay(uiParameters);

		mProgressCircle.initUI(UiUtils.addOpacity(uiParameters.mPlayerTintColor, 0.15f), UiUtils.addOpacity(uiParameters.mPlayerTintColor, 0.4f), uiParameters.mPlayerTintColor, getResources().getDimensionPixelSize(R.dimen.wc_live_progress_circle_stroke_width));
	}

	/**
	 * Draws into a fresh 100×100 ARGB_8888 bitmap a circle centred on its top-left corner, with
	 * radius equal to the overlay view's measured height, in the tint passed through addOpacity
	 * with factor 0.6. Canvas clips to the bitmap, so at most a quarter of that circle lands in
	 * it. The bitmap is then set as the overlay image.
	 */
	private void createCoverOverlay(UIParameters uiParameters) {
		RoundedImageView cover = (RoundedImageView) findViewById(R.id.background_overlay);
		cover.setImageRadius(1);
		Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(UiUtils.addOpacity(uiParameters.mPlayerTintColor, 0.6f));
		canvas.drawCircle(0, 0, cover.getMeasuredHeight(), paint);
		cover.setImageBitmap(bmp);
	}

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mTextFont;
        public int mPlayerTintColor;
        public String mLiveDefaultThumb;
        public String mLiveOffBackgroundImage;

        @Override
        public UIParameters generateWidgetParameters(String jsonData, String widgetId) {
            super.generateWidgetParameters(jsonData, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;

            // Unlike the classic cell, this replaces the title and subtitle fonts that the base
            // call set with banner-minimal variants, so initUI's font mapping depends on these
            // lines.
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            mPlayerTintColor = WidgetsSettings.getGbsettingsWidgetsPlayertintcolor(widgetId);
            mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(widgetId);
            mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffBackgroundImageurl(widgetId);

            return this;
        }
    }

}
