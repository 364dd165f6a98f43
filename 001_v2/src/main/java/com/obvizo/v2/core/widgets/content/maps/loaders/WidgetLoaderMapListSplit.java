/*
 * Builds one split list row per map place among the first mNbItems content items, then notifies
 * the widget. Rows use the base loader's state and open the map detail on click. Unlike the
 * classic loader, it sets no corner or last-item flags, and the base loader decides per row
 * whether it begins under the navigation bar.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapListSplit extends WidgetLoaderMapBase {

    public WidgetLoaderMapListSplit(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    /**
     * The trimmed list is copied because subList only views dataList while the click listeners
     * keep the list. For 4 entries and mNbItems of 10, all 4 are kept.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {

        // Only keeps the "mNbItems" first items
        final List<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Rows from an earlier call are removed before rebuilding.
        mWidgetItems.clear();

        // When the header is enabled, the first row gets no top border or top margin.
        final boolean isWidgetHeaderEnable = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // iMax holds the size once, since items is a local copy the loop never changes.
        for (int i = 0, iMax = items.size(); i < iMax; i++) {
            // Non-GBMaps entries produce no row but still take an index.
            if (items.get(i) instanceof GBMaps) {
                final GBMaps place = (GBMaps) items.get(i);

                // Fix item index because it's used by a listener
                final int itemPosition = i;

                // With two places and the header on, row 0 gets neither top border nor top margin,
                // and row 1 gets the bottom border and bottom margin. isUnderNavbarEnabled(i) is
                // asked per index.
                mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 18)
                        .setPlace(place)
                        .setSpanWidth(1)
                        .setId(place.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isWidgetHeaderEnable)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShoulApplyMarginTop(i == 0 && !isWidgetHeaderEnable)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            // Clicking passes the trimmed list and this row's index to the detail
                            // intent.
                            @Override
                            public void onClick(View v) {
                                // Navigate to the corresponding detail
                                Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        }).setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .build());
            }
        }

        // Notify widget that data has been loaded
        notifyDataRefreshed();
    }
}
