/*
 * Holds one GBMaps place for a map widget cell. The nested Builder creates the item in its
 * constructor and setPlace writes into it, so getPlace returns null when setPlace was never called
 * and the last value set otherwise.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of a map (places) widget: the place it shows.
 */
public class GBWidgetMap extends GBWidgetItem {

    private GBMaps mPlace;

    protected GBWidgetMap(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBMaps getPlace() {
        return mPlace;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetMap, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetMap(widgetId, widgetItemType));
        }

        public Builder setPlace(GBMaps value) {
            mItem.mPlace = value;
            return this;
        }
    }
}
