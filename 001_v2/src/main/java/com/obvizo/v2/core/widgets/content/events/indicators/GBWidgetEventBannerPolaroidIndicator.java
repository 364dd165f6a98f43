/*
 * Fills one event item into a polaroid-style banner cell in a recycler list, in the same way as
 * the minimal banner but without an image overlay. getViewCell creates the
 * WEventBannerPolaroidCell, initCell applies its UIParameters, and refreshCell binds the data.
 * refreshCell calls the base refreshCell before it reads the inherited date fields dayEvent,
 * monthEvent, timeText, eventTime and mBulletDisplay. The title, address, time and image each
 * depend on Utils.isStringNonNull and are set to GONE when the check fails.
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
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerPolaroidCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventBannerPolaroidIndicator extends WidgetEventBaseIndicator{

    public GBWidgetEventBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventBannerPolaroidCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        // The casts need the view built by getViewCell and the parameters produced by
        // getUIParameters; a mismatch throws ClassCastException.
        WEventBannerPolaroidCell cell = (WEventBannerPolaroidCell) holder.itemView;
        WEventBannerPolaroidCell.UIParameters params = (WEventBannerPolaroidCell.UIParameters) uiParams;
        cell.initUI(params);

    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int viewType) {
        // This must run before the inherited date and time fields are used below.
        super.refreshCell(holder, adapter, uiParams, position, viewType);
        WEventBannerPolaroidCell cell = (WEventBannerPolaroidCell) holder.itemView;
        WEventBannerPolaroidCell.UIParameters params = (WEventBannerPolaroidCell.UIParameters) uiParams;

        // Visibility is set on every path because the cell may be recycled from another event.
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle())) {
            cell.getItemTitleView().setVisibility(View.VISIBLE);
            if (getObjectData().getGbEvent().isAvailableForSubscription()) {
                // Subscription-available events get a sized premium title; a font size of zero or
                // less becomes 30, so a size of 20 stays 20 and a size of -1 gives 30.
                int size = params.mUneTitleFont.getSize() > 0 ? params.mUneTitleFont.getSize() : 30;
                SpannableString spannableString = new SpannableString(getObjectData().getGbEvent().getTitle());
                cell.getItemTitleView().configurePremiumItem(size, spannableString.toString());
            } else {
                SpannableString spannableString = new SpannableString(getObjectData().getGbEvent().getTitle());
                // The overload without a size is used for events that are not available for
                // subscription.
                cell.getItemTitleView().configurePremiumItem(spannableString.toString());
            }
        } else {
            cell.getItemTitleView().setVisibility(View.GONE);
        }

        // The address shows only when infos are enabled in the parameters and the address passes
        // the string check.
        if (uiParams.mShowInfos && Utils.isStringNonNull(getObjectData().getGbEvent().getAddress()) && uiParams.mShowInfos) {
            cell.getAddressContainer().setVisibility(View.VISIBLE);
            cell.getAddressText().setText(getObjectData().getGbEvent().getAddress());
        }else {
            cell.getAddressContainer().setVisibility(View.GONE);
        }

        // The last argument is true only for the HOUR bullet display combined with an all-day
        // event.
        cell.setDateText(dayEvent, monthEvent, timeText, mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && getObjectData().getGbEvent().isAllDay());

        // The time row is hidden when eventTime fails the string check.
        if(Utils.isStringNonNull(eventTime)) {
            cell.getTime().setVisibility(View.VISIBLE);
            cell.getTime().setText(eventTime);
        } else {
            cell.getTime().setVisibility(View.GONE);
        }

        String imagePath = getObjectData().getGbEvent().getXLargeThumbnailByDensity();
        if (Utils.isStringNonNull(imagePath)) {
            cell.getImage().setVisibility(View.VISIBLE);
            // mDefaultBitmap from the parameters is passed as the loader's default bitmap, then
            // the image is loaded with caching and a fade-in.
            GBImageLoader.Companion.init()
                    .url(imagePath)
                    .displayInto(cell.getImage())
                    .defaultBitmap(uiParams.mDefaultBitmap)
                    .useCache().
                    addImagePlugin(new FadeDisplayImagePlugin()).
                    loadImage();
        } else {
            // Without an image path, the image view is hidden so a recycled cell drops its old
            // picture.
            cell.getImage().setVisibility(View.GONE);
        }
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Casts the base data to GBWidgetEvent; every event lookup in refreshCell relies on this
        // cast.
        return (GBWidgetEvent) super.getObjectData();
    }

    @Override
    public WEventBannerPolaroidCell.UIParameters getUIParameters(String widgetUID) {
        // Creates new polaroid parameters for the given widget UID and this event's widget id.
        return new WEventBannerPolaroidCell.UIParameters().generateWidgetParameters(widgetUID, getObjectData().getWidgetId());
    }
}
