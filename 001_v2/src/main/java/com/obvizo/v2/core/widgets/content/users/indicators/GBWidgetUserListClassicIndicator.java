/*
 * Binds a user item to a WUsersListClassicCell row. initCell hands the shared parameters to the
 * cell's initUI. refreshCell fills the title, distance and info line, and loads the profile photo,
 * each according to the mShowInfos and mShowThumb flags. It then applies margins, borders and a
 * bottom divider. getObjectData narrows the item to GBWidgetUser, so the widget item must hold
 * one.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUsersListClassicCell;

public class GBWidgetUserListClassicIndicator extends WidgetBaseIndicator {
    public GBWidgetUserListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WUsersListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters param) {
        RecyclerView.ViewHolder vHolder = (RecyclerView.ViewHolder) holder;
        WUsersListClassicCell cell = (WUsersListClassicCell) vHolder.itemView;
        // The parameters are cast only to WidgetCommonBaseUIParameters, a broader type than the
        // list parameters built by getUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) param);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapt, CommonListCellBaseUIParameters param,
                            int adapterPosition, final int cellVisibilityPosition) {

        super.refreshCell(holder, adapt, param, adapterPosition, cellVisibilityPosition);

        RecyclerView.ViewHolder vHolder = (RecyclerView.ViewHolder) holder;
        WUsersListClassicCell listcell = (WUsersListClassicCell) vHolder.itemView;

        // When the display name fails isStringNonNull, the title becomes GONE instead of showing
        // an empty line.
        if (Utils.isStringNonNull(getObjectData().getGbUser().getDisplayName())) {
            listcell.getViewTextTitle().setVisibility(View.VISIBLE);
            listcell.getViewTextTitle().setText(getObjectData().getGbUser().getDisplayName());
        } else {
            listcell.getViewTextTitle().setVisibility(View.GONE);
        }

        // The address container is made visible before the info line is known. The check below
        // hides it again when the formatted line fails isStringValid, so an info setting that
        // yields nothing leaves no empty row. The distance text is set in either case.
        if (param.mShowInfos) {
            listcell.getViewAddressContainer().setVisibility(View.VISIBLE);
            listcell.getViewTextDistance().setText(getObjectData().getGbUser().getDistanceString());

            // The info line is formatted by the user from the info content type stored for this
            // widget id.
            String infosLine = getObjectData().getGbUser()
                    .formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
            listcell.getViewTextAddress().setText(infosLine);

            if (!Utils.isStringValid(infosLine)) {
                listcell.getViewAddressContainer().setVisibility(View.GONE);
            }
        } else {
            listcell.getViewAddressContainer().setVisibility(View.GONE);
        }

        // With mShowThumb false, the profile view is GONE and no photo load is started for this
        // bind.
        if (param.mShowThumb) {
            listcell.getViewImageProfile().setVisibility(View.VISIBLE);
            // Each bind starts a new load of the user's photo with param.mDefaultBitmap as the
            // default, the cache enabled and a fade plugin added.
            GBImageLoader.Companion.init()
                    .url(getObjectData().getGbUser().getUrlPhoto())
                    .displayInto(listcell.getViewImageProfile())
                    .defaultBitmap(param.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();

        } else {
            listcell.getViewImageProfile().setVisibility(View.GONE);
        }

        // Margins, borders and the bottom divider are applied after the content on every bind, and
        // the divider is always shown for this row type.
        manageMargins(listcell, param, 0, 1, true);
        manageBorders(listcell, param);
        listcell.showBottomDivider(true);
    }

    @Override
    public WUsersListClassicCell.WUsersListClassicCellUIParameters getUIParameters(String parentId) {
        // A fresh WUsersListClassicCellUIParameters is built on each call from the parent id and
        // this widget's id.
        return new WUsersListClassicCell.WUsersListClassicCellUIParameters().generateWidgetParameters(parentId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetUser getObjectData() {
        // The cast throws ClassCastException if the indicator was built with an item that is not a
        // GBWidgetUser.
        return (GBWidgetUser) super.getObjectData();
    }
}
