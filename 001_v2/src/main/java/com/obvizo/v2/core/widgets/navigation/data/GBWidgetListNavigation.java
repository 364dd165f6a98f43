/*
 * Carries a GBLinkNavigationElement and two flags for one navigation entry. The nested Builder
 * writes each one straight into the item it wraps and returns itself, so the setters chain. A flag
 * whose setter is never called stays false, and the link stays null.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * One entry of a navigation widget: its title, icon and the link it opens.
 */
public class GBWidgetListNavigation extends GBWidgetItem {

    private GBLinkNavigationElement mGbLinkNavigation;
    private boolean mIsUnique;
    private boolean mHasCarouselEffect;

    protected GBWidgetListNavigation(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBLinkNavigationElement getGbLinkNavigation() {
        return mGbLinkNavigation;
    }

    /** True when the entry is the widget's only one. */
    public boolean isUnique() {
        return mIsUnique;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetListNavigation, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetListNavigation(widgetId, widgetItemType));
        }

        /**
         * Called again, the setter replaces the link; the item keeps the last value set.
         */
        public Builder setGBLinkNavigation(GBLinkNavigationElement linkNavigation) {
            mItem.mGbLinkNavigation = linkNavigation;
            return this;
        }

        public Builder setIsUnique(boolean isUnique) {
            mItem.mIsUnique = isUnique;
            return this;
        }

        public Builder setHasCarouselEffect(boolean hasCarouselEffect) {
            mItem.mHasCarouselEffect = hasCarouselEffect;
            return this;
        }
    }
}
