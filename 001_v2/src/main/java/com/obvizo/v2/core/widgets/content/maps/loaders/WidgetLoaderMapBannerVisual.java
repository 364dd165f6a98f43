/*
 * Builds a banner of map cards from the first mNbItems loaded entries. Its height is fixed by the
 * wc_banner_visual_widget_height dimension instead of being a full-screen height. Unlike the other
 * banner loaders, it sets no pager indicator or swipe effect, and the cards at the two ends of the
 * list get borders. Taps open the map detail screen at the card's position.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapBannerVisual extends WidgetLoaderMapBase {

	public WidgetLoaderMapBannerVisual(Context c, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(c, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> data) {
		// The sublist view is copied, so the listeners keep a fixed list of at most mNbItems
		// entries.
		final List<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
		mWidgetItems.clear();

		// The banner header only gets vertical margins.
		mHeaderOnlyVerticalMargins = true;

		// With the header setting on, the banner drops its top margin.
		boolean applyHeaderMargin = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		List<GBWidgetItem> miniMapItemsList = new ArrayList<GBWidgetItem>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof GBMaps) {
				final GBMaps map = (GBMaps) items.get(i);
				final int currentIndex = i;
				GBWidgetItem miniMapItem = new GBWidgetMap.Builder(mWidgetId, 48)
						.setPlace(map)
						.setId(map.getId())
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setShowBorderTop(i == 0)
						.setShowBorderBottom(i == items.size() - 1)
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

		// With no maps the banner is skipped, but notifyDataRefreshed still runs.
		if (!miniMapItemsList.isEmpty()) {
			mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
					.setWidgetItemsList(miniMapItemsList)
					.setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_widget_height))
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
