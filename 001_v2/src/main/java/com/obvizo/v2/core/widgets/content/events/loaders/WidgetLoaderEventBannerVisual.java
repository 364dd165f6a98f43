/*
 * Rebuilds this widget's items as one banner of event cells whose height comes from a dimension
 * resource. Past events are dropped, the rest are cut to mNbItems, and each GBEvent becomes a cell
 * that opens the event detail screen on the kept list. Each call replaces mWidgetItems and ends
 * with notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Events banner VISUAL loader: at most mNbItems upcoming events side by side in one banner of a
 * fixed height.
 */
public class WidgetLoaderEventBannerVisual extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);
        // Cutting after the filter keeps past events from using slots: with mNbItems 3 and
        // upcoming events A, B, C, D, the cells are A, B and C. The copy is needed because subList
        // is a view of items.
        final ArrayList<GBItem> events = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItems = new ArrayList<GBWidgetItem>();
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i) instanceof GBEvent) {
                final int itemPosition = i;
                // Border flags follow positions in events: only index 0 gets the top border and
                // only the last index gets the bottom one, so a single event gets both.
                widgetItems.add(new GBWidgetEvent.Builder(mWidgetId, 40)
                        .setGBEvent((GBEvent) events.get(i))
                        .setId(events.get(i).getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == events.size() - 1)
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
            // Added only when a cell exists. The height is the wc_banner_visual_widget_height
            // dimension in pixels, and the top margin applies only when the header is off.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItems)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_widget_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!isHeaderEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build());
        }
        // Runs even when nothing was added, so an empty result is reported too.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
