/*
 * Turns a widget's navigation elements, read from WidgetsSettings, into one list item per element,
 * each opening that element's link when clicked. The grid item type, when its element count is odd
 * and above one, gets one extra cell with no click listener. Each build clears the inherited item
 * list and refills it in element order, setting each cell's borders and margins from its position
 * and the header flag. Only then does it call notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.WidgetIndicatorFactory;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.List;

/**
 * Loader of the list navigation widgets (grid, grid icon, shortcuts, visual, visual icon): one
 * cell per navigation element of the widget, opening its link. A two-column grid with an odd number
 * of elements ends with an empty cell (its "last item").
 */
public class WidgetLoaderListNavigation extends WidgetLoaderNavigation {

    /**
     * The item type every cell is built with. Only ITEM_NAVIGATION_GRID turns on the filler and
     * changes which cell is flagged last.
     */
    private final int mItemType;
    private final float mSpanWidth;

    public WidgetLoaderListNavigation(Context context, String widgetId, WidgetLoaderListener listener, int itemType, float spanWidth) {
        super(context, widgetId, listener);
        mItemType = itemType;
        mSpanWidth = spanWidth;
    }

    @Override
    public void buildGBWidgetItems() {
        final List<GBLinkNavigationElement> navigations = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        // Clearing first keeps a rebuild from appending to the previous cells.
        mWidgetItems.clear();
        final boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // Example: a grid of 5 elements gives filler true and count 6. A grid of 4, or of 1, gets
        // no filler, and the other item types never get one.
        final boolean filler = mItemType == WidgetIndicatorFactory.ITEM_NAVIGATION_GRID && navigations.size() > 1 && navigations.size() % 2 == 1;
        final int count = navigations.size() + (filler ? 1 : 0);
        for (int i = 0; i < count; i++) {
            // The filler's index equals the list size, so Math.min points it at the last element
            // and the builder still receives a link. An empty list makes count 0, so the loop
            // never runs and size() - 1 is never used.
            final GBLinkNavigationElement navigation = navigations.get(Math.min(i, navigations.size() - 1));
            final boolean isFiller = i >= navigations.size();
            // For a grid, the last-item flag marks only the filler; for other types it marks the
            // final cell. The bottom border and margin go to the final cell, filler included. The
            // top border and margin go to the first cell only when no header sits above it.
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, mItemType)
                    .setGBLinkNavigation(navigation)
                    .setIsUnique(navigations.size() == 1)
                    .setSpanWidth(mSpanWidth)
                    .setIsFirstItem(i == 0)
                    .setIsLastItem(mItemType == WidgetIndicatorFactory.ITEM_NAVIGATION_GRID ? isFiller : i == count - 1)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShowBorderTop(i == 0 && !hasHeader)
                    .setShowBorderBottom(i == count - 1)
                    .setShoulApplyMarginTop(i == 0 && !hasHeader)
                    .setShoulApplyMarginBottom(i == count - 1)
                    .setId(mWidgetId + "_" + i)
                    .setClickListener(isFiller ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GBLinkNavigationController.openLinkNavigation(mContext, navigation.getLink(), false);
                        }
                    })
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
