/*
 * Turns a loaded item list into podcast widget items for a single list layout. The list is cut to
 * mNbItems, and each GBSound in the cut becomes a GBWidgetPodcast whose view type, borders,
 * margins and corners depend on its position. The widget is told to refresh once every item is
 * built. Clicking an item opens the sound detail screen with the whole cut list and that item's
 * position.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastListUneClassic extends WidgetLoaderContent {

	/**
	 * Une classic podcast common class
	 */
	public WidgetLoaderPodcastListUneClassic(Context context, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(context, parentSectionWidgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> items) {
		// A copy of at most mNbItems entries: with 12 items and mNbItems 5 it holds indices 0 to
		// 4. The click listeners keep this copy, not the caller's list.
		final ArrayList<GBItem> itemsslice = new ArrayList<>(items.subList(0, Math.min(items.size(), mNbItems)));
		// Cleared first so a repeat call replaces the previous items instead of appending to them.
		mWidgetItems.clear();

		// When this header setting is on, the first item gets no top margin and no top border.
		boolean bIsMainUNeLayout = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		for(int i = 0; i < itemsslice.size() && i < mNbItems; i++){
			if (itemsslice.get(i) instanceof GBSound) {
				final int itemPosition = i;
				GBSound item = (GBSound) itemsslice.get(i);
				// Positions and last-item flags come from the cut list, so a non-GBSound entry is
				// skipped but still takes an index. The entry at index 0 gets view type 8 and top
				// corners, and every other entry gets 9.
				mWidgetItems.add(
						new GBWidgetPodcast.Builder(mWidgetId, itemPosition == 0 ? 8 : 9) //We define the unique viewtype
						.setGBSound(item)
						.setSpanWidth(1f)
						.setId(item.getId())
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setIsLastItem(i == itemsslice.size() - 1)
						.setShoulApplyMarginTop(itemPosition == 0 && !bIsMainUNeLayout)
						.setShoulApplyMarginBottom(itemPosition == itemsslice.size() - 1)
						.setShowBorderTop(itemPosition == 0 && !bIsMainUNeLayout)
						.setShowBorderBottom(itemPosition == itemsslice.size() - 1)
						.setShouldApplyTopCorners(itemPosition == 0)
						.setShouldApplyLeftCorners(true)
						.setShouldApplyRightCorners(true)
						.setShouldApplyBottomCorners(itemPosition == itemsslice.size() - 1)
						.setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Section service and id are read when the click happens. A
								// non-numeric section id such as "home" becomes -1, while "42"
								// becomes 42.
								SettingsConstants.Service mParentSectionService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
								int mParentSectionIdNumber = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;

								Intent soundDetailIntent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, itemsslice, itemPosition,
										mContext, mParentSectionService, mParentSectionIdNumber);

								startActivityWithAnim(soundDetailIntent, R.anim.nav_forward_in, R.anim.nav_forward_out);
							}
						})
						.build()
				);

			}
		}

		// Called once after the loop, also when the cut list is empty and no item was added.
		notifyDataRefreshed();

	}


	@Override
	protected boolean applyTopBorderToHeader() {
		return true;
	}
}
