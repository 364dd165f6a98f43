/*
 * Holds a header cell's title and a flag that limits it to vertical margins. The nested Builder
 * creates the item in its own constructor, and each setter writes straight into that item and
 * returns the builder so calls can be chained.
 */
package com.obvizo.v2.core.widgets.common.header.data;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget's header cell: its title.
 */
public class GBWidgetHeader extends GBWidgetItem {

    /**
     * Stays null until setTitle is called.
     */
    private String mTitle;
    private boolean mOnlyVerticalMargins;

    /**
     * Protected, so code outside the package and subclasses gets instances through Builder.
     */
    protected GBWidgetHeader(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isOnlyVerticalMargins() {
        return mOnlyVerticalMargins;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetHeader, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetHeader(widgetId, widgetItemType));
        }

        public Builder setTitle(String title) {
            mItem.mTitle = title;
            return this;
        }

        /**
         * The flag stays false when this setter is never called.
         */
        public Builder setOnlyVerticalMargins(boolean onlyVerticalMargins) {
            mItem.mOnlyVerticalMargins = onlyVerticalMargins;
            return this;
        }
    }
}
