/*
 * Binds one event to a classic list cell, which has text and date parts but no image. getViewCell
 * creates the cell and initCell applies the widget's UI parameters once. refreshCell runs the base
 * refreshCell first, then sets title, address, date and hours from the event. Last, it applies
 * borders, margins and corners and decides whether the bottom divider is drawn.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventListClassicCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventListClassicIndicator extends WidgetEventBaseIndicator {

    public GBWidgetEventListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        // The cast holds only for views made by getViewCell.
        WEventListClassicCell currentCell = (WEventListClassicCell) holder.itemView;
        currentCell.initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int pageIndex) {
        super.refreshCell(holder, adapter, parameters, position, pageIndex);
        WEventListClassicCell currentCell = (WEventListClassicCell) holder.itemView;
        
        // A title that fails the string check hides the whole title view, and no premium setup is
        // done.
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle())) {
            currentCell.getItemTitleView().setVisibility(View.VISIBLE);
            if(getObjectData().getGbEvent().isAvailableForSubscription()){
                // The fallback premium font size is 18; a configured size of 0 gives 18, and 14
                // stays 14.
                int fontSize = parameters.mTitleFont.getSize() > 0 ? parameters.mTitleFont.getSize() : 18;
                currentCell.getItemTitleView().configurePremiumItem(fontSize ,new SpannableString(getObjectData().getGbEvent().getTitle()).toString());
            } else {
                currentCell.getItemTitleView().configurePremiumItem(new SpannableString(getObjectData().getGbEvent().getTitle()).toString());
            }
        }  else {
            currentCell.getItemTitleView().setVisibility(View.GONE);
        }

        // Both a valid address and mShowInfos are needed; otherwise the container is GONE and
        // takes no space.
        if ((Utils.isStringNonNull(getObjectData().getGbEvent().getAddress())) && parameters.mShowInfos) {
            currentCell.getViewAddressContainer().setVisibility(View.VISIBLE);
            currentCell.getViewTextAddress().setText(getObjectData().getGbEvent().getAddress());
        } else {
            currentCell.getViewAddressContainer().setVisibility(View.GONE);
        }

        // The last flag is true only for an all-day event while bullets show hours.
        currentCell.setDateText(dayEvent, monthEvent, timeText,mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && getObjectData().getGbEvent().isAllDay());

        // The hours text is hidden with GONE when eventTime fails the string check.
        if (Utils.isStringNonNull(eventTime)) {
            currentCell.getViewTextTexts().setVisibility(View.VISIBLE);
            currentCell.getViewTextTexts().setText(eventTime);
        } else {
            currentCell.getViewTextTexts().setVisibility(View.GONE);
        }

        manageBorders(currentCell, parameters);
        manageMargins(currentCell, parameters);
        // Corners are handled here because the shape type also decides the divider below.
        manageWidgetCorners(currentCell, parameters);

        // The divider is hidden only on the last item of a non-SHARP shape. A rounded last item
        // has no divider, a SHARP last item keeps it, and every other item keeps it.
        if (widgetItem.isLastItem() && (parameters.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP)) {
            currentCell.showBottomDivider(false);
        } else {
            currentCell.showBottomDivider(true);
        }
    }

    @Override
    public WEventListClassicCell.WEventListClassicUIParameters getUIParameters(String modelParameters) {
        // Builds a fresh parameter object from the model string, keyed by this item's widget id.
        return new WEventListClassicCell.WEventListClassicUIParameters().generateWidgetParameters(modelParameters, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Narrows the base class's data to GBWidgetEvent; any other data type throws
        // ClassCastException.
        return (GBWidgetEvent)super.getObjectData();
    }
}
