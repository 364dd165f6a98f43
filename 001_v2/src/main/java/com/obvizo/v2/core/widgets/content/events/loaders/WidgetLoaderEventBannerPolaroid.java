/*
 * Rebuilds this widget's items as one full-screen pager banner of event cells. Past events are
 * dropped, the rest are cut to mNbItems, and each GBEvent in that cut becomes a cell whose click
 * opens the event detail screen on the same list. Each call replaces mWidgetItems and ends with
 * notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Events banner POLAROID loader: at most mNbItems upcoming events as the full-screen pages of one
 * banner.
 */
public class WidgetLoaderEventBannerPolaroid extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventBannerPolaroid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);
        // The cut comes after filtering, so past events take no slots: 8 items of which 3 are
        // past, with mNbItems 4, leave the first 4 of the 5 upcoming. The copy detaches the list
        // from items, since subList is only a view of it.
        final ArrayList<GBItem> events = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItems = new ArrayList<GBWidgetItem>();
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i) instanceof GBEvent) {
                // The index is taken in events, the list the intent receives, so it stays aligned
                // even when non-event items are skipped.
                final int itemPosition = i;
                widgetItems.add(new GBWidgetEvent.Builder(mWidgetId, 39)
                        .setGBEvent((GBEvent) events.get(i))
                        .setId(events.get(i).getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, events, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }
        if (!widgetItems.isEmpty()) {
            // Skipped when no cell was built. The id is the widget id plus "_BANNER", and the top
            // margin applies only when the header is off.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItems)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!isHeaderEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build());
        }
        // Called on every path, including when no banner was added.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
