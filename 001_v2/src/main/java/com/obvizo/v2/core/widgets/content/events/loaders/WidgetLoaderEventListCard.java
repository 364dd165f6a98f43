/*
 * Builds one full-width card item per event from the list returned by filterOldEvents, capped to
 * mNbItems, and then signals a refresh. The first card gets a top border and margin only when the
 * widget's header is disabled. The last card always gets a bottom border and margin. Each card
 * opens the event detail screen for its position in the capped list.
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

public class WidgetLoaderEventListCard extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListCard(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Answers true to the base-class header hook, unlike the grid loader in this package.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);

        // Copies at most mNbItems entries, so the loop's own mNbItems check never ends it earlier
        // than the size check.
        final ArrayList<GBItem> finalItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        boolean hasMargin = !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId); // If the widget has no header, we should show a margin instead

        // Items that are not GBEvent produce no card but keep their index, so pos still points
        // into finalItems.
        for (int i = 0; i < finalItems.size() && i < mNbItems; i++) {
            if (finalItems.get(i) instanceof GBEvent) {

                final GBEvent event = (GBEvent) finalItems.get(i);
                final int pos = i;

                // With 3 events and the header disabled, card 0 gets the top border and margin and
                // card 2 gets the bottom ones. With the header enabled, card 0 gets neither.
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, 27)
                        .setGBEvent(event)
                        .setSpanWidth(1.0F)
                        .setId(event.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && hasMargin) // Adding a top border on the first element if we don't have any header
                        .setShowBorderBottom(i == finalItems.size() - 1) // Adding a bottom border on the last element
                        .setShoulApplyMarginTop(i == 0 && hasMargin)
                        .setShoulApplyMarginBottom(i == finalItems.size() - 1)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // finalItems is the copy made above, so the position stays valid
                                // for the list handed to the detail screen.
                                Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, finalItems, pos, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }
        // Called after the loop, so listeners see the complete rebuilt list.
        notifyDataRefreshed();
    }
}
