/*
 * Shows the places among the first mNbItems content items inside a single map view item instead of
 * one row per place. Each place is first built as a GBWidgetMap with its own click navigation into
 * a temporary list. That list becomes the children of one GBWidgetMapViewItem added to the base
 * loader's output, and the widget is notified afterwards.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapView extends WidgetLoaderMapBase {

	public WidgetLoaderMapView(Context context, String widgetId, WidgetLoaderListener listener) {
		super(context, widgetId, listener);
	}

    /**
     * Returns false, unlike the three list loaders, which return true.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

    /**
     * The trimmed entries are copied out of dataList because subList is only a view and the child
     * click listeners keep items.
     */
    @Override
	public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {

		// Only keeps the "mNbItems" first items
		final List<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

		mWidgetItems.clear();
		// This base-loader flag is set to true on every rebuild, before any item is added.
		mHeaderOnlyVerticalMargins = true;

        // Only the wrapper's top margin depends on the header setting; the child places ignore it.
        final boolean isWidgetHeaderEnable = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Places gather here instead of going straight into mWidgetItems, since they become
        // children of the map view item.
        final List<GBWidgetItem> mapItems = new ArrayList<GBWidgetItem>();
		for (int i = 0, iMax = items.size(); i < iMax; i++) {
			if (items.get(i) instanceof GBMaps) {
				GBMaps place = (GBMaps) items.get(i);

				// Fix item index because it's used by a listener
				final int itemPosition = i;

				// Child flags follow the index in items: the first place gets top border and
				// margin, the last gets bottom border and margin, and a single place gets all
				// four. No span width is set on children.
				mapItems.add(new GBWidgetMap.Builder(mWidgetId, 74)
                        .setPlace(place)
                        .setId(place.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShoulApplyMarginTop(i == 0)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            // The detail intent gets the whole trimmed list and this place's
                            // index.
                            @Override
                            public void onClick(View v) {
                                // Navigate to the corresponding detail
                                Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
						}).build());
			}
		}

        // All places are shown inside a single map view item
        if (!mapItems.isEmpty()) {
            // With no GBMaps in items, no wrapper is added, yet notifyDataRefreshed still runs
            // with mWidgetItems empty. The wrapper's height comes from a dimension resource, its
            // id appends "_MAPVIEW" to the widget id, and its bottom margin is always applied.
            mWidgetItems.add(new GBWidgetMapViewItem.Builder(mWidgetId,
                    74)
                    .setWidgetItemsList(mapItems)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_widget_height))
                    .setId(mWidgetId + "_MAPVIEW")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!isWidgetHeaderEnable)
                    .setShoulApplyMarginBottom(true)
                    .build());

		}

		// Notify widget that data has been loaded
		notifyDataRefreshed();
	}
	
}
