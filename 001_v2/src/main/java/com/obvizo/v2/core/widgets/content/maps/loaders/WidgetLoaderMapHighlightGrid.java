/*
 * Lays out a header tile followed by map tiles two per row. The header's width depends on the
 * count: with an even count it fills a whole row, and with an odd count it takes half a row and
 * pairs with the first map, so every row stays full. Top and bottom margins go only to tiles on
 * the first and last rows. Tapping the header opens the widget's section and subcategory, and
 * tapping a map opens its detail screen.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapHighlightGrid extends WidgetLoaderContent {

	public WidgetLoaderMapHighlightGrid(Context c, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(c, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> data) {
		final List<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
		mWidgetItems.clear();

		int itemsSize = items.size();

		boolean applyHeaderMargin = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		// Example: 4 entries give true, so the header spans a whole row and the maps fill two rows
		// of two. 3 entries give false, so the header and map 0 share the first row, and maps 1
		// and 2 form the second.
		boolean lastItemSolo = itemsSize % 2 == 0; // If no items or even numbers of items, no leftovers 

		// If there's no items to display, we don't want the header to appear
		if (!items.isEmpty()) {
			// With a single entry, the header and that map share the only row, so the header also
			// takes the bottom margin.
			mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51)
					.setId(mWidgetId)
					.setSpanWidth(lastItemSolo ? 1.f : 0.5f)
					.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
					.setShoulApplyMarginTop(!applyHeaderMargin)
					.setShoulApplyMarginBottom(itemsSize < 2) // Header and the single item share the last row
					.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The link is the custom scheme followed by "section=" plus the parent
							// id and "&cat=" plus the subcategory index; for example, ids abc and
							// 2 give section=abc&cat=2.
							String widgetSubCategoryIndex = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
							GBLinksManager.instance().navigateToSection(
									GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME 
											+ "section=" + mParentSectionWidgetId  
											+ "&cat=" + widgetSubCategoryIndex, null), 
									mParentSectionWidgetId, widgetSubCategoryIndex);
						}
					}).build());
		}

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof GBMaps) {
				final GBMaps place = ((GBMaps) items.get(i));
				final int currentIndex = i;
				// Map 0 gets a top margin only when it shares the first row with a half-width
				// header and the header setting is off. The last two indices get bottom margins;
				// with 3 entries these are maps 1 and 2, the final row.
				mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 63)
						.setPlace(place)
						.setId(place.getId())
						.setSpanWidth(0.5f) // This kind of widget has maps grouped per column by two
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setShoulApplyMarginTop(i == 0 && !lastItemSolo && !applyHeaderMargin)
						.setShoulApplyMarginBottom((i == itemsSize - 1 || i == itemsSize - 2))
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, currentIndex, mContext);
								startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
							}
						}).build());
			}
		}
		notifyDataRefreshed();
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return false;
	}
}
