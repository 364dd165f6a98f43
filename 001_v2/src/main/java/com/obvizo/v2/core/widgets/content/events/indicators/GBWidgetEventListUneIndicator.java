/*
 * Binds one event to a list cell that can show a large background image behind its text.
 * getViewCell creates the WEventListUneCell and initCell applies the widget's UI parameters once.
 * refreshCell runs the base refreshCell first, then sets title, address, date, hours and the image
 * from the event. It applies borders, margins and corners, and hides the divider on the first item
 * and on a rounded last item. It casts its parameters to the type getUIParameters returns.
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
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventListUneCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventListUneIndicator extends WidgetEventBaseIndicator {
    
    public GBWidgetEventListUneIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventListUneCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        // The cast holds only for views made by getViewCell.
        WEventListUneCell currentCell = (WEventListUneCell) holder.itemView;
        currentCell.initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int pageIndex) {
        super.refreshCell(holder, adapter, parameters, position, pageIndex);
        WEventListUneCell currentCell = (WEventListUneCell) holder.itemView;
        WEventListUneCell.WEventListUneUIParameters currentParameters = (WEventListUneCell.WEventListUneUIParameters) parameters;
        // An empty title hides the title view and skips the premium setup.
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle())) {
            currentCell.getItemTitleView().setVisibility(View.VISIBLE);

            if(getObjectData().getGbEvent().isAvailableForSubscription()){
                // The fallback premium font size is 30, used when the Une title font size is zero
                // or negative.
                int fontSize = currentParameters.mUneTitleFont.getSize() > 0 ? currentParameters.mUneTitleFont.getSize() : 30;
                currentCell.getItemTitleView().configurePremiumItem(fontSize ,new SpannableString(getObjectData().getGbEvent().getTitle()).toString());
            } else {
                currentCell.getItemTitleView().configurePremiumItem(new SpannableString(getObjectData().getGbEvent().getTitle()).toString());
            }
        } else {
            currentCell.getItemTitleView().setVisibility(View.GONE);
        }

        // The address shows only when it passes the string check and mShowInfos is true; otherwise
        // the container is GONE.
        if ((Utils.isStringNonNull(getObjectData().getGbEvent().getAddress())) && parameters.mShowInfos) {
            currentCell.getViewAddressContainer().setVisibility(View.VISIBLE);
            currentCell.getViewTextAddress().setText(getObjectData().getGbEvent().getAddress());
        } else {
            currentCell.getViewAddressContainer().setVisibility(View.GONE);
        }

        // The last flag is true only for an all-day event while bullets show hours.
        currentCell.setDateText(dayEvent, monthEvent, timeText,mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && getObjectData().getGbEvent().isAllDay());

        // date_hours
        if (Utils.isStringNonNull(eventTime)) {
            currentCell.getViewTextTexts().setVisibility(View.VISIBLE);
            currentCell.getViewTextTexts().setText(eventTime);
        } else {
            currentCell.getViewTextTexts().setVisibility(View.GONE);
        }

        // The overlay and the background image are shown or hidden together, so the overlay never
        // appears without an image.
        String urlThumbLarge = getObjectData().getGbEvent().getXLargeThumbnailByDensity();

        // Without a valid URL the loader is not called at all, and both views are GONE.
        if(Utils.isStringNonNull(urlThumbLarge)){
            currentCell.getViewFrameImageOverlay().setVisibility(View.VISIBLE);
            currentCell.getViewImageBackground().setVisibility(View.VISIBLE);

            // The default bitmap covers the image while it loads, and the fade plugin animates it
            // in.
            GBImageLoader.Companion.init()
                    .url(urlThumbLarge)
                    .displayInto(currentCell.getViewImageBackground())
                    .defaultBitmap(parameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            currentCell.getViewFrameImageOverlay().setVisibility(View.GONE);
            currentCell.getViewImageBackground().setVisibility(View.GONE);
        }

        manageBorders(currentCell, parameters);
        manageMargins(currentCell, parameters);
        // Corners come after borders and margins; the shape type read below is the same one the
        // corners use.
        manageWidgetCorners(currentCell,parameters);
        
        // The divider is hidden on the first item, and on the last item unless the shape is SHARP.
        // A single item that is both first and last has none, and a middle item always has one.
        if (widgetItem.isFirstItem() || (widgetItem.isLastItem() && (parameters.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP))) {
            currentCell.showBottomDivider(false);
        } else {
            currentCell.showBottomDivider(true);
        }
    }

    @Override
    public WEventListUneCell.WEventListUneUIParameters getUIParameters(String modelParameters) {
        // Builds a fresh parameter object from the model string, keyed by this item's widget id.
        return new WEventListUneCell.WEventListUneUIParameters().generateWidgetParameters(modelParameters, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Narrows the base class's data to GBWidgetEvent; any other data type throws
        // ClassCastException.
        return (GBWidgetEvent)super.getObjectData();
    }
}
