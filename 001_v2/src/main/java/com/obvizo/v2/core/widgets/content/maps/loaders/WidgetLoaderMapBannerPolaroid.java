/*
 * Builds a paged banner of map cards from the first mNbItems loaded entries. Each GBMaps entry
 * becomes a GBWidgetMap child, and all the children go into one GBWidgetBannerItem in
 * mWidgetItems. The banner height is computed for a full-screen widget with the second argument
 * fixed to true, and no under-navbar flag is set, whereas the minimal banner reads both from
 * position 0. Card taps open the map detail screen at that card's position.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapBannerPolaroid extends WidgetLoaderMapBase {

	public WidgetLoaderMapBannerPolaroid(Context c, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(c, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> data) {
		// subList is only a view of data, so it is copied into a list the listeners can hold.
		// Example: 10 entries with mNbItems 6 keep entries 0 to 5.
		final List<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
		mWidgetItems.clear();

		// The banner header only gets vertical margins.
		mHeaderOnlyVerticalMargins = true;

		// With the header setting on, the banner gets no top margin.
		boolean applyHeaderMargin = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		List<GBWidgetItem> miniMapItemsList = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof GBMaps) {
				final GBMaps map = (GBMaps) items.get(i);
				// The index counts every entry in items, not only maps, so it matches the list
				// that is passed to the detail intent.
				final int currentIndex = i;
				GBWidgetItem miniMapItem = new GBWidgetMap.Builder(mWidgetId, 50)
						.setPlace(map)
						.setId(map.getId())
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, currentIndex, mContext);
								startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
							}
						}).build();
				miniMapItemsList.add(miniMapItem);
			}
		}
		// With no maps nothing is added, but notifyDataRefreshed still runs.
		if (!miniMapItemsList.isEmpty()) {
			mContext.getResources();
			mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
					.setWidgetItemsList(miniMapItemsList)
					.setDisplayPagerIndicator(true)
					.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
					.setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
					.setId(mWidgetId + "_BANNER")
					.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
					.setShoulApplyMarginTop(!applyHeaderMargin)
					.setShoulApplyMarginBottom(true)
					.build());
		}

		notifyDataRefreshed();
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return false;
	}
}
