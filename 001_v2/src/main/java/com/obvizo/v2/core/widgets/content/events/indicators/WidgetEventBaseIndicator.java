package com.obvizo.v2.core.widgets.content.events.indicators;

import android.text.format.DateUtils;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.data.SettingsConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the events widgets' indicators: on each refresh it works out the event's date badge
 * (day and month, or the hour of an event of today when the widget's bullet shows hours) and its
 * time line, for the cell to show.
 */
public abstract class WidgetEventBaseIndicator extends WidgetBaseIndicator {

    /** Day of the month of the event's start ("14"), or null when the badge shows the hour. */
    protected String dayEvent;
    /** Short month of the event's start ("DEC"), or null when the badge shows the hour. */
    protected String monthEvent;
    /** Hour of the start of an event of today ("10:00") when the bullet shows hours, else null. */
    protected String timeText;
    /** The event's time line: its start, and its end when it has another one. */
    protected String eventTime;
    protected SettingsConstants.BulletDisplayType mBulletDisplay;

    public WidgetEventBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int viewType) {
        super.refreshCell(holder, adapter, parameters, position, viewType);
        GBEvent event = ((GBWidgetEvent) widgetItem).getGbEvent();
        mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetItem.getWidgetId());
        Date start = event.getStartDate();
        Date end = event.getEndDate();
        // All four texts are cleared before the early return, so a recycled cell never keeps the
        // last event's texts; an event without a start leaves all of them null.
        dayEvent = null;
        monthEvent = null;
        timeText = null;
        eventTime = null;
        if (start == null) {
            return;
        }
        // One short time format serves both the hour badge and the time line, so they always
        // match.
        DateFormat hour = DateFormat.getTimeInstance(DateFormat.SHORT);
        // The hour replaces day and month only for an event starting today while the bullet
        // setting is HOUR; any other day or setting gives day and month.
        if (mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && DateUtils.isToday(start.getTime())) {
            timeText = hour.format(start);
        } else {
            dayEvent = new SimpleDateFormat("d", Locale.getDefault()).format(start);
            // Upper-cased in the default locale, e.g. "Dec" becomes "DEC" in English.
            monthEvent = new SimpleDateFormat("MMM", Locale.getDefault()).format(start).toUpperCase(Locale.getDefault());
        }
        DateFormat day = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // All-day events show the date only; others add the short time after a space.
        String startText = event.isAllDay() ? day.format(start) : day.format(start) + " " + hour.format(start);
        // A missing end, or one equal to the start, gives the start alone; otherwise the end
        // follows after " - ", formatted the same way.
        if (end == null || end.equals(start)) {
            eventTime = startText;
        } else {
            eventTime = startText + " - " + (event.isAllDay() ? day.format(end) : day.format(end) + " " + hour.format(end));
        }
    }
}
