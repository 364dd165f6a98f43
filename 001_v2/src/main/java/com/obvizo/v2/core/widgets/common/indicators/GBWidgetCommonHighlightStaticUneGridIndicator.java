/*
 * Adapts an uneven highlight static grid widget item to the recycler. refreshCell binds the title,
 * description and background bitmap from the parameters built by getUIParameters. It pads only the
 * bottom when the item hides its bottom border, then applies margins by cell index. Unlike the
 * regular grid indicator, it adds no side padding between cells and does no image sizing.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticUneGridCell;

public class GBWidgetCommonHighlightStaticUneGridIndicator extends WidgetBaseIndicator {

    public GBWidgetCommonHighlightStaticUneGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WCommonHighlightStaticUneGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, final GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, final int position, final int cellIndex) {
        super.refreshCell(holder, adapter, parameters, position, cellIndex);
        WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
        // This cast holds only for parameters created by getUIParameters in this class.
        WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters tParameters = (WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters) parameters;

        cell.getViewTextTitle().setText(tParameters.mTitle);
        cell.getViewTextSubtitle().setText(tParameters.mDescription);
        // The bitmap comes from DataManager using the cell background image key carried in the
        // parameters.
        cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(tParameters.mCellBackgroundImage));

        // Stays 0 when the item shows its bottom border. Otherwise it becomes the pixel size of
        // widget_margin10.
        int dividerBottomMargin = 0;
        if(! getObjectData().showBorderBottom())
            dividerBottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_margin10);

        // All four sides are set on every refresh, so left, right and top are reset to 0 on
        // recycled views whatever the cell index.
        cell.getWidgetContent().setPadding(0, 0, 0,dividerBottomMargin);

        // Same margin call as the regular grid indicator, with this cell's index and false for the
        // last flag.
        manageMargins(cell, parameters, cellIndex, 2, false);

    }

    @Override
    public WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters getUIParameters(String sectionId) {
        // Produces the parameter subtype that refreshCell casts to, using the wrapped item's
        // widget id.
        return new WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }
}
