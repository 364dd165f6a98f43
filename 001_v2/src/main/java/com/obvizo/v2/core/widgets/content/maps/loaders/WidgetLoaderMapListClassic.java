/*
 * Turns a loaded list of content items into one classic list row per map place, then tells the
 * widget its data is ready. The item limit, output list, context and navigation helper come from
 * the base loader, and each row's click opens the map detail for that row.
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

public class WidgetLoaderMapListClassic extends WidgetLoaderMapBase {

    public WidgetLoaderMapListClassic(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Returns true like the split and visual list loaders; only the map view loader returns false.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    /**
     * The input is trimmed to at most mNbItems entries and copied into a new list, because subList
     * is only a view of dataList while the click listeners keep the trimmed list. With 5 entries
     * and mNbItems of 3, items holds entries 0 to 2. A negative mNbItems makes subList throw.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {

        // Only keeps the "mNbItems" first items
        final List<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Earlier rows are dropped so each call rebuilds the output instead of appending to it;
        // notifyDataRefreshed at the end runs even when no row was built.
        mWidgetItems.clear();

        // The first row's top border and top margin are only applied when no header is shown.
        final boolean isWidgetHeaderEnable = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int i = 0; i < items.size(); i++) {

            // Entries that are not GBMaps are skipped, but i still counts them, so each row's
            // index points into the full trimmed list.
            if (items.get(i) instanceof GBMaps) {
                final GBMaps place = (GBMaps) items.get(i);

                // Fix item index because it's used by a listener
                final int itemPosition = i;

                // With three places and no header, row 0 gets top border, top margin and top
                // corners, and row 2 gets bottom border, bottom margin, bottom corners and the
                // last-item flag. Every row keeps left and right corners and a span of one.
                mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 16)
                        .setPlace(place)
                        .setSpanWidth(1)
                        .setId(place.getId())
                        .setIsLastItem(i == items.size() - 1)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isWidgetHeaderEnable)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShoulApplyMarginTop(i == 0 && !isWidgetHeaderEnable)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setShouldApplyTopCorners(i == 0)
                        .setShouldApplyBottomCorners(i == items.size() - 1)
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyRightCorners(true)
                        .setClickListener(new View.OnClickListener() {
                            // The detail intent receives the whole trimmed list and this row's
                            // index, not only this place, and opens with the forward animations.
                            @Override
                            public void onClick(View v) {
                                // Navigate to the corresponding detail
                                Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }

        // Notify widget that data has been loaded
        notifyDataRefreshed();
    }
}
