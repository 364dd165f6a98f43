/*
 * Draws the legal widget's cell. getViewCell makes a WLegalCell, initCell styles it with the
 * parameters getUIParameters builds for this widget, and refreshCell puts the current "text"
 * setting in it, then applies margins and corners. The casts in initCell and refreshCell hold only
 * when the holder's view came from getViewCell and the parameters came from getUIParameters.
 */
package com.obvizo.v2.core.widgets.legal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Indicator for the legal widget: its text (the widget's "text" setting) above a separator.
 */
public class GBWidgetLegalIndicator extends WidgetBaseIndicator {

    public GBWidgetLegalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WLegalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        ((WLegalCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int viewType) {
        super.refreshCell(holder, adapter, uiParameters, position, viewType);
        WLegalCell cell = (WLegalCell) holder.itemView;
        // The text is read from the settings on every refresh, so a changed text shows at the next
        // refresh without a new cell.
        cell.getTextView().setText(WidgetsSettings.getGbsettingsWidgetsText(widgetItem.getWidgetId()));
        manageMargins(cell, uiParameters);
        manageWidgetCorners(cell, uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }
}
