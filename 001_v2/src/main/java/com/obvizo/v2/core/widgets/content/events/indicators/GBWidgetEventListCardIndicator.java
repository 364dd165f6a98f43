/*
 * Binds one event to a list card cell whose look depends on the card view type given at
 * construction. initCell applies the UI parameters and card type once, and for SPLIT cards also
 * the widget background shape. refreshCell runs the base refreshCell first, then fills title,
 * address, date, hours and thumbnail from the event, and sets borders and margins. It casts its
 * parameters to the type getUIParameters returns.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventListCardIndicator extends WidgetEventBaseIndicator {

    /**
     * Fixed per instance; read in initCell for styling and in refreshCell for the bottom margin of
     * SPLIT cards.
     */
    private WEventListCardCell.CardViewType cardViewType;

    public GBWidgetEventListCardIndicator(GBWidgetItem widgetItem, WEventListCardCell.CardViewType type) {
        super(widgetItem);
        cardViewType = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WEventListCardCell currentCell = (WEventListCardCell) holder.itemView;
        currentCell.initUI((WidgetCommonBaseUIParameters)parameters);
        // The card type is set before the SPLIT check so the cell knows its layout when the shape
        // is applied.
        currentCell.setCurrentCardViewType(cardViewType);
        if(cardViewType == WEventListCardCell.CardViewType.SPLIT){
            currentCell.applyWidgetBackgroundShape((WidgetCommonBaseUIParameters) parameters);
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int pageIndex) {
        super.refreshCell(holder, adapter, parameters, position, pageIndex);
        WEventListCardCell currentCell = (WEventListCardCell) holder.itemView;
        WEventListCardCell.WEventListCardUIParameters currentParameters = (WEventListCardCell.WEventListCardUIParameters) parameters;

        currentCell.getItemTitleView().setVisibility(View.VISIBLE);
        if(getObjectData().getGbEvent().isAvailableForSubscription()){
            // A premium title uses the Une title font size, falling back to 26 when that size is
            // zero or negative; size 0 gives 26.
            int fontSize = currentParameters.mUneTitleFont.getSize() > 0 ? currentParameters.mUneTitleFont.getSize() : 26;
            currentCell.getItemTitleView().configurePremiumItem(fontSize ,new SpannableString(getObjectData().getGbEvent().getTitle()).toString());
        } else {
            currentCell.getItemTitleView().configurePremiumItem(new SpannableString(getObjectData().getGbEvent().getTitle()).toString());
        }

        // The address shows only when it passes the string check and the parameters allow infos.
        if ((Utils.isStringNonNull(getObjectData().getGbEvent().getAddress())) && parameters.mShowInfos) {
            currentCell.getViewAddressContainer().setVisibility(View.VISIBLE);
            currentCell.getViewTextAddress().setText(getObjectData().getGbEvent().getAddress());
        } else {
            // The text is cleared and the container made INVISIBLE, so the card keeps its height
            // while no stale address remains.
            currentCell.getViewTextAddress().setText("");
            currentCell.getViewAddressContainer().setVisibility(View.INVISIBLE);
        }

        currentCell.setDateText(dayEvent, monthEvent, timeText,mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && getObjectData().getGbEvent().isAllDay());

        if (Utils.isStringNonNull(eventTime)) {
            currentCell.getViewTextDateHours().setVisibility(View.VISIBLE);
            currentCell.getViewTextDateHours().setText(eventTime);
        } else {
            currentCell.getViewTextDateHours().setVisibility(View.GONE);
        }

        // No default bitmap is set here, unlike the other event indicators.
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbEvent().getXLargeThumbnailByDensity())
                .displayInto(currentCell.getViewImageThumbnail())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        manageBorders(currentCell, parameters);
        manageMargins(currentCell, parameters);

        // For SPLIT cards other than the last, the bottom margin takes the left margin value, and
        // the current paddings are reused for the other three sides. It runs after manageMargins,
        // so these are the last margins applied to the cell.
        if (!widgetItem.isLastItem() && cardViewType == WEventListCardCell.CardViewType.SPLIT) {
            currentCell.setWidgetMargins(currentCell.getPaddingLeft(), currentCell.getPaddingTop(), currentCell.getPaddingRight(), parameters.mMarginLeft);
        }
    }

    @Override
    public WEventListCardCell.WEventListCardUIParameters getUIParameters(String modelParameters) {
        // Builds a fresh parameter object from the model string, keyed by this item's widget id.
        return new WEventListCardCell.WEventListCardUIParameters().generateWidgetParameters(modelParameters, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Narrows the base class's data to GBWidgetEvent; any other data type throws
        // ClassCastException.
        return (GBWidgetEvent)super.getObjectData();
    }
}
