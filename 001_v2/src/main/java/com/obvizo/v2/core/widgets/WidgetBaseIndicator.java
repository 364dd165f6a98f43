/*
 * Base indicator that ties one GBWidgetItem to a list cell. The constructor copies span width,
 * rank positions and group id from the item. It also builds a UI-parameter key from the view type
 * and widget id, and setViewType rebuilds that key whenever the type changes. refreshCell attaches
 * the item's click listener and navbar rule, and onPostRefreshCell tells dynamic cells to reload.
 * Subclasses call manageMargins, manageBorders and manageWidgetCorners during refresh to apply the
 * item's flags to a WidgetCommonCell. These helpers cast the parameters to
 * WidgetCommonBaseUIParameters, so callers must pass that type.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * Base Widget dynamic cell indicator
 *
 */

public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, Object, CommonListCellBaseUIParameters> {

    /**
     * The item this indicator draws; getObjectData returns it.
     */
    protected GBWidgetItem widgetItem;

    /**
     * Key returned by getUIParamsId, kept in step with the view type.
     */
    protected String uiParamId;

    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        this.widgetItem = widgetItem;
        this.setViewWidth(this.widgetItem.getSpanWidth());
        // String concatenation builds the key: view type 3 with widget id "w1" gives "3w1". At
        // this point the view type is still whatever the base class holds before any setViewType
        // call.
        this.uiParamId = this.getViewType() + this.widgetItem.getWidgetId();

        this.setRankPositionList(widgetItem.getWidgetRankPosition());
        //Setting the rank position in the child list
        this.setRankChildListPosition(widgetItem.getWidgetGroupChildPosition());
        //Setting the group id
        this.setGroupId(widgetItem.getWidgetId());
    }

    @Override
    public String getUIParamsId() {
        return this.uiParamId;
    }

    @Override
    public void setViewType(int viewtype) {
        super.setViewType(viewtype);
        // Rebuilt after super so the key uses the new view type.
        this.uiParamId = this.getViewType() + this.widgetItem.getWidgetId();
    }

    @Override
    public GBWidgetItem getObjectData() {
        return this.widgetItem;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters baseUIParameters, int position, int viewType) {

        // The listener is set on every refresh, so a reused view gets the current item's listener.
        holder.itemView.setOnClickListener(widgetItem.getClickListener());

        View widgetCell = holder.itemView;
        // Only navbar-aware cells get the begin-under-navbar rule.
        if (widgetCell instanceof WidgetUnderNavbarCommonCell) {
            ((WidgetUnderNavbarCommonCell) widgetCell).initNavbarRules(getObjectData().shouldBeginUnderNavbar());
        }
    }

    @Override
    public void onPostRefreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams,
                                     int position, int viewType) {
        // The base post-refresh runs before dynamic cells are told to reload.
        super.onPostRefreshCell(holder, adapter, uiParams, position, viewType);

        //notify dynamic cells that their data changed
        if (holder.getView() instanceof IWidgetDynamicCell) {
            ((IWidgetDynamicCell) holder.getView()).notifyDataSetChanged();
        }
    }

    /**
     * A border shows only on a side that has a non-zero margin. The position and column count are
     * ignored here and left to overriding subclasses.
     */
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int itemPosition, int colsCount) {
        return uiParameters.mMarginLeft != 0;
    }

    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int itemPosition, int colsCount) {
        return uiParameters.mMarginRight != 0;
    }

    protected void manageMargins(WidgetCommonCell widgetCell, CommonListCellBaseUIParameters uiParameters) {
        // A single-column call: column 0 of 1.
        this.manageMargins(widgetCell, uiParameters, 0, 1);
    }

    protected void manageMargins(WidgetCommonCell widgetCell, CommonListCellBaseUIParameters uiParameters,
                                 int itemPositionColumn, int colsCount) {
        // Keeps horizontal margins by passing false.
        this.manageMargins(widgetCell, uiParameters, itemPositionColumn, colsCount, false);
    }

    protected void manageMargins(WidgetCommonCell
                                         widgetCell, CommonListCellBaseUIParameters uiParameters, int itemPositionColumn,
                                 int colsCount, boolean onlyVerticalMargin) {
        WidgetCommonBaseUIParameters widgetUIParameters = (WidgetCommonBaseUIParameters) uiParameters;
        // Top and bottom margins apply only when the item's flags allow them.
        int topMargin = widgetItem.shoudlApplyMarginTop() ? widgetUIParameters.mMarginTop : 0;
        int bottomMargin = widgetItem.shouldApplyMarginBottom() ? widgetUIParameters.mMarginBottom : 0;
        // A full span width is an exact float compare with 1.0. Both side margins then apply,
        // unless onlyVerticalMargin zeroes them.
        if (getObjectData().getSpanWidth() == 1.0F) {
            widgetCell.setWidgetMargins(onlyVerticalMargin ? 0 : widgetUIParameters.mMarginLeft, topMargin, onlyVerticalMargin ? 0 : widgetUIParameters.mMarginRight, bottomMargin);
        } else {
            // For partial spans, only the first column gets the left margin and only the last gets
            // the right. With 3 columns, column 1 gets neither, and column 2 gets the right margin
            // since 2+1 == 3.
            int leftMargin = itemPositionColumn == 0 && !onlyVerticalMargin ? widgetUIParameters.mMarginLeft : 0;
            int rightMargin = itemPositionColumn + 1 == colsCount && !onlyVerticalMargin ? widgetUIParameters.mMarginRight : 0;
            widgetCell.setWidgetMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }

    protected void manageBorders(WidgetCommonCell widgetCell, CommonListCellBaseUIParameters uiParameters) {
        this.manageBorders(widgetCell, uiParameters, 0, 1);
    }

    protected void manageBorders(WidgetCommonCell widgetCell, CommonListCellBaseUIParameters uiParameters,
                                 int itemPositionColumn, int colsCount) {
        WidgetCommonBaseUIParameters widgetUIParameters = (WidgetCommonBaseUIParameters) uiParameters;
        // Top and bottom borders come from item flags; left and right come from the overridable
        // margin checks.
        widgetCell.showBorders(
                this.showLeftBorder(widgetUIParameters, itemPositionColumn, colsCount),
                widgetItem.showBorderTop(),
                this.showRightBorder(widgetUIParameters, itemPositionColumn, colsCount),
                widgetItem.showBorderBottom());
    }

    protected void manageWidgetCorners(WidgetCommonCell widgetCell, CommonListCellBaseUIParameters uiParameters) {
        // The shape comes from the parameters, while each corner flag comes from the widget item.
        widgetCell.manageWidgetCorners(
                ((WidgetCommonBaseUIParameters) uiParameters).mBackgroundShape,
                widgetItem.shouldApplyLeftCorners(),
                widgetItem.shouldApplyTopCorners(),
                widgetItem.shouldApplyRightCorners(),
                widgetItem.shouldApplyBottomCorners());
    }
}
