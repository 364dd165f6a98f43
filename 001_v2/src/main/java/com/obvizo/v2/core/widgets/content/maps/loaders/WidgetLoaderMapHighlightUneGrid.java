/*
 * Lays out a full-width header followed by map tiles in rows of two, where an odd final map fills
 * a whole row on its own. The header is added only when there are entries, and tapping it opens
 * the widget's section and subcategory through a deep link. Tapping a map opens the detail screen
 * at that map's position. The parity and last-row checks count every entry in items, including any
 * that are not GBMaps.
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

public class WidgetLoaderMapHighlightUneGrid extends WidgetLoaderContent {

	public WidgetLoaderMapHighlightUneGrid(Context c, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(c, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> data) {
		// Copying the sublist view gives the listeners a fixed list of at most mNbItems entries.
		final List<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));

		mWidgetItems.clear();

		boolean applyHeaderMargin = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		int itemsSize = items.size();
		// If there's no items to display, we don't want the header to appear
		if (!items.isEmpty()) {
			// The header always spans the whole row, so the first map starts a new row.
			mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
					.setId(mWidgetId)
					.setSpanWidth(1)
					.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
					.setShoulApplyMarginTop(!applyHeaderMargin)
					.setShoulApplyMarginBottom(items.isEmpty())
					.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The link joins the custom scheme with "section=", the parent id,
							// "&cat=" and the subcategory index.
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
				final GBMaps place = (GBMaps)items.get(i);
				final int currentIndex = i;

				// Following *UNEVEN* 2XN grid pattern, last item of an odd number of items is
				// full-width, and all others are half-width.
				int itemType = 63;

				// The last item is full-width (64) only when the number of items is odd.
				if ((i + 1) == items.size() && items.size() % 2 != 0)
				{
					// Example: with 5 entries, index 4 becomes type 64 with span 1; with 4
					// entries, every map keeps type 63 at half width.
					itemType = 64;
				}

				// The bottom margin goes to the last map and, when the count is even, to the one
				// before it as well. With 4 entries that marks maps 2 and 3; with 5 entries only
				// map 4 is marked. No map gets a top margin.
				mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, itemType)
						.setPlace(place)
						.setId(place.getId())
						.setSpanWidth(itemType == 64 ? 1f : 0.5f)
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setShoulApplyMarginTop(false)
						.setShoulApplyMarginBottom( (i == itemsSize - 1) || (((itemsSize % 2) == 0) && (i == itemsSize - 2)))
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
