/*
 * A single-column, linear-layout adapter for the child items of a banner widget. addListData turns
 * each item into its indicator through WidgetIndicatorFactory before passing the list to the base
 * adapter. currentWidgetId remembers which banner's items were last loaded, and
 * GBWidgetBannerIndicator reads it to skip redundant reloads.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;

import java.util.List;

/**
 *  Banner Widget RecyclerView Adapter
 *
 */

public class WidgetBannerRecyclerViewAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> {

    /**
     * Empty until the banner indicator records the widget it loaded.
     */
    private String currentWidgetId = "";

    public WidgetBannerRecyclerViewAdapter(Context context, GBBaseAdapterConfigs configs, String itemId) {
        super(context, configs, itemId);
    }

    @Override
    public void addListData(List<GBWidgetItem> list, boolean forceRefresh) {
        addGBListIndicators(WidgetIndicatorFactory.getGBWidgetIndicatorsList(list), forceRefresh);
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    public String getCurrentWidgetId() {
        return currentWidgetId;
    }

    public void setCurrentWidgetId(String currentWidgetId) {
        this.currentWidgetId = currentWidgetId;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
