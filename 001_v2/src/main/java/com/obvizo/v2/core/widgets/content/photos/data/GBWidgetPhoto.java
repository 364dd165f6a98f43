/*
 * Holds one GBPhoto for a photos widget cell. The nested Builder creates the item in its
 * constructor and setGBPhoto writes into it, so getGbPhoto returns null when setGBPhoto was never
 * called and the last value set otherwise.
 */
package com.obvizo.v2.core.widgets.content.photos.data;

import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of a photos widget: the photo album it shows.
 */
public class GBWidgetPhoto extends GBWidgetItem {

    private GBPhoto mPhoto;

    protected GBWidgetPhoto(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBPhoto getGbPhoto() {
        return mPhoto;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetPhoto, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetPhoto(widgetId, widgetItemType));
        }

        public Builder setGBPhoto(GBPhoto value) {
            mItem.mPhoto = value;
            return this;
        }
    }
}
