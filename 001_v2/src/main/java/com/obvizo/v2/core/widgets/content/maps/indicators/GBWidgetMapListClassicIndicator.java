/*
 * Binds one map place to a classic list row. getViewCell builds the WMapListClassicCell, initCell
 * styles it once with the parameters from getUIParameters, and refreshCell fills it for each
 * position. refreshCell reads the place from the GBWidgetMap data item and writes its title,
 * address, optional thumbnail and distance into the cell. The distance goes to one of two labels,
 * depending on whether thumbnails are shown, and is withheld for subscription places that lack the
 * full version. Borders, margins, corners and the bottom divider are set again on every refresh.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.gbuikit.styles.GBUIShape;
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListClassicCell;

public class GBWidgetMapListClassicIndicator extends WidgetBaseIndicator {


    public GBWidgetMapListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int viewType) {
        super.refreshCell(holder, recyclerAdapter, uiParameters, position, viewType);
        // The cast holds only because getViewCell creates a WMapListClassicCell for this
        // indicator.
        final WMapListClassicCell viewHolder = (WMapListClassicCell) holder.itemView;

        final GBMaps mapsItem = getObjectData().getPlace();

        // Subscription places pass the title font size along with the title, while other places
        // pass the title alone.
        if (mapsItem.isAvailableForSubscription()) {
            viewHolder.mItemTitleView.configurePremiumItem(uiParameters.mTitleFont.getSize(), mapsItem.getTitle());
        } else {
            viewHolder.mItemTitleView.configurePremiumItem(mapsItem.getTitle());
        }

        // When there is no address, the whole address container is collapsed rather than just the
        // text, so no empty row is left.
        if (Utils.isStringNonNull(mapsItem.getAddress()))
        {
            viewHolder.mAddressContainer.setVisibility(View.VISIBLE);
            viewHolder.mSubtitle.setText(mapsItem.getAddress());
        }
        else
        {
            viewHolder.mAddressContainer.setVisibility(View.GONE);
        }

        if (uiParameters.mShowThumb)
        {
            GBImageLoader.Companion.init()
                    .url(mapsItem.getMediumThumbnailByDensity())
                    .displayInto(viewHolder.mImage)
                    .defaultBitmap(uiParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();

            // The distance shows only when the string is valid, the widget's distance setting is
            // not disabled, and the place is not a subscription place without the full version.
            // For example, a subscription place whose isFullVersion is false keeps its label
            // hidden even when it has a distance.
            if (Utils.isStringValid(mapsItem.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId()))
            {
                if(mapsItem.isAvailableForSubscription() && !mapsItem.isFullVersion()) {
                    // INVISIBLE keeps the label's space in the layout over the thumbnail, whereas
                    // the no-thumbnail label below is collapsed with GONE.
                    viewHolder.mImageDistance.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mImageDistance.setVisibility(View.VISIBLE);
                    viewHolder.mImageDistance.setText(mapsItem.getDistanceString());
                }
            }
            else
            {
                viewHolder.mImageDistance.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // Mettre la distance
            if (Utils.isStringValid(mapsItem.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId()))
            {
                if(mapsItem.isAvailableForSubscription() && !mapsItem.isFullVersion()) {
                    viewHolder.mNoImageDistance.setVisibility(View.GONE);
                } else {
                    viewHolder.mNoImageDistance.setVisibility(View.VISIBLE);
                    viewHolder.mNoImageDistance.setText(mapsItem.getDistanceString());
                }
            }
            else
            {
                viewHolder.mNoImageDistance.setVisibility(View.GONE);
            }
        }
        // These run after the content is set, on every refresh, so a reused cell is restyled for
        // this position.
        manageBorders(viewHolder, uiParameters);
        manageMargins(viewHolder, uiParameters);
        manageWidgetCorners(viewHolder, uiParameters);

        // Divider at bottom
        if (widgetItem.isLastItem()
                && uiParameters.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP) {
            viewHolder.showBottomDivider(false);
        } else {
            viewHolder.showBottomDivider(true);
        }
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String author) {
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(author, widgetItem.getWidgetId());
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        // initCell expects the parameters built by getUIParameters, which are
        // WidgetCommonBaseUIParameters, so this cast holds for them.
        final WMapListClassicCell viewHolder = (WMapListClassicCell) holder.itemView;
        viewHolder.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }
}
