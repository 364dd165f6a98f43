/*
 * Holds one GBEvent for an events widget cell. The nested Builder creates the item in its
 * constructor and setGBEvent writes into it, so getGbEvent returns null when setGBEvent was never
 * called.
 */
package com.obvizo.v2.core.widgets.content.events.data;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of an events widget: the Event it shows.
 */
public class GBWidgetEvent extends GBWidgetItem {

    private GBEvent mEvent;

    protected GBWidgetEvent(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBEvent getGbEvent() {
        return mEvent;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetEvent, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetEvent(widgetId, widgetItemType));
        }

        /**
         * Writes straight into the wrapped item and returns this builder so calls chain; a second
         * call replaces the first event.
         */
        public Builder setGBEvent(GBEvent value) {
            mItem.mEvent = value;
            return this;
        }
    }
}
