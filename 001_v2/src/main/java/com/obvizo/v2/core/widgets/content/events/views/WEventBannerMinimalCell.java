/*
 * Builds a screen-wide event banner cell whose look comes from a widget settings string.
 * UIParameters parses fonts, date badge colors, image effect, bullet display, info visibility and
 * content alignment out of that string. Each constructor inflates the cell layout into mContent.
 * findViews binds the child views, which initUI and setDateText both depend on. initUI applies the
 * parsed parameters to those views. setDateText then decides which form of the round date badge,
 * if any, is shown for one event.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants.BulletDisplayType;

public class WEventBannerMinimalCell extends WidgetCommonCell {

    /**
     * Settings holder built by generateWidgetParameters; the method returns this so it can be
     * chained after construction.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        public int mEffectImage;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public BulletDisplayType mBulletDisplay;
        public int mContentAlignGravity;
        public int mTextAlignment;

        /**
         * super runs first so the base fields are filled before this subclass reads its own keys;
         * mShowInfos is inherited and is overwritten here with the value read from the same
         * settings string.
         */
        public WEventBannerMinimalCell.UIParameters generateWidgetParameters(String widgetLibelle, String widgetSettings) {
            super.generateWidgetParameters(widgetLibelle, widgetSettings);

            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetSettings);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetSettings);
            this.mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetSettings);
            this.mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetSettings);
            this.mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetSettings);
            this.mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetSettings);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetSettings);
            this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetSettings);
            // Center gravity and centered text are passed as the second argument of these two
            // reads, the values used for this banner when the setting does not supply one.
            this.mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetSettings, Gravity.CENTER);
            this.mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetSettings, View.TEXT_ALIGNMENT_CENTER);

            return this;
        }
    }

    /**
     * Bound in findViews; every field stays null until then, and initUI and setDateText
     * dereference them without checks.
     */
    private GBImageView mImage;
    private GBTextView mTime;
    private ItemTitleView mItemTitleView;

    private ImageView mAddressIcon;
    private GBTextView mAddressText;
    private ViewGroup mAddressContainer;
    private LinearLayout mContainerInfos;

    private ViewGroup mDateContainer;
    private GBTextView mDateDay;
    private GBTextView mDateMonth;
    private GBTextView mDateTodayBullet;
    private ImageView mDateAllDayIcon;

    private ViewGroup mImageOverlay;

    /**
     * The layout is inflated with attachToRoot true, so its views become children of mContent,
     * which must already exist when the superclass constructor returns.
     */
    public WEventBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_event_banner_minimal_cell, mContent, true);
    }

    public WEventBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_event_banner_minimal_cell, mContent, true);
    }

    public WEventBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_event_banner_minimal_cell, mContent, true);
    }

    /**
     * Looks up views inside the inflated layout; the ids must exist in it, or the matching field
     * stays null and later calls fail.
     */
    @Override
    protected void findViews() {
        mImage = findViewById(R.id.image);
        mImageOverlay = findViewById(R.id.container_image_overlay);
        mTime = findViewById(R.id.time);

        mItemTitleView = findViewById(R.id.title);
        mAddressIcon = findViewById(R.id.address_icon);
        mAddressText = findViewById(R.id.address);
        mAddressContainer = findViewById(R.id.container_address);

        mDateContainer = findViewById(R.id.container_date);
        mDateDay = findViewById(R.id.date_day);
        mDateMonth = findViewById(R.id.date_month);
        mDateTodayBullet = findViewById(R.id.date_today_bullet);
        mDateAllDayIcon = findViewById(R.id.date_all_day_icon);

        mContainerInfos = findViewById(R.id.container_infos);
    }

    public void initUI(UIParameters uiParameters) {
        super.initUI(uiParameters);

        // Only the width is forced, to the full screen width; the height keeps whatever the layout
        // params already held.
        LayoutParams layoutParams = (LayoutParams) mContent.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);

        invalidate();

        // The image effect setting is rendered as an overlay on the info container, not on the
        // image itself.
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, mContainerInfos);

        // Set title
        mItemTitleView.initWidgetUI(uiParameters.mWidgetId);

        ((TextView)mItemTitleView.getTitleView()).setTextSize(30);
        ((TextView)mItemTitleView.getTitleView()).setMaxLines(3);
        ((TextView)mItemTitleView.getTitleView()).setTypeface(Typeface.DEFAULT_BOLD);
        ((TextView)mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        // The settings title font is applied after the fixed defaults above (30 sp, bold, at most
        // 3 lines, ellipsized at the end).
        mItemTitleView.getTitleView().setGBSettingsFont(uiParameters.mUneTitleFont);

        mTime.setGBSettingsFont(uiParameters.mUneTextsFont);

        ((TextView)mDateDay).setTextColor(uiParameters.mUneDateColor);
        ((TextView)mDateMonth).setTextColor(uiParameters.mUneDateColor);
        ((TextView)mDateTodayBullet).setTextColor(uiParameters.mUneDateColor);


        // The all-day icon bitmap is fetched from DataManager tinted with the same color as the
        // day, month and today texts, so the badge stays one color.
        GBIcon dateIcon = new GBIcon("all_day", uiParameters.mUneDateColor);
        mDateAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(dateIcon));

        int dateColorBackground = uiParameters.mUneDateBackgroundColor;
        // The same color is passed for both arguments, giving a uniformly filled oval badge.
        mDateContainer.setBackground(UiUtils.createOvalBackground(dateColorBackground, dateColorBackground));

        // Set Address
        mAddressText.setGBSettingsFont(uiParameters.mUneSubtitleFont);

        // The location icon takes the subtitle font color so it matches the address text; white is
        // used when no subtitle font was parsed.
        GBIcon addressIcon = new GBIcon();
        addressIcon.setIconKey("location");

        GBSettingsFont cellSubtitleFont = uiParameters.mUneSubtitleFont;
        if (cellSubtitleFont != null) {
            addressIcon.setColor(cellSubtitleFont.getColor());
        } else {
            addressIcon.setColor(Color.WHITE);
        }

        mAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(addressIcon));

        // The parsed gravity is applied to the info container and to each text block inside it,
        // and the text alignment to each text, so single- and multi-line text line up the same
        // way.
        mContainerInfos.setGravity(uiParameters.mContentAlignGravity);

        ((RelativeLayout)mItemTitleView).setGravity(uiParameters.mContentAlignGravity);
        mTime.setGravity(uiParameters.mContentAlignGravity);
        mAddressText.setGravity(uiParameters.mContentAlignGravity);

        ((TextView)mItemTitleView.getTitleView()).setTextAlignment(uiParameters.mTextAlignment);
        ((TextView)mTime).setTextAlignment(uiParameters.mTextAlignment);
        ((TextView)mAddressText).setTextAlignment(uiParameters.mTextAlignment);

        // Date badge sizes depend on whether a background color is set
        if (uiParameters.mUneDateBackgroundColor == 0) {
            // A background color of 0 is fully transparent, so the badge uses the _transparent
            // size and text dimensions; any other color, for example opaque red, takes the else
            // branch with the standard dimensions.
            ViewGroup.LayoutParams dateContainerLayoutParams = mDateContainer.getLayoutParams();
            dateContainerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_date_size_transparent);
            dateContainerLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_date_size_transparent);
            mDateContainer.setLayoutParams(dateContainerLayoutParams);

            ((AppCompatTextView) mDateDay).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_day_text_size_transparent));
            ((AppCompatTextView) mDateMonth).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_month_text_size_transparent));
            ((AppCompatTextView) mDateTodayBullet).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_today_bullet_text_size_transparent));

        } else {
            ViewGroup.LayoutParams dateContainerLayoutParams = mDateContainer.getLayoutParams();
            dateContainerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_date_size);
            dateContainerLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_date_size);
            mDateContainer.setLayoutParams(dateContainerLayoutParams);

            ((AppCompatTextView) mDateDay).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_day_text_size));
            ((AppCompatTextView) mDateMonth).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_month_text_size));
            ((AppCompatTextView) mDateTodayBullet).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wc_event_banner_minimal_today_bullet_text_size));
        }
    }

    /**
     * Picks one badge form in priority order: all-day icon, then today bullet, then day plus
     * month, else hides the badge. Each visible branch sets all four children explicitly so
     * nothing from an earlier call stays visible; for example allDay false, todayBullet null, day
     * "12", month null hides the whole container.
     */
    public void setDateText(String day, String month, String todayBullet, boolean allDay) {
        if(allDay) {
            mDateContainer.setVisibility(VISIBLE);

            mDateDay.setVisibility(GONE);
            mDateMonth.setVisibility(GONE);

            mDateTodayBullet.setVisibility(GONE);

            mDateAllDayIcon.setVisibility(VISIBLE);
        } else if(Utils.isStringNonNull(todayBullet)) {
            mDateContainer.setVisibility(VISIBLE);

            mDateDay.setVisibility(GONE);
            mDateMonth.setVisibility(GONE);

            mDateTodayBullet.setVisibility(VISIBLE);
            ((TextView)mDateTodayBullet).setText(todayBullet);

            mDateAllDayIcon.setVisibility(GONE);
        } else if(Utils.isStringNonNull(day) && Utils.isStringNonNull(month)){
            mDateDay.setVisibility(VISIBLE);
            mDateMonth.setVisibility(VISIBLE);

            mDateTodayBullet.setVisibility(GONE);

            mDateContainer.setVisibility(VISIBLE);

            ((TextView)mDateDay).setText(day);
            ((TextView)mDateMonth).setText(month);

            mDateAllDayIcon.setVisibility(GONE);
        } else {
            mDateContainer.setVisibility(GONE);
        }
    }

    /**
     * These getters let the caller fill in the image, overlay, time, title and address content
     * after initUI has styled them.
     */
    public GBImageView getImage() {
        return mImage;
    }

    public ViewGroup getImageOverlay() {
        return mImageOverlay;
    }

    public GBTextView getTime() {
        return mTime;
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getAddressText() {
        return mAddressText;
    }

    public ViewGroup getAddressContainer() {
        return mAddressContainer;
    }

}
