/*
 * Renders one event of a list widget in the classic layout. The constructors inflate it into the
 * inherited content container, findViews binds the title, text, address and date views, and initUI
 * styles them from the nested parameters object. setDateText picks, for each item, either an
 * all-day icon, an hours label, a day and month pair, or no date at all. As a pre-draw listener,
 * the cell trims the address to the lines the title leaves free out of three, just before each
 * draw.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * OnPreDrawListener callbacks come after layout, when the title's line count is known; they run
 * only once the cell is registered with a ViewTreeObserver.
 */
public class WEventListClassicCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener {

    private static final String TAG = WEventListClassicCell.class.getSimpleName();

    // Views
    private ItemTitleView mItemTitleView;
    private GBTextView viewTextTexts;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay, viewTextDateMonth, viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon;

    public WEventListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.w_event_list_classic_cell, mContent, true);
    }

    public WEventListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.w_event_list_classic_cell, mContent, true);
    }

    public WEventListClassicCell(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.w_event_list_classic_cell, mContent, true);
    }


    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.custom_image_widget_w_eventslist_classic_title);
        viewTextTexts = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_classic_texts);
        viewImageAddessIcon = (ImageView) findViewById(R.id.custom_image_widget_w_eventslist_classic_address_icon);
        viewTextAddress = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_classic_address_text);
        viewAddressContainer = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_classic_address_container);
        viewDateContainer = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_classic_date_container);
        viewTextDateDay = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_classic_date_day);
        viewTextDateMonth = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_classic_date_month);
        viewTextDateTodayBullet = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_classic_date_today_bullet);
        viewImageAllDayIcon = (ImageView) findViewById(R.id.custom_image_widget_w_eventslist_classic_date_allday_icon);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        // The downcast means callers must pass a WEventListClassicUIParameters; any other
        // parameters subclass throws ClassCastException.
        WEventListClassicUIParameters params = (WEventListClassicUIParameters) uiParams;

        // Views
        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // The title is capped at two lines with an ellipsis and set to bold 18sp before the title
        // font is applied, so any size or typeface that font sets takes precedence.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(18f);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);

        viewTextTexts.setGBSettingsFont(params.mTextsFont);

        ((TextView) viewTextDateDay).setTextColor(params.mDateColor);
        ((TextView) viewTextDateMonth).setTextColor(params.mDateColor);
        ((TextView) viewTextDateTodayBullet).setTextColor(params.mDateColor);

        // The all-day icon is tinted with the date colour, so it matches the day and month text it
        // replaces.
        GBIcon icon = new GBIcon("all_day", params.mDateColor);
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        final int dateBackgroundColor = params.mDateBackgroundColor;
        // The oval is applied even when the date background colour is 0; only the text sizes below
        // depend on that colour.
        viewDateContainer.setBackground(UiUtils.createOvalBackground(dateBackgroundColor, dateBackgroundColor));

        viewTextAddress.setGBSettingsFont(params.mSubtitleFont);

        // The icon variable is reused for the location icon, tinted with the subtitle font colour
        // that the address text also uses.
        icon = new GBIcon("location", params.mSubtitleFont.getColor());
        viewImageAddessIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        ((TextView) viewTextDateDay).setTextSize((dateBackgroundColor == 0 ? 20f : 17f));
        ((TextView) viewTextDateMonth).setTextSize((dateBackgroundColor == 0 ? 15f : 12f));
        ((TextView) viewTextDateTodayBullet).setTextSize((dateBackgroundColor == 0 ? 13f : 11f));
    }

    /**
     * Uses the same priority as the card cell: all-day icon, then hours, then day and month, then
     * hidden. Strings are checked with Utils.isStringValid. For example, isAllDay false with hours
     * "10:00" shows only the bullet with 10:00, even if day and month are also set.
     */
    public void setDateText(String day, String month, String hours, boolean isAllDay) {
        if(isAllDay) {
            // All Day
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewImageAllDayIcon.setVisibility(VISIBLE);
        } else {
            // Other
            if(Utils.isStringValid(hours)) {
                // 1. Set date "TODAY" and hours
                viewDateContainer.setVisibility(VISIBLE);
                viewTextDateDay.setVisibility(GONE);
                viewTextDateMonth.setVisibility(GONE);
                viewTextDateTodayBullet.setVisibility(VISIBLE);
                ((TextView) viewTextDateTodayBullet).setText(hours);
                viewImageAllDayIcon.setVisibility(GONE);

            } else if(Utils.isStringValid(day) && Utils.isStringValid(month)) {
                // 2. Set date
                viewTextDateDay.setVisibility(VISIBLE);
                viewTextDateMonth.setVisibility(VISIBLE);
                viewTextDateTodayBullet.setVisibility(GONE);
                viewDateContainer.setVisibility(VISIBLE);
                viewImageAllDayIcon.setVisibility(GONE);
                ((TextView) viewTextDateDay).setText(day);
                ((TextView) viewTextDateMonth).setText(month);

            } else {
                // All date empty, we don't show this zone
                viewDateContainer.setVisibility(GONE);
            }
        }
    }

    //region Getters / Setters
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ImageView getViewImageAddessIcon() {
        return viewImageAddessIcon;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    //endregion

    // Parameters
    public static class WEventListClassicUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Date text colour and date badge colour as Android colour ints.
         */
        public int mDateColor;
        public int mDateBackgroundColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
        @Override
        public WEventListClassicUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            this.mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
            this.mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }

    // PreDraw view
    @Override
    public boolean onPreDraw() {
        if(mItemTitleView != null && viewTextAddress != null) {
            // The address gets whatever lines the title leaves out of three: a two-line title
            // leaves 1, and a one-line title leaves 2.
            final int maxLines = 3 - mItemTitleView.getTitleView().getLineCount();

            // A result of zero or less becomes 1, so the address always keeps at least one line.
            final int newMaxLines = (maxLines > 0) ? maxLines : 1;

            // The max lines are set only when the value changes, so a frame in which the title's
            // line count is unchanged leaves the address alone and triggers no extra layout or
            // redraw.
            if(newMaxLines != ((TextView) viewTextAddress).getMaxLines()) {
                ((TextView) viewTextAddress).setMaxLines(newMaxLines);
                ((TextView) viewTextAddress).invalidate();
            }
        }
        // Returning true lets the current draw go ahead, whereas false would cancel it.
        return true;
    }
}
