package com.obvizo.v2.core.widgets;

import android.content.Context;

/**
 * Loader of a widget shown as one cell that reads everything from the widget's settings
 * (separator, HTML, legal, search, newsletter): one item of the given item type.
 */
public class WidgetLoaderStatic extends WidgetLoader {

    private final int mItemType;

    public WidgetLoaderStatic(Context context, String widgetId, WidgetLoaderListener listener, int itemType) {
        super(context, widgetId, listener);
        mItemType = itemType;
        mStandalone = true;
    }

    @Override
    public void buildGBWidgetItems() {
        // Cleared first, so a second build replaces the one cell instead of adding another.
        mWidgetItems.clear();
        // Span 1 is the full row of the section's grid. The cell takes the widget id as its own
        // id, since each of these widgets has exactly one cell.
        mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, mItemType)
                .setId(mWidgetId)
                .setSpanWidth(1)
                .setParentWidgetSectionId(mParentSectionWidgetId)
                .setShoulApplyMarginTop(true)
                .setShoulApplyMarginBottom(true)
                .build());
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
