package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;

import java.util.List;

/**
 * The list of a home section: every widget's items as cells, ordered by the widget's rank in the
 * settings; told by the WidgetsManager when widgets are built.
 */
public class WidgetsRecyclerViewAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> implements WidgetsManager.WidgetManagerListener {

    /** Columns of the grid: items span 1 (full row), 1/2 or 1/3 of it. */
    private static final int COLUMNS = 6;

    public WidgetsRecyclerViewAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<GBWidgetItem> list, boolean forceRefresh) {
        // Items become indicators first, because the base adapter shows indicators, not items.
        addGBListIndicators(WidgetIndicatorFactory.getGBWidgetIndicatorsList(list), forceRefresh);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        // Six is the least common multiple of 2 and 3. A half-row cell therefore takes 3 columns
        // and a third-row cell takes 2, both whole numbers.
        return COLUMNS;
    }

    @Override
    public void onDataRefreshedSuccess(List<GBWidgetItem> parsedItems, boolean dataSetChanged) {
        // dataSetChanged is passed on as forceRefresh.
        addListData(parsedItems, dataSetChanged);
    }

    @Override
    public void onDataRefreshedError() {
        // The widgets already shown stay.
    }
}
