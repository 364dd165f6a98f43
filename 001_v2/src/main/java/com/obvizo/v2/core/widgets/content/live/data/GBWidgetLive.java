/*
 * Holds one GBLivePlus programme for a live widget cell. The nested Builder creates the item in
 * its constructor and setLive writes the programme into it, so getLive returns null when setLive
 * was never called and the last value set otherwise.
 */
package com.obvizo.v2.core.widgets.content.live.data;

import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of a live widget: the live programme it shows.
 */
public class GBWidgetLive extends GBWidgetItem {

    private GBLivePlus mLivePlus;

    protected GBWidgetLive(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBLivePlus getLive() {
        return mLivePlus;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetLive, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetLive(widgetId, widgetItemType));
        }

        public Builder setLive(GBLivePlus value) {
            mItem.mLivePlus = value;
            return this;
        }
    }
}
