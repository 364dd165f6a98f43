/*
 * Builds one visual list row per map place among the first mNbItems content items and then tells
 * the widget the data is ready. Each row carries its place, border and margin flags, a click that
 * opens the map detail, and the base loader's per-index answer on beginning under the navigation
 * bar.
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

public class WidgetLoaderMapListVisual extends WidgetLoaderMapBase {

    public WidgetLoaderMapListVisual(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    /**
     * Copying the trimmed view detaches it from dataList, which matters because the click
     * listeners hold on to items. For 6 entries and mNbItems of 2, only entries 0 and 1 stay.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {

        // Only keeps the "mNbItems" first items
        final List<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Each call replaces the previous rows rather than adding to them.
        mWidgetItems.clear();

        // Read once per rebuild; it suppresses the first row's top border and top margin when
        // true.
        final boolean isWidgetHeaderEnable = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int i = 0; i < items.size(); i++) {

            // Items that are not places are skipped, yet their index still counts toward first and
            // last checks.
            if (items.get(i) instanceof GBMaps) {
                final GBMaps place = (GBMaps) items.get(i);

                // Fix item index because it's used by a listener
                final int itemPosition = i;

                // With one place and no header, that row gets top and bottom borders and both
                // margins; with the header on, it keeps only the bottom ones.
                mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 19)
                        .setPlace(place)
                        .setSpanWidth(1)
                        .setId(place.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isWidgetHeaderEnable)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShoulApplyMarginTop(i == 0 && !isWidgetHeaderEnable)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            // The detail receives all trimmed items and the clicked row's index.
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
