/*
 * Binds a map place into WMapBannerPolaroidCell rows, with the same lifecycle as the minimal
 * variant: getViewCell, getUIParameters, initCell, then refreshCell for each position. refreshCell
 * sets the header from a tag template and configures the title, with premium handling for
 * subscription places. It also sets the address, the distance with the same visibility rules, and
 * the background image. Unlike the minimal indicator, it hides the background when the thumbnail
 * URL is missing, and it does not call manageBorders, manageMargins or showBottomDivider.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerPolaroidCell;

public class GBWidgetMapBannerPolaroidIndicator extends WidgetBaseIndicator {

    public GBWidgetMapBannerPolaroidIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter gbAdapter, CommonListCellBaseUIParameters uiParam, int position, int type) {
        super.refreshCell(holder, gbAdapter, uiParam, position, type);

        final WMapBannerPolaroidCell cell = (WMapBannerPolaroidCell) holder.itemView;
        GBMaps map = getObjectData().getPlace();
        WMapBannerPolaroidCell.UIParameters uiParameters = (WMapBannerPolaroidCell.UIParameters) uiParam;

        // When text is off, GONE collapses the header entirely instead of leaving a blank gap.
        if (uiParameters.mShowText) {
            cell.mHeader.setVisibility(View.VISIBLE);
            String textContentType = WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId());
            String textToDisplay = map.replaceTagsInString(textContentType);
            cell.mHeader.setText(textToDisplay);
        } else {
            cell.mHeader.setVisibility(View.GONE);
        }

        if (map.isAvailableForSubscription()) {
            // The premium title uses mUneTitleFont's size exactly as stored, with no fallback for
            // values of zero or below.
            cell.mItemTitleView.configurePremiumItem(uiParameters.mUneTitleFont.getSize(), map.getTitle());
        } else {
            cell.mItemTitleView.configurePremiumItem(map.getTitle());
        }

        // The address container is toggled as a whole, so hiding it also removes any decoration
        // around the address text.
        if (uiParameters.mShowInfos) {

            cell.mAddressContainer.setVisibility(View.VISIBLE);
            cell.mAddress.setText(map.getAddress());
        } else {
            cell.mAddressContainer.setVisibility(View.GONE);
        }

        // This is the same rule as the minimal indicator: it needs a valid distance string,
        // distance not disabled for the widget, and a place that is not a subscription item
        // lacking the full version.
        if (Utils.isStringValid(map.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {

            if (map.isAvailableForSubscription() && !map.isFullVersion()) {

                // INVISIBLE rather than GONE keeps the distance slot's space, so layout stays the
                // same whether or not distance is shown.
                cell.mDistance.setVisibility(View.INVISIBLE);

            } else {
                cell.mDistance.setVisibility(View.VISIBLE);
                cell.mDistance.setText(map.getDistanceString());
            }
        } else {
            cell.mDistance.setVisibility(View.INVISIBLE);
        }


        // Visibility is reset on both branches because a recycled cell may have hidden the
        // background for an earlier place.
        if (Utils.isStringNonNull(map.getXLargeThumbnailByDensity())) {
            cell.mBackground.setVisibility(View.VISIBLE);

            GBImageLoader.Companion.init()
                    .url(map.getXLargeThumbnailByDensity())
                    .displayInto(cell.mBackground)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();

        } else {
            // GONE collapses the image area, so a place without a thumbnail produces a shorter
            // card.
            cell.mBackground.setVisibility(View.GONE);
        }

    }

    @Override
    public View getViewCell(Context c, ViewGroup parent) {
        return new WMapBannerPolaroidCell(c);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters param) {
        // This cast assumes the view was created by getViewCell above.
        WMapBannerPolaroidCell cell = (WMapBannerPolaroidCell) viewHolder.itemView;
        cell.initUI((WMapBannerPolaroidCell.UIParameters) param);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String jsonData) {
        // The parameters are keyed by this indicator's widget id, so each widget instance reads
        // its own settings.
        WMapBannerPolaroidCell.UIParameters parameters = (WMapBannerPolaroidCell.UIParameters) new WMapBannerPolaroidCell.UIParameters().generateWidgetParameters(jsonData, widgetItem.getWidgetId());
        return parameters;
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }
}
