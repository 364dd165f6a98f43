/*
 * Builds an event banner card. The constructors inflate the banner layout into the inherited
 * content container, findViews caches its child views, initUI styles them from a UIParameters
 * object, and setDateText switches the date badge for each event.
 * UIParameters.generateWidgetParameters reads fonts, colours and flags from a settings string. A
 * caller therefore builds the parameters first, then calls initUI, then fills each event. The card
 * width is set to 90% of the screen width. The getters expose the title, text and address views so
 * outside code can set their content.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.obvizo.v2.data.SettingsConstants;

/**
 * Card cell whose view fields stay null until findViews runs; initUI and setDateText both
 * dereference them, so both must come after it.
 */
public class WEventBannerVisualCell extends WidgetCommonCell {

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextTexts;

    private ViewGroup viewInfosContainer;

    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;

    private ViewGroup viewDateContainer; // Holds date (can be text bellow, or all day icon)
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon; // all day icon


    /**
     * Public so callers can load the event picture directly; initUI gives it the shape from
     * settings, with content positioned at the bottom of the image.
     */
    public GBImageView mImage;


    /**
     * Each constructor runs the base constructor first, which must leave mContent non-null, then
     * inflates widget_events_banner into it with attachToRoot true, so the layout root becomes a
     * child of mContent.
     */
    public WEventBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_events_banner, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_events_banner, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_events_banner, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.widget_events_visul_div_title);
        viewTextTexts = findViewById(R.id.widget_events_banner_cell_text);
        viewImageAddessIcon = findViewById(R.id.widget_events_banner_image_address_icon);
        mImage = findViewById(R.id.widget_events_banner_picture);
        viewTextAddress = findViewById(R.id.widget_events_banner_text_address);
        viewAddressContainer = findViewById(R.id.widget_events_banner_container_address);

        viewDateContainer = findViewById(R.id.widget_events_banner_container_date);
        viewTextDateDay = findViewById(R.id.widget_events_banner_text_date_day);
        viewTextDateMonth = findViewById(R.id.widget_events_banner_text_date_month);
        viewTextDateTodayBullet = findViewById(R.id.widget_events_banner_text_date_bullet);
        viewImageAllDayIcon = findViewById(R.id.widget_events_banner_image_all_day_icon);
        viewInfosContainer = findViewById(R.id.widget_events_banner_container_infos);

    }

    /**
     * Forwards to the base initUI first, then applies banner-specific styling from the same
     * parameters; it needs findViews to have filled every field it touches.
     */
    public void initUI(UIParameters uiParams) {
        super.initUI(uiParams);

        // set width programmatically to screen width * 90%
        Point screenDims = UiUtils.getScreenDimensions(getContext());
        // The int cast truncates toward zero: on a 1080-pixel-wide screen 1080 * 0.9 gives 972,
        // and on a 1081-pixel screen 972.9 becomes 972.
        int cellWidth = (int) (screenDims.x * 0.9);
        // The cast assumes mContent is laid out inside a FrameLayout; any other LayoutParams type
        // throws ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        lp.width = cellWidth;
        // Setting the params again is what requests a new layout with the changed width; mutating
        // lp alone would not.
        mContent.setLayoutParams(lp);
        invalidate();

        applyContentBackgroundShape(uiParams);

        mImage.setGBSettingsShape(uiParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // Limits the title to one line ending in an ellipsis when it overflows; the size 18 is in
        // scaled pixels, the TextView default unit.
        mItemTitleView.getTitleView().setMaxLines(1);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(18);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // The settings font is applied after the fixed size and bold typeface above.
        mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mTitleFont);
        viewTextTexts.setGBSettingsFont(uiParams.mTextsFont);

        viewTextDateDay.setTextColor(uiParams.mDateColor);
        viewTextDateMonth.setTextColor(uiParams.mDateColor);
        viewTextDateTodayBullet.setTextColor(uiParams.mDateColor);
        // The all-day bitmap is requested by icon name and date colour, so it comes back in the
        // same colour as the day and month text.
        GBIcon icon = new GBIcon("all_day", uiParams.mDateColor);
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        // Both arguments get the same colour, so the oval badge is a single solid fill; when that
        // colour is transparent there is no visible fill, which the text sizes below account for.
        viewDateContainer.setBackground(UiUtils.createOvalBackground(uiParams.mDateBackgroundColor, uiParams.mDateBackgroundColor));

        viewTextAddress.setGBSettingsFont(uiParams.mSubtitleFont);
        // The location pin takes the subtitle font colour so it matches the address text beside
        // it.
        icon = new GBIcon("location", uiParams.mSubtitleFont.getColor());
        viewImageAddessIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        // Give infos container some left padding only when it's coloured with cell background color
        int padding = getResources().getDimensionPixelSize(R.dimen.min_padding);
        // The comparison is on the whole ARGB int, so only Color.TRANSPARENT (0) gets the zero
        // left padding; a translucent colour such as half-alpha white takes the fully padded
        // branch.
        if (uiParams.mCellBackgroundColor == Color.TRANSPARENT) {
            viewInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            viewInfosContainer.setPadding(padding, padding, padding, padding);
        }

        // Text size differs if there's a background
        if (uiParams.mDateBackgroundColor == Color.TRANSPARENT) {
            // getDimensionPixelSize already converts the dimen to pixels, so the size is passed
            // with COMPLEX_UNIT_PX to avoid scaling it a second time.
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_events_grid_date_day_size_transparent));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_events_grid_date_month_size_transparent));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_events_grid_date_bullet_today_size_transparent));
        } else {
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_events_grid_date_day_size));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_events_grid_date_size));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_events_grid_date_bullet_today_size));
        }
    }

    /**
     * The checks are ordered so allDay wins over todayBullet, which wins over day and month:
     * allDay=true with a bullet given still shows only the icon, and a bullet that passes
     * Utils.isStringValid hides day and month even when they are supplied.
     */
    public void setDateText(String day, String month, String todayBullet, boolean allDay) {

        // 4 Possible cases:
        // All day event : show all day icon instead of date text
        // Today bullet given : display it instead of day and month
        // Otherwise display day and month
        // No date : hide date container
        if (allDay) {
            // Each branch sets the visibility of every child it relies on, because an earlier call
            // on this cell may have left other children visible.
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.VISIBLE);
        } else if (Utils.isStringValid(todayBullet)) {
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.VISIBLE);
            viewImageAllDayIcon.setVisibility(View.GONE);
            viewTextDateTodayBullet.setText(todayBullet);
        } else if (Utils.isStringValid(day) && Utils.isStringValid(month)) {
            // Day and month are shown only when both pass the check; one of them alone falls
            // through to hiding the whole badge.
            viewTextDateDay.setVisibility(View.VISIBLE);
            viewTextDateMonth.setVisibility(View.VISIBLE);
            viewTextDateTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.GONE);
            viewDateContainer.setVisibility(View.VISIBLE);

            viewTextDateDay.setText(day);
            viewTextDateMonth.setText(month);
        } else {
            // Only the container is hidden; its children keep whatever visibility an earlier call
            // gave them, and the next branch that shows the badge resets them.
            viewDateContainer.setVisibility((View.GONE));
        }
    }



    /***********************************************************************************************
     * Getters
     **********************************************************************************************/

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    /**
     * Returned so outside code can fill or hide the address row; initUI has already styled the
     * views inside it.
     */
    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    /***********************************************************************************************
     * UI Parameters Wrapper class
     **********************************************************************************************/

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        /**
         * mDateColor tints the date texts and the all-day icon, and mDateBackgroundColor fills the
         * oval badge; all of these stay at Java defaults until generateWidgetParameters runs.
         */
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
        public GBSettingsFont mTitleFont;
        public GBSettingsFont mSubtitleFont;
        public GBSettingsFont mTextFont;

        @Override
        public UIParameters generateWidgetParameters(String widgetId, String gbsettings){
            // The base call runs first so the shared fields are filled before these banner values
            // are read from the same settings string; returning this lets the call be passed
            // inline as the argument to initUI.
            super.generateWidgetParameters(widgetId, gbsettings);

            // Settings
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(gbsettings);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(gbsettings);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(gbsettings);
            mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(gbsettings);
            mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(gbsettings);
            mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(gbsettings);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(gbsettings);
            // mShowInfos is inherited, not declared in this class; it is set here from the widget
            // settings.
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(gbsettings);
            return this;
        }

        @Override
        public boolean hasHorizontalMargins() {
            // Always true, so this banner style reports horizontal margins whatever the settings
            // say.
            return true;
        }

    }


}
