package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the events widgets' loaders: their content, less the events already over.
 */
public abstract class BaseWidgetLoaderEvent extends WidgetLoaderContent {

    public BaseWidgetLoaderEvent(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * The items without the events whose end is past (an event without dates is kept).
     */
    protected List<GBItem> filterOldEvents(List<GBItem> items) {
        // Now is taken once, so every item is judged against the same instant.
        Date now = new Date();
        List<GBItem> upcoming = new ArrayList<>();
        for (GBItem item : items) {
            Date end = item instanceof GBEvent ? ((GBEvent) item).getEndDate() : null;
            // An end equal to now still counts as upcoming. Items that are not events have no end
            // here and are always kept, in their order.
            if (end == null || !end.before(now)) {
                upcoming.add(item);
            }
        }
        return upcoming;
    }
}
