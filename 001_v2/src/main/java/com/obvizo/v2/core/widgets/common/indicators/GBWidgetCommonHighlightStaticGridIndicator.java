/*
 * Adapts a highlight static grid widget item to the recycler. refreshCell binds the title,
 * description and background bitmap from the parameters built by getUIParameters. It then pads the
 * content so neighbouring cells leave a gap between them. The background image is sized by span: a
 * full-width item gets a fixed height of half the screen width, and any other item switches back
 * to square sizing. Margins are applied last.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticGridCell;

public class GBWidgetCommonHighlightStaticGridIndicator extends WidgetBaseIndicator {

    public GBWidgetCommonHighlightStaticGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WCommonHighlightStaticGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, final GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, final int position, final int cellIndex) {
        super.refreshCell(holder, adapter, parameters, position, cellIndex);
        WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
        // The cast holds only for parameters created by getUIParameters below.
        WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters tParameters = (WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters) parameters;

        cell.getViewTextTitle().setText(tParameters.mTitle);
        cell.getViewTextSubtitle().setText(tParameters.mDescription);
        // The image is resolved from its settings key through the shared DataManager instance.
        cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(tParameters.mCellBackgroundImage));

        int dividerRightMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_margin11);
        int dividerBottomMargin = 0;
        // Bottom padding is added only when the item does not show a bottom border.
        if(! getObjectData().showBorderBottom())
            dividerBottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_margin10);

        // A cell at index 0 pads its right side and any other index pads its left, so two
        // side-by-side cells each contribute dividerRightMargin on their facing edges. A
        // full-width item (span 1.0) has no neighbour, so it gets no right padding.
        if(cellIndex == 0){
            int marginRight =  getObjectData().getSpanWidth() == 1.0f ? 0 : dividerRightMargin;
            // setPadding replaces all four sides, so padding left on a recycled view from an
            // earlier binding is overwritten.
            cell.getWidgetContent().setPadding(0, 0, marginRight,dividerBottomMargin);
        }else {
            cell.getWidgetContent().setPadding(dividerRightMargin, 0, 0,dividerBottomMargin);
        }

        final RelativeLayout.LayoutParams thImageParams = (RelativeLayout.LayoutParams)((ImageView) cell.getViewImageBackground()).getLayoutParams();
        final int screenWidth = UiUtils.getScreenWidth(GBApplication.getAppContext());
        // Exact float comparison: only a span of exactly 1.0f counts as full width. For example,
        // on a 1080 px wide screen the image height becomes 540 px.
        if(getObjectData().getSpanWidth() == 1.0f) {
            cell.getViewImageBackground().setSquareSizeEnabled(false);

            // Layout params are reassigned only when the height actually differs, which avoids a
            // new layout request on every rebind.
            if(thImageParams.height != (screenWidth/2)){
                thImageParams.height = screenWidth/2;
                ((ImageView) cell.getViewImageBackground()).setLayoutParams(thImageParams);
            }
        } else {
            // Resets a view that was previously sized for full span. When the height is already
            // WRAP_CONTENT, neither square sizing nor the params are touched.
            if(thImageParams.height != RelativeLayout.LayoutParams.WRAP_CONTENT) {
                cell.getViewImageBackground().setSquareSizeEnabled(true);


                thImageParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                ((ImageView) cell.getViewImageBackground()).setLayoutParams(thImageParams);
            }
        }

        // Margins are applied after the padding, and they use this cell's index.
        manageMargins(cell, parameters, cellIndex, 2, false);
    }

    @Override
    public WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters getUIParameters(String sectionId) {
        // Builds the parameter type that refreshCell casts to, keyed by the wrapped item's widget
        // id.
        return new WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }
}
