/*
 * Fills one event item into a minimal banner cell in a recycler list. getViewCell builds the
 * WEventBannerMinimalCell, initCell applies its style parameters, and refreshCell fills it with
 * the event's data. refreshCell calls the base refreshCell first, then reads the inherited date
 * fields dayEvent, monthEvent, timeText, eventTime and mBulletDisplay. Each optional part (title,
 * address, time, image with overlay) is shown only when its value passes Utils.isStringNonNull,
 * and is set to GONE otherwise.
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
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerMinimalCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventBannerMinimalIndicator extends WidgetEventBaseIndicator {

    public GBWidgetEventBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        // Both casts assume the holder's view came from getViewCell and the parameters from
        // getUIParameters; any other type throws ClassCastException.
        WEventBannerMinimalCell cell = (WEventBannerMinimalCell) holder.itemView;
        WEventBannerMinimalCell.UIParameters params = (WEventBannerMinimalCell.UIParameters) uiParams;
        cell.initUI(params);

    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int viewType) {
        // The base call must come first, because the date fields read further down are inherited
        // and used only after it returns.
        super.refreshCell(holder, adapter, uiParams, position, viewType);
        WEventBannerMinimalCell cell = (WEventBannerMinimalCell) holder.itemView;
        WEventBannerMinimalCell.UIParameters params = (WEventBannerMinimalCell.UIParameters) uiParams;

        // Cells are recycled, so every branch sets visibility explicitly; otherwise a reused cell
        // could keep the previous event's title, address, time or image.
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle())) {
            cell.getItemTitleView().setVisibility(View.VISIBLE);
            if (getObjectData().getGbEvent().isAvailableForSubscription()) {
                // A font size of zero or less falls back to 30; for example, a configured size of
                // 24 gives 24 and a size of 0 gives 30.
                int size = params.mUneTitleFont.getSize() > 0 ? params.mUneTitleFont.getSize() : 30;
                SpannableString spannableString = new SpannableString(getObjectData().getGbEvent().getTitle());
                cell.getItemTitleView().configurePremiumItem(size, spannableString.toString());
            } else {
                SpannableString spannableString = new SpannableString(getObjectData().getGbEvent().getTitle());
                // Events not available for subscription use the overload without a size, so the
                // cell's own title sizing applies.
                cell.getItemTitleView().configurePremiumItem(spannableString.toString());
            }
        } else {
            cell.getItemTitleView().setVisibility(View.GONE);
        }

        // The address row appears only when the widget parameters allow infos and the event has an
        // address that passes the string check.
        if (uiParams.mShowInfos && Utils.isStringNonNull(getObjectData().getGbEvent().getAddress()) && uiParams.mShowInfos) {
            cell.getAddressContainer().setVisibility(View.VISIBLE);
            cell.getAddressText().setText(getObjectData().getGbEvent().getAddress());
        }else {
            cell.getAddressContainer().setVisibility(View.GONE);
        }

        // The flag is true only when bullets display the hour and the event is all-day; any other
        // bullet setting, or an event with a set time, passes false.
        cell.setDateText(dayEvent, monthEvent, timeText, mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && getObjectData().getGbEvent().isAllDay());

        if(Utils.isStringNonNull(eventTime)) {
            cell.getTime().setVisibility(View.VISIBLE);
            cell.getTime().setText(eventTime);
        } else {
            cell.getTime().setVisibility(View.GONE);
        }

        // The image and its overlay are shown or hidden together, so the overlay never appears
        // over an empty image slot.
        String imagePath = getObjectData().getGbEvent().getXLargeThumbnailByDensity();
        if (Utils.isStringNonNull(imagePath)) {
            cell.getImage().setVisibility(View.VISIBLE);
            cell.getImageOverlay().setVisibility(View.VISIBLE);

            // The chain sets the source, the target view, cache use and a fade-in plugin before
            // loadImage starts the load; no default bitmap is set here.
            GBImageLoader.Companion.init()
                    .url(imagePath)
                    .displayInto(cell.getImage())
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            cell.getImage().setVisibility(View.GONE);
            cell.getImageOverlay().setVisibility(View.GONE);
        }
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Narrows the base object data to GBWidgetEvent, which every getGbEvent call in this class
        // depends on.
        return (GBWidgetEvent) super.getObjectData();
    }

    @Override
    public WEventBannerMinimalCell.UIParameters getUIParameters(String widgetUID) {
        // Builds a new parameter object on each call, keyed by the widget UID and the event's
        // widget id.
        return new WEventBannerMinimalCell.UIParameters().generateWidgetParameters(widgetUID, getObjectData().getWidgetId());
    }

}
