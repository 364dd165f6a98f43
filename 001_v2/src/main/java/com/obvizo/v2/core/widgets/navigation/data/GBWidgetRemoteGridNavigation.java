/*
 * Holds one grid cell's navigation links. The nested Builder copies the given list into the item,
 * and getListLinkNavigations hands back that stored list. The item's other settings and the build
 * step come from the GBWidgetItem builder that Builder extends.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote navigation grid: all the widget's entries in one cell.
 */
public class GBWidgetRemoteGridNavigation extends GBWidgetItem {

    /**
     * Starts as an empty list, so the getter gives a list even when the builder's setter is never
     * called.
     */
    private List<GBLinkNavigationElement> mListLinkNavigations = new ArrayList<>();

    protected GBWidgetRemoteGridNavigation(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public List<GBLinkNavigationElement> getListLinkNavigations() {
        return mListLinkNavigations;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetRemoteGridNavigation, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetRemoteGridNavigation(widgetId, widgetItemType));
        }

        public Builder setListLinkNavigations(List<GBLinkNavigationElement> linkNavigations) {
            // Copies the caller's list, so later changes to it don't reach the item. A null
            // argument makes the ArrayList constructor throw.
            mItem.mListLinkNavigations = new ArrayList<>(linkNavigations);
            return this;
        }
    }
}
