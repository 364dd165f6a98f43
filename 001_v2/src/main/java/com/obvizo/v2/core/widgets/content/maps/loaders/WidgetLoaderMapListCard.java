/*
 * Builds a vertical list of full-width map cards, one per row, from the first mNbItems loaded
 * entries, then calls notifyDataRefreshed. Only the first and last cards carry borders and
 * margins, and each card asks isUnderNavbarEnabled about its own position. Card taps open the map
 * detail screen at that card's index in the copied list. For this layout applyTopBorderToHeader
 * returns true.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapListCard extends WidgetLoaderMapBase {

	public WidgetLoaderMapListCard(Context c, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(c, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> data) {
		final List<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
		mWidgetItems.clear();

		boolean applyHeaderMargin = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof GBMaps) {
				final GBMaps place = (GBMaps) items.get(i);
				final int currentIndex = i;
				mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 17)
						.setPlace(place)
						.setSpanWidth(1)
						.setId(place.getId())
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setShowBorderTop(i == 0 && !applyHeaderMargin)
						.setShowBorderBottom(i == items.size() - 1)
						.setShoulApplyMarginTop(i == 0 && !applyHeaderMargin)
						.setShoulApplyMarginBottom(i == items.size() - 1)
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, currentIndex, mContext);
								startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
							}
						}).setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
						.build());
			}
		}
		notifyDataRefreshed();
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return true;
	}

}
