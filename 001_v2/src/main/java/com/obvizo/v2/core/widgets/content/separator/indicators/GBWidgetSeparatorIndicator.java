/*
 * Turns a separator widget item into a recycler cell. getViewCell builds a WSeparatorView,
 * getUIParameters reads the widget's separator color and height into a private UIParams, initCell
 * applies both to the separator container, and refreshCell reruns the base refresh and then
 * manageMargins on each bind. Color and height are set only in initCell, so a later rebind changes
 * margins but not the separator's look.
 */
package com.obvizo.v2.core.widgets.content.separator.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.separator.views.WSeparatorView;

public class GBWidgetSeparatorIndicator extends WidgetBaseIndicator {

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WSeparatorView(context);
    }

    public GBWidgetSeparatorIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
        // Both casts assume the holder's view is a WSeparatorView from getViewCell and the
        // parameters are the UIParams built by getUIParameters; any other type throws
        // ClassCastException.
        WSeparatorView listcell = (WSeparatorView) holder.getView();
        UIParams uiParams = (UIParams) parameters;
        listcell.getSeparatorContainer().setBackgroundColor(uiParams.separatorColor);
        // The layout params are read, changed and set back, because setLayoutParams is what makes
        // the view lay out again with the new height.
        ViewGroup.LayoutParams params = listcell.getSeparatorContainer().getLayoutParams();
        // The configured height passes through UiUtils.convertDpToPixel before it becomes the
        // container's height.
        params.height = UiUtils.convertDpToPixel(uiParams.separatorHeight);
        listcell.getSeparatorContainer().setLayoutParams(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapt, CommonListCellBaseUIParameters param,
            int adapterPosition, final int cellVisibilityPosition) {

        super.refreshCell(holder, adapt, param, adapterPosition, cellVisibilityPosition);

        // The holder is cast to RecyclerView.ViewHolder to reach itemView, so the
        // GBRecyclerViewHolder given here must also be a RecyclerView.ViewHolder.
        RecyclerView.ViewHolder vHolder = (RecyclerView.ViewHolder) holder;
        WSeparatorView listcell = (WSeparatorView) vHolder.itemView;
        manageMargins(listcell, param);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String parentId) {
        return new UIParams().generateWidgetParameters(parentId, getObjectData().getWidgetId());
    }

    /**
     * As a non-static inner class, each UIParams holds a reference to the indicator that created
     * it.
     */
    private class UIParams extends WidgetCommonBaseUIParameters {
        public int separatorColor;
        public int separatorHeight;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String parentId, String generalId) {

            super.generateWidgetParameters(parentId, generalId);

            separatorColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(generalId);
            separatorHeight = WidgetsSettings.getGbsettingsWidgetsSeparatorHeight(generalId);

            return this;
        }
    }
}
