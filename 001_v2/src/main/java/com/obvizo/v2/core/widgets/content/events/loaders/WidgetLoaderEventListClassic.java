/*
 * Builds one full-width item per event from the list returned by filterOldEvents, capped to
 * mNbItems, and then signals a refresh. The items read as one rounded block: left and right
 * corners on every item, top corners only on the first, and bottom corners and the last-item flag
 * only on the last. The top border and margin are used only when the widget's header is disabled.
 * Tapping an item opens the event detail screen at that position.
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

public class WidgetLoaderEventListClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);

        // At most mNbItems items are kept, and the copy is what the listeners capture.
        final ArrayList<GBItem> finalItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Cleared so that a repeated call rebuilds the list rather than appending to it.
        mWidgetItems.clear();

        boolean hasMargin = !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId); // If the widget has no header, we should show a margin instead

        for (int i = 0; i < finalItems.size() && i < mNbItems; i++) {
            if (finalItems.get(i) instanceof GBEvent) {

                final GBEvent event = (GBEvent) finalItems.get(i);
                final int pos = i;

                // With 3 events, item 0 gets the top corners, item 2 gets the bottom corners, the
                // last-item flag, and the bottom border and margin, and item 1 keeps only its side
                // corners. With a single event, that one item gets all four corner flags.
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, 25)
                        .setGBEvent(event)
                        .setSpanWidth(1.0F)
                        .setId(event.getId())
                        .setIsLastItem(i == finalItems.size() - 1)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && hasMargin) // Adding a top border on the first element if we don't have any header
                        .setShowBorderBottom(i == finalItems.size() - 1) // Adding a bottom border on the last element
                        .setShoulApplyMarginTop(i == 0 && hasMargin)
                        .setShoulApplyMarginBottom(i == finalItems.size() - 1)
                        .setShouldApplyTopCorners((i == 0))
                        .setShouldApplyBottomCorners((i == finalItems.size() - 1))
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyRightCorners(true)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The capped list and the tapped index go to the detail intent
                                // together.
                                Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, finalItems, pos, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }
        // Signals the refresh once mWidgetItems holds every built item.
        notifyDataRefreshed();
    }


}
