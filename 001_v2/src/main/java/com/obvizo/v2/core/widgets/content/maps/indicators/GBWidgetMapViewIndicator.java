/*
 * Shows the widget's map places on a single map cell. refreshCell sizes the cell to the widget
 * height, filters the place list, and then asks the map view for its GoogleMap asynchronously
 * before drawing the points. The filtered list and the section id are captured when refreshCell
 * runs and are used later in the callback. If no items remain after filtering, the map is not
 * touched and only the margins are applied.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapViewCell;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.List;

public class GBWidgetMapViewIndicator extends WidgetBaseIndicator {

    public GBWidgetMapViewIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public GBWidgetMapViewItem getObjectData() {
        return (GBWidgetMapViewItem) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int viewType) {
        super.refreshCell(holder, recyclerAdapter, uiParameters, position, viewType);
        final WMapViewCell cell = (WMapViewCell) holder.itemView;

        // The height comes from the data item, so the cell is resized on every refresh rather than
        // once in initCell.
        cell.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getObjectData().getWidgetHeight()));
        final List<GBWidgetItem> gbWidgetItems = getMapListWidgets();

        if (!gbWidgetItems.isEmpty()) {
            // The section id is read from the first remaining item only, and the list is known to
            // be non-empty at this point.
            final String mapSectionId = gbWidgetItems.get(0).getParentWidgetSectionId();
            cell.getMapView().getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The device location layer is turned off before the points are drawn.
                    googleMap.setMyLocationEnabled(false);
                    cell.refreshMapPoints(googleMap, gbWidgetItems, mapSectionId, GBWidgetMapViewIndicator.this.getObjectData().getWidgetId());
                }
            });
        }
        manageMargins(cell, uiParameters);
    }

    // Drops the places locked behind a subscription from the widget items list
    private List<GBWidgetItem> getMapListWidgets() {
        final List<GBWidgetItem> mapsListModels = getObjectData().getWidgetItemsList();
        if (!mapsListModels.isEmpty()) {
            for (int i = 0; i < mapsListModels.size(); i++) {
                // Items that are not GBWidgetMap are kept as they are.
                if (mapsListModels.get(i) instanceof GBWidgetMap) {
                    final GBWidgetMap modelItem = (GBWidgetMap) mapsListModels.get(i);
                    if (modelItem.getPlace().isAvailableForSubscription() && !modelItem.getPlace().isFullVersion()) {
                        mapsListModels.remove(i);
                        // Stepping back after a removal re-checks the item that shifted into index
                        // i. For [A locked, B locked, C], A is removed at i=0, B then moves to 0
                        // and is removed too, leaving [C].
                        i--;
                    }
                }
            }
        }

        // The list returned is the object obtained from getWidgetItemsList, with the removals
        // applied to it in place.
        return mapsListModels;
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String author) {
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(author, widgetItem.getWidgetId());
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapViewCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        final WMapViewCell viewHolder = (WMapViewCell) holder.itemView;
        viewHolder.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }
}
