package com.obvizo.v2.core.widgets;

import java.util.ArrayList;
import java.util.List;

/**
 * A map widget's item: the places' widget items shown as markers on one map of the given height.
 */
public class GBWidgetMapViewItem extends GBWidgetBannerItem {

    protected GBWidgetMapViewItem(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    /**
     * Extends the base builder rather than the banner one, so of the banner fields only the items
     * and the height can be set. Indicator display, margins and swipe effect keep the banner
     * defaults, including the pager effect.
     */
    public static class Builder extends GBWidgetItem.Builder<GBWidgetMapViewItem, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetMapViewItem(widgetId, widgetItemType));
        }

        public Builder setWidgetItemsList(List<? extends GBWidgetItem> widgetItemsList) {
            // Copied, so later changes to the caller's list do not reach the item.
            mItem.mWidgetItemsList = new ArrayList<>(widgetItemsList);
            return self();
        }

        public Builder setWidgetHeight(int widgetHeight) {
            mItem.mWidgetHeight = widgetHeight;
            return self();
        }
    }
}
