/*
 * Builds at most one item for a widget: a single cell of span width 1 carrying every navigation
 * element read from WidgetsSettings. With no elements the item list is left empty, yet
 * notifyDataRefreshed still runs, so listeners see the emptied list. The cell's top border and
 * margin depend on whether the widget's header is enabled; its bottom border and margin are always
 * set.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.WidgetIndicatorFactory;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetRemoteGridNavigation;

import java.util.List;

/**
 * Loader of the remote navigation grid: all the widget's navigation elements in one cell.
 */
public class WidgetLoaderRemoteNavigationGrid extends WidgetLoaderNavigation {

    public WidgetLoaderRemoteNavigationGrid(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void buildGBWidgetItems() {
        final List<GBLinkNavigationElement> navigations = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        mWidgetItems.clear();
        // An empty element list adds no cell at all, so the cleared list stays empty.
        if (!navigations.isEmpty()) {
            final boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
            // The builder copies the settings list, so the item does not share it. The fixed
            // "_GRID" id suffix is the only id this loader produces.
            mWidgetItems.add(new GBWidgetRemoteGridNavigation.Builder(mWidgetId, WidgetIndicatorFactory.ITEM_NAVIGATION_REMOTE_GRID)
                    .setListLinkNavigations(navigations)
                    .setSpanWidth(1)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShowBorderTop(!hasHeader)
                    .setShowBorderBottom(true)
                    .setShoulApplyMarginTop(!hasHeader)
                    .setShoulApplyMarginBottom(true)
                    .setId(mWidgetId + "_GRID")
                    .build());
        }
        notifyDataRefreshed();
    }

    @Override
    protected boolean allowHeader() {
        return true;
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
