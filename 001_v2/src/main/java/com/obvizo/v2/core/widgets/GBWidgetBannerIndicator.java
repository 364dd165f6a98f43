/*
 * Binds one banner widget item to a cell holding a nested horizontal list of child widgets.
 * initCell builds the nested adapter, sets layout direction, swipe effect, pager dots and
 * background, and stores the adapter in a field. refreshCell reads that field, so initCell must
 * run first on the same instance. refreshCell reloads the nested list only when the adapter holds
 * a different widget id; otherwise it just applies margins and corners again. Reloading resizes
 * the list to the widget height, scrolls to the initial item and, for pager-style horizontal
 * lists, posts a small delayed fling.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * Banner Widget Indicator 
 *
 */
public class GBWidgetBannerIndicator extends WidgetBaseIndicator {

    /**
     * Nested adapter created in initCell and read by refreshCell; its current widget id records
     * whose items it last loaded.
     */
    private WidgetBannerRecyclerViewAdapter adapter;

    public GBWidgetBannerIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters uiParameters, int position, int viewType) {
        super.refreshCell(holder, adapter, uiParameters, position, viewType);
        // The cast holds because getViewCell creates only WidgetBannerCell views.
        final WidgetBannerCell cell = (WidgetBannerCell) holder.itemView;

        // The ids are compared case-insensitively. Repeated refreshes for the same widget skip the
        // reload, the scroll reset and the fling, so the nested list keeps its position.
        if (!this.adapter.getCurrentWidgetId().equalsIgnoreCase(widgetItem.getWidgetId())) {
            // The id is recorded before loading, so any later refresh of this widget finds a
            // match.
            this.adapter.setCurrentWidgetId(widgetItem.getWidgetId());
            // The list height is set to the widget height before the items are added.
            initRecyclerViewChildHeight(cell.mRecyclerView);
            // forceRefresh is true, so the loaded child items replace any earlier content.
            this.adapter.addListData(getObjectData().getWidgetItemsList(),true);
            // scrollToPosition jumps straight to the configured initial item without animating.
            cell.mRecyclerView.getLayoutManager().scrollToPosition(getObjectData().getInitialItemPositionSelection());
            //improvement for pager effect
            if ((cell.mRecyclerView.getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT
                    || cell.mRecyclerView.getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                    && cell.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) cell.mRecyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL
            ) {
                // A one-pixel-per-second horizontal fling, posted 100 ms later so it runs after
                // the new items are laid out. It runs only for a horizontal LinearLayoutManager
                // with the pager or carousel-pager effect.
                cell.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cell.mRecyclerView.fling(1, 0);
                    }
                }, 100);
            }

        }
        // Column 0 of 1 is both the first and the last column, so left and right margins both
        // apply unless getOnlyVerticalMargin zeroes them.
        manageMargins(cell, uiParameters, 0, 1, getObjectData().getOnlyVerticalMargin());
        manageWidgetCorners(cell, uiParameters);
    }

    @Override
    public View getViewCell(Context mContext, ViewGroup parent) {
        return new WidgetBannerCell(mContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters baseUIParameters) {
        // The cast requires the parameters produced by getUIParameters.
        WidgetBannerCell.WidgetBannerCellUIParameters uiParameters = (WidgetBannerCell.WidgetBannerCellUIParameters) baseUIParameters;
        WidgetBannerCell cell = (WidgetBannerCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) baseUIParameters);

        // The nested list always scrolls horizontally, whatever the outer list does.
        GBBaseAdapterConfigs configs = new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.HORIZONTAL).build();
        // A new adapter starts with an empty current widget id, so the next refreshCell compares
        // against that and loads this widget's items.
        adapter = new WidgetBannerRecyclerViewAdapter(cell.getContext(), configs, widgetItem.getWidgetId());
        cell.mRecyclerView.setGBAdapter(adapter);
        // For right-to-left widgets the layout is reversed, so the first item sits at the right
        // edge.
        if (uiParameters.mIsRtl && cell.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) cell.mRecyclerView.getLayoutManager()).setReverseLayout(true);
        }
        // refreshCell reads this effect again to decide whether to post the fling.
        cell.getRecyclerView().setSwipeHorizontalEffect(getObjectData().getSwipeHorizontalEffect());

        if (getObjectData().isDisplayPagerIndicator()) {
            cell.enablePagerIndicator(uiParameters);
        } else {
            cell.disablePagerIndicator();
        }
        // When enabled, the dots reuse the widget's bottom margin; otherwise they sit flush at the
        // bottom.
        if (getObjectData().isApplyIndicatorBottomMargin()) {
            cell.setPagerBottomMargin(baseUIParameters.mMarginBottom);
        } else {
            cell.setPagerBottomMargin(0);
        }
        //If shouldApply Cell Background is false, we make the background transparent : 
        if (!getObjectData().getShouldApplyWidgetBackgroundColor()) {
            // Only the widget content is cleared. Otherwise the background that the cell's initUI
            // already set stays in place.
            cell.getWidgetContent().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public WidgetBannerCell.WidgetBannerCellUIParameters getUIParameters(String sectionId) {
        // The subclass's generateWidgetParameters returns its own type, so the cast matches.
        return (WidgetBannerCell.WidgetBannerCellUIParameters) new WidgetBannerCell.WidgetBannerCellUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    public boolean isViewAllowedReuse() {
        return false;
    }

    @Override
    public GBWidgetBannerItem getObjectData() {
        return (GBWidgetBannerItem) super.getObjectData();
    }

    private void initRecyclerViewChildHeight(View recyclerView) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // LayoutParams.height is in pixels, so the widget height is applied as a pixel value.
        params.height = getObjectData().getWidgetHeight();
        recyclerView.setLayoutParams(params);
    }
}
