/*
 * Builds a polaroid-style event banner cell that fills the screen width and a computed screen
 * height. UIParameters reads fonts, date badge colors, image effect, bullet display and info
 * visibility from a widget settings string. Each constructor inflates the layout into mContent.
 * findViews binds the child views, and initUI then styles them. Unlike the minimal banner, the
 * title is always centered and no alignment settings are read. setDateText chooses between the
 * all-day icon, the today bullet, the day and month pair, or no badge.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class WEventBannerPolaroidCell extends WidgetCommonCell {

    /**
     * Parsed settings for this cell; generateWidgetParameters returns this so it can be chained.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        public int mEffectImage;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;

        public BulletDisplayType mBulletDisplay;

        /**
         * super fills the base fields first; the inherited mShowInfos is then overwritten from the
         * same settings string.
         */
        public UIParameters generateWidgetParameters(String widgetLibelle, String widgetSettings) {
            super.generateWidgetParameters(widgetLibelle, widgetSettings);

            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetSettings);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetSettings);
            this.mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetSettings);
            this.mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetSettings);
            this.mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetSettings);
            this.mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetSettings);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetSettings);
            this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetSettings);
            return this;
        }

    }

    /**
     * Filled by findViews; initUI and setDateText use them without null checks, so findViews must
     * run first.
     */
    private GBImageView mImage;
    private GBTextView mTime;
    private ItemTitleView mItemTitleView;

    private ImageView mAddressIcon;
    private GBTextView mAddressText;
    private ViewGroup mAddressContainer;

    private ViewGroup mDateContainer;
    private GBTextView mDateDay;
    private GBTextView mDateMonth;
    private GBTextView mDateTodayBullet;
    private ImageView mDateAllDayIcon;

    /**
     * The layout is attached to mContent, which the superclass constructor must already have
     * created.
     */
    public WEventBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_event_banner_polaroid_cell, mContent, true);
    }

    public WEventBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_event_banner_polaroid_cell, mContent, true);
    }

    public WEventBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_event_banner_polaroid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mImage = findViewById(R.id.image);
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
    }

    public void initUI(UIParameters uiParameters) {
        super.initUI(uiParameters);

        LayoutParams layoutParams = (LayoutParams) mContent.getLayoutParams();
        // The height comes from the screen size minus the status bar, computed for the section id,
        // so the card fills the visible area of that section.
        layoutParams.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, uiParameters.mSectionId);
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);

        invalidate();

        // Set title
        mItemTitleView.initWidgetUI(uiParameters.mWidgetId);

        ((TextView)mItemTitleView.getTitleView()).setMaxLines(2);
        ((TextView)mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        ((TextView)mItemTitleView.getTitleView()).setTextSize(30);

        // The title is centered whatever the settings say, then sized, made bold and given the
        // settings font, which is applied last.
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        ((TextView)mItemTitleView.getTitleView()).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        ((TextView)mItemTitleView.getTitleView()).setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(uiParameters.mUneTitleFont);

        mTime.setGBSettingsFont(uiParameters.mUneTextsFont);

        ((TextView)mDateDay).setTextColor(uiParameters.mUneDateColor);
        ((TextView)mDateMonth).setTextColor(uiParameters.mUneDateColor);
        ((TextView)mDateTodayBullet).setTextColor(uiParameters.mUneDateColor);


        // The all-day icon is tinted with the date text color so the badge reads as one color.
        GBIcon dateIcon = new GBIcon("all_day", uiParameters.mUneDateColor);
        mDateAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(dateIcon));

        int dateColorBackground = uiParameters.mUneDateBackgroundColor;
        // Fill and second color are both the background setting, giving a solid oval.
        mDateContainer.setBackground(UiUtils.createOvalBackground(dateColorBackground, dateColorBackground));

        // Set Address
        mAddressText.setGBSettingsFont(uiParameters.mUneSubtitleFont);

        // getColor is called directly on the subtitle font, so initUI needs a non-null subtitle
        // font here.
        GBIcon addressIcon = new GBIcon("location", uiParameters.mUneSubtitleFont.getColor());
        mAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(addressIcon));
    }

    /**
     * Priority is allDay, then a non-empty today bullet, then day and month together; with allDay
     * false, no bullet and only a day, the container is hidden.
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
     * Callers fill the image, time, title and address through these views after initUI.
     */
    public GBImageView getImage() {
        return mImage;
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
