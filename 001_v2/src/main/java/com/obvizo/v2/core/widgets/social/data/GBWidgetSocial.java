/*
 * Carries a social widget's link elements in one item, built through the nested Builder on top of
 * GBWidgetItem's builder.
 */
package com.obvizo.v2.core.widgets.social.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The social widget: its links (each an icon opening a page).
 */
public class GBWidgetSocial extends GBWidgetItem {

    /**
     * Empty until the builder sets it, so the getter gives a list rather than null.
     */
    private List<GBLinkNavigationElement> mGbLinkNavigationElements = new ArrayList<>();

    protected GBWidgetSocial(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public List<GBLinkNavigationElement> getGbLinkNavigationElements() {
        return mGbLinkNavigationElements;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetSocial, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetSocial(widgetId, widgetItemType));
        }

        public Builder setGbLinkNavigationElements(List<GBLinkNavigationElement> elements) {
            // Stores a copy of the caller's list; the getter returns that stored copy itself.
            mItem.mGbLinkNavigationElements = new ArrayList<>(elements);
            return this;
        }
    }
}
