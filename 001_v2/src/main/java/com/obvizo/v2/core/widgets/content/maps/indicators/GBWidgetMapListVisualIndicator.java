/*
 * Binds one map place to a visual list row with a large image. getViewCell builds the
 * WMapListVisualCell, initCell styles it, and refreshCell fills in the title, address, distance
 * and image for each position. refreshCell reads its parameters as
 * WMapListVisualCell.UIParameters, which getUIParameters produces, so the two must stay in step.
 * The image is always loaded here, using the extra-large thumbnail, and no corners or divider are
 * managed.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListVisualCell;

public class GBWidgetMapListVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetMapListVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int viewType) {
        super.refreshCell(holder, recyclerAdapter, uiParameters, position, viewType);
        WMapListVisualCell viewHolder = (WMapListVisualCell) holder.itemView;
        // This cast needs the parameters to come from getUIParameters, because a plain
        // WidgetCommonBaseUIParameters would throw ClassCastException here.
        WMapListVisualCell.UIParameters parameters = (WMapListVisualCell.UIParameters) uiParameters;

        final GBMaps mapsItem = getObjectData().getPlace();

        if (mapsItem.isAvailableForSubscription()) {
            // Subscription places pass the title font size from the visual parameters along with
            // the title, while other places pass the title alone.
            viewHolder.mItemTitleView.configurePremiumItem(parameters.mUneTitleFont.getSize(), mapsItem.getTitle());
        } else {
            viewHolder.mItemTitleView.configurePremiumItem(mapsItem.getTitle());
        }

        // This runs with the widget's info content type setting after the title is set and before
        // the address and distance are read.
        mapsItem.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        // Mettre l'address
        if (Utils.isStringNonNull(mapsItem.getAddress()))
        {
            viewHolder.mAddressContainer.setVisibility(View.VISIBLE);
            viewHolder.mAddressText.setText(mapsItem.getAddress());
        }
        else
        {
            viewHolder.mAddressContainer.setVisibility(View.GONE);
        }

        // Mettre la distance
        if (Utils.isStringValid(mapsItem.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId()))
        {
            // The rule matches the classic row: the string must be valid, distance must not be
            // disabled for this widget, and the place must not be a subscription place without the
            // full version. In every other case the label is collapsed.
            if(mapsItem.isAvailableForSubscription() && !mapsItem.isFullVersion()) {
                viewHolder.mDistance.setVisibility(View.GONE);
            } else {
                viewHolder.mDistance.setVisibility(View.VISIBLE);
                viewHolder.mDistance.setText(mapsItem.getDistanceString());
            }
        }
        else
        {
            viewHolder.mDistance.setVisibility(View.GONE);
        }

        // Mettre l'image
        GBImageLoader.Companion.init()
                .url(mapsItem.getXLargeThumbnailByDensity())
                .displayInto(viewHolder.mImage)
                .defaultBitmap(uiParameters.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();
        // Only borders and margins are applied to this cell.
        manageBorders(viewHolder, uiParameters);
        manageMargins(viewHolder, uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String author) {
        // Builds the visual cell's own parameter type, which refreshCell and initCell both cast
        // to.
        return new WMapListVisualCell.UIParameters().generateWidgetParameters(author, getObjectData().getWidgetId());
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        // This requires the cell that getViewCell created.
        final WMapListVisualCell viewHolder = (WMapListVisualCell) holder.itemView;
        viewHolder.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }
}
