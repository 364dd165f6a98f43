/*
 * Turns loaded content into one horizontally paged banner of map cards. Each GBMaps entry becomes
 * a GBWidgetMap child, and the children are wrapped in a single GBWidgetBannerItem that is stored
 * in the inherited mWidgetItems. Tapping a card opens the map detail screen for that card's
 * position in the copied list. Unlike the sibling banner loaders, this one keeps every entry
 * rather than cutting the list to mNbItems, and getItemsNumber caps the inherited count at 24.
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

public class WidgetLoaderMapBannerMinimal extends WidgetLoaderMapBase {

	public WidgetLoaderMapBannerMinimal(Context c, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(c, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> data) {
		// The copy gives the click listeners a list of their own, so they are not affected if the
		// caller later changes data.
		final List<GBItem> items = new ArrayList<>(data);
		mWidgetItems.clear();

		// The banner header only gets vertical margins.
		mHeaderOnlyVerticalMargins = true;

		// The header setting is inverted into the banner's top margin: with the header on, the
		// banner gets no top margin.
		boolean applyHeaderMargin = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		List<GBWidgetItem> miniMapItemsList = new ArrayList<GBWidgetItem>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof GBMaps) {
				final GBMaps map = (GBMaps) items.get(i);
				// currentIndex is the position in items, which also counts non-map entries, so the
				// detail screen receives a matching list and index.
				final int currentIndex = i;
				GBWidgetItem miniMapItem = new GBWidgetMap.Builder(mWidgetId, 49)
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
		// With no GBMaps no banner is added, but notifyDataRefreshed still runs with an empty
		// mWidgetItems.
		if (!miniMapItemsList.isEmpty()) {
			mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
					.setWidgetItemsList(miniMapItemsList)
					.setDisplayPagerIndicator(true)
					.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
					.setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, !isUnderNavbarEnabled(0), mParentSectionWidgetId))
					.setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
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

	@Override
	protected int getItemsNumber() {
		// Example: a base count of 30 gives 24, while a base count of 10 stays at 10.
		return Math.min(24, super.getItemsNumber());
	}
}
