/*
 * Builds the classic live-banner list cell and styles it from per-widget settings. Each
 * constructor inflates the same layout into the inherited mContent container, findViews binds the
 * title, subtitle, duration, thumbnail and progress-circle views, and initUI applies fonts,
 * alignment, corner radius and tint colours to them. UIParameters is filled by
 * generateWidgetParameters and then handed to initUI, so it must be generated first, and the
 * fields bound in findViews must be set before initUI touches them.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WLiveBannerClassicCell extends WidgetCommonCell {

	public GBTextView			mTitle;
	public GBTextView			mSubtitle;
	public GBTextView			mDuration;
	public RoundedImageView	mImage;
	public SCProgressCircle	mProgressCircle;

	public WLiveBannerClassicCell(Context context) {
		super(context);
		// Inflating with attachToRoot set to true puts the layout's children inside mContent,
		// which is what lets findViewById in findViews reach them.
		LayoutInflater.from(context).inflate(R.layout.w_live_banner_classic_cell, mContent, true);
	}

	public WLiveBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.w_live_banner_classic_cell, mContent, true);
	}

	public WLiveBannerClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_live_banner_classic_cell, mContent, true);
	}

	@Override
	protected void findViews() {

		mTitle = (GBTextView) findViewById(R.id.litem_view_title_et);
		mSubtitle = (GBTextView) findViewById(R.id.litem_view_subtitle_et);
		mDuration = (GBTextView) findViewById(R.id.array_working_hours_duration_tv);
		mImage = (RoundedImageView) findViewById(R.id.litem_view_header_iv);
		mProgressCircle = (SCProgressCircle) findViewById(R.id.litem_item_progress);
	}

	public void initUI(UIParameters uiParameters) {
		super.initUI(uiParameters);
		// Title and subtitle fonts come from the shared base parameters, while the duration uses
		// this class's own mTextFont.
		mTitle.setGBSettingsFont(uiParameters.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
		mDuration.setGBSettingsFont(uiParameters.mTextFont);

		// Only the RTL case changes gravity; otherwise each text view keeps the alignment its
		// layout defines.
		if (uiParameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
			mDuration.setGravity(Gravity.RIGHT);
		}

		mImage.setImageRadius(1);

		// One tint colour yields three shades: the tint passed through UiUtils.addOpacity with
		// factors 0.15 and 0.4, then the unchanged tint, plus a stroke width read from resources.
		mProgressCircle.initUI(UiUtils.addOpacity(uiParameters.mPlayerTintColor, 0.15f), UiUtils.addOpacity(uiParameters.mPlayerTintColor, 0.4f), uiParameters.mPlayerTintColor, getResources().getDimensionPixelSize(R.dimen.wc_live_progress_circle_stroke_width));
	}

	public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mTextFont;
        public int mPlayerTintColor;
        public String mLiveDefaultThumb;
        public String mLiveOffBackgroundImage;

        @Override
        public UIParameters generateWidgetParameters(String jsonData, String widgetId) {
            super.generateWidgetParameters(jsonData, widgetId);

            // These override whatever left and right margins the base call produced, so this cell
            // always has zero side margins.
            mMarginLeft = 0;
            mMarginRight = 0;

              // These four values are looked up by widget id in WidgetsSettings rather than parsed
              // from jsonData.
              mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
              mPlayerTintColor = WidgetsSettings.getGbsettingsWidgetsPlayertintcolor(widgetId);
              mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(widgetId);
              mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffBackgroundImageurl(widgetId);

            return this;
        }
    }

}
