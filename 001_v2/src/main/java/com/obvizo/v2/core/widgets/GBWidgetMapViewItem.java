package com.obvizo.v2.core.widgets;

/**
 * A map widget's item: the places' widget items shown as markers on one map of the given height.
 */
public class GBWidgetMapViewItem extends GBWidgetBannerItem {

    protected GBWidgetMapViewItem(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public static class Builder extends GBWidgetBannerItem.Builder<GBWidgetMapViewItem, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetMapViewItem(widgetId, widgetItemType));
        }
    }
}
