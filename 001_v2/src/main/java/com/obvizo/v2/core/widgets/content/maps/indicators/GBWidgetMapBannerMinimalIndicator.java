/*
 * Binds a map place into WMapBannerMinimalCell rows of a recycler list. getViewCell creates the
 * cell and getUIParameters builds its parameters from JSON and the widget id. initCell applies
 * those parameters once per cell, and refreshCell fills each position from the place held by the
 * GBWidgetMap data. The casts in refreshCell and initCell require the adapter to pair this
 * indicator with WMapBannerMinimalCell and its UIParameters; any other type throws
 * ClassCastException.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerMinimalCell;

public class GBWidgetMapBannerMinimalIndicator extends WidgetBaseIndicator {

	public GBWidgetMapBannerMinimalIndicator(GBWidgetItem item) {
		super(item);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter gbAdapter, CommonListCellBaseUIParameters uiParam, int position, int type) {
		super.refreshCell(holder, gbAdapter, uiParam, position, type);

		WMapBannerMinimalCell cell = (WMapBannerMinimalCell) holder.itemView;
		GBMaps map = getObjectData().getPlace();
		WMapBannerMinimalCell.UIParameters uiParameters = (WMapBannerMinimalCell.UIParameters) uiParam;

        // The header text is the widget's text-content-type template with the place's tags
        // substituted by replaceTagsInString.
        if (uiParameters.mShowText) {
            cell.mHeader.setVisibility(View.VISIBLE);
            String textContentType = WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId());
            String textToDisplay = map.replaceTagsInString(textContentType);
            cell.mHeader.setText(textToDisplay);
        } else {
            cell.mHeader.setVisibility(View.GONE);
        }

        if (map.isAvailableForSubscription() ) {
            // A title font size of 0 or below falls back to 26; for example, 0 gives 26 and 18
            // stays 18.
            int textSize = uiParam.mTitleFont.getSize() > 0 ? uiParam.mTitleFont.getSize() : 26;
            cell.mItemTitleView.configurePremiumItem(textSize, map.getTitle());
        } else {
            cell.mItemTitleView.configurePremiumItem(map.getTitle());
        }

		if (uiParameters.mShowInfos) {

			cell.mAddressContainer.setVisibility(View.VISIBLE);
			cell.mAddress.setText(map.getAddress());
		} else {
			cell.mAddressContainer.setVisibility(View.GONE);
		}

		// Distance is shown only when the string is valid, distance is not disabled for this
		// widget, and the place is not a subscription item lacking the full version. A
		// subscription place without the full version stays INVISIBLE, which keeps its space so
		// the row does not shift.
		if (Utils.isStringValid(map.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {

			if (map.isAvailableForSubscription() && !map.isFullVersion()) {

				cell.mDistance.setVisibility(View.INVISIBLE);

			} else {
				cell.mDistance.setVisibility(View.VISIBLE);
				cell.mDistance.setText(map.getDistanceString());
			}
		} else {
			cell.mDistance.setVisibility(View.INVISIBLE);
		}

		// The background is requested for every refresh without checking the URL, and it fades in
		// from the cache-enabled loader.
		GBImageLoader.Companion.init()
                .url(map.getXLargeThumbnailByDensity())
				.displayInto(cell.mBackground)
				.useCache()
				.addImagePlugin(new FadeDisplayImagePlugin())
				.loadImage();

		// Borders, margins and the bottom divider are reapplied on each refresh because recycled
		// cells may carry state from a previous position.
		manageBorders(cell, uiParam);
		manageMargins(cell, uiParam);

		cell.showBottomDivider(true);
	}

	@Override
	public View getViewCell(Context c, ViewGroup parent) {
		return new WMapBannerMinimalCell(c);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters param) {
		WMapBannerMinimalCell cell = (WMapBannerMinimalCell) viewHolder.itemView;
		cell.initUI((WMapBannerMinimalCell.UIParameters) param);
	}

	@Override
	public WidgetCommonBaseUIParameters getUIParameters(String jsonData) {
		// The cast is needed because generateWidgetParameters is called on a fresh
		// WMapBannerMinimalCell.UIParameters; initCell later casts the same object back.
		WMapBannerMinimalCell.UIParameters parameters = (WMapBannerMinimalCell.UIParameters) new WMapBannerMinimalCell.UIParameters().generateWidgetParameters(jsonData, widgetItem.getWidgetId());
		return parameters;
	}

	@Override
	public GBWidgetMap getObjectData() {
		return (GBWidgetMap) super.getObjectData();
	}

}
