/*
 * Builds full-width event items from the list returned by filterOldEvents, capped to mNbItems, and
 * then signals a refresh. It works like the classic list, with the first item marked as first and
 * built with type 26 while the rest use type 25. The items form one rounded block, with top
 * corners on the first and bottom corners on the last. Borders and the top margin depend on
 * whether the widget's header is disabled. Each item opens the event detail screen at its position
 * in the capped list.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderEventListUneClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListUneClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);

        // At most mNbItems entries are kept, and the copy is shared by all click listeners.
        final ArrayList<GBItem> finalItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Cleared first so that repeated calls do not duplicate items.
        mWidgetItems.clear();

        boolean hasMargin = !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId); // If the widget has no header, we should show a margin instead

        // With 3 events, item 0 is type 26 with the first-item flag and top corners, and items 1
        // and 2 are type 25. Item 2 gets the last-item flag, the bottom corners, and the bottom
        // border and margin.
        for (int i = 0; i < finalItems.size() && i < mNbItems; i++) {
            // A non-event item produces nothing but keeps its index, so the type-26 layout appears
            // only when position 0 is an event.
            if (finalItems.get(i) instanceof GBEvent) {

                final GBEvent event = (GBEvent) finalItems.get(i);
                // Captured for the listener, because i keeps changing after the loop moves on.
                final int pos = i;

                // The first item uses its own layout type
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, (i == 0 ? 26 : 25))
                        .setGBEvent(event)
                        .setSpanWidth(1.0F)
                        .setId(event.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setIsFirstItem(i == 0)
                        .setIsLastItem(i == finalItems.size() - 1)
                        .setShowBorderTop(i == 0 && hasMargin) // Adding a top border on the first element if we don't have any header
                        .setShowBorderBottom(i == finalItems.size() - 1) // Adding a bottom border on the last element
                        .setShoulApplyMarginTop(i == 0 && hasMargin)
                        .setShoulApplyMarginBottom(i == finalItems.size() - 1)
                        .setShouldApplyTopCorners((i == 0))
                        .setShouldApplyBottomCorners((i == finalItems.size() - 1))
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyRightCorners(true)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The whole capped list and this index are passed, so the detail
                                // screen starts at the tapped event.
                                Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, finalItems, pos, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }
        // Signals the refresh after the full list of items has been rebuilt.
        notifyDataRefreshed();
    }


}
