/*
 * Builds one full-width item of type 28 per event from the list returned by filterOldEvents,
 * capped to mNbItems, and then signals a refresh. The top border and margin go on the first item
 * only when the header is disabled. The bottom border, bottom margin and last-item flag go on the
 * last item. Each item also gets the result of isUnderNavbarEnabled for its index, and opens the
 * event detail screen when tapped.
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

public class WidgetLoaderEventListSplit extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListSplit(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);

        // Caps the list at mNbItems and copies it. For example, 2 items with mNbItems 5 keep both.
        final ArrayList<GBItem> finalItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        boolean hasMargin = !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId); // If the widget has no header, we should show a margin instead

        for (int i = 0; i < finalItems.size() && i < mNbItems; i++) {
            // Items that are not GBEvent are skipped, but their index still counts toward the
            // first and last checks.
            if (finalItems.get(i) instanceof GBEvent) {

                final GBEvent event = (GBEvent) finalItems.get(i);
                final int pos = i;

                // With a single event and the header disabled, that item gets the top and bottom
                // borders and margins, and the last-item flag too.
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, 28)
                        .setGBEvent(event)
                        .setSpanWidth(1.0F)
                        .setId(event.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setIsLastItem(i == finalItems.size() - 1)
                        .setShowBorderTop(i == 0 && hasMargin) // Adding a top border on the first element if we don't have any header
                        .setShowBorderBottom(i == finalItems.size() - 1) // Adding a bottom border on the last element
                        .setShoulApplyMarginTop(i == 0 && hasMargin)
                        .setShoulApplyMarginBottom(i == finalItems.size() - 1)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // pos is a per-iteration copy of i, so each listener keeps its own
                                // index.
                                Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, finalItems, pos, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }
        // Notifies only after every item has been added.
        notifyDataRefreshed();
    }


}
