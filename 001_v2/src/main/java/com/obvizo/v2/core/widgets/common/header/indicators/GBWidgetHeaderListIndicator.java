/*
 * Adapts a header widget item to the recycler: getViewCell creates a WHeaderCell, initCell styles
 * it, and refreshCell binds the title and applies borders and margins. getUIParameters builds the
 * WidgetHeaderUIParameters that the cell later expects. The parameters passed to initCell must
 * come from it, because WHeaderCell.initUI casts them to that type. getObjectData assumes the
 * wrapped item is a GBWidgetHeader.
 */
package com.obvizo.v2.core.widgets.common.header.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;

public class GBWidgetHeaderListIndicator extends WidgetBaseIndicator {

    public GBWidgetHeaderListIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WHeaderCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WHeaderCell cell = (WHeaderCell) holder.itemView;
        // WHeaderCell.initUI casts again to WidgetHeaderUIParameters, so any other parameter type
        // fails with ClassCastException.
        cell.initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetHeaderUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetHeader getObjectData() {
        // Throws ClassCastException if this indicator was built with an item that is not a
        // GBWidgetHeader.
        return (GBWidgetHeader) widgetItem;
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, final GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, final int position, final int cellIndex) {
        // The base refresh runs first, and this override then layers the header-specific binding
        // on top.
        super.refreshCell(holder, adapter, parameters, position, cellIndex);
        WHeaderCell cell = (WHeaderCell)holder.itemView;

        cell.mTitle.setText(getObjectData().getTitle());

        manageBorders(cell, parameters);
        // The cell index is fixed at 0, and the last flag comes from the item's
        // only-vertical-margins setting.
        manageMargins(cell, parameters, 0, 1, getObjectData().isOnlyVerticalMargins());

        // Placed after manageBorders, so hiding the side borders is the last border change in this
        // refresh.
        if(getObjectData().isOnlyVerticalMargins())
            ((WHeaderCell) holder.getView()).hideSideBorders();
    }

}
