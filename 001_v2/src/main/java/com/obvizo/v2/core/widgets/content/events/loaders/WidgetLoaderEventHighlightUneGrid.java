/*
 * Turns a list of content items into the widget items for a grid of events, then tells the loader
 * the data has been refreshed. The list returned by filterOldEvents is cut to mNbItems and copied,
 * and that copy is kept by every click listener. A list that is not empty first gets a full-width
 * item that opens the widget's section and sub-category. Events then fill two columns, and an odd
 * last event takes the whole row. Every call clears mWidgetItems and rebuilds it.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderEventHighlightUneGrid extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Answers the base-class header hook with false, where the list layouts in this package answer
     * true.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Everything below works on the list returned by filterOldEvents, not on the list passed
        // in.
        items = filterOldEvents(items);

        // Keeps at most mNbItems entries. For example, 7 items with mNbItems 4 keep the first 4.
        // The copy, not a subList view, is what the listeners capture, so later changes to the
        // source list do not move their positions.
        final ArrayList<GBItem> finalItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Cleared before adding so that a second call replaces the previous widget items instead
        // of appending to them.
        mWidgetItems.clear();

        boolean shouldHaveMargins = !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId); // If the widget has no header, we should show a margin instead

        // Full width item opening the section's category
        if (!finalItems.isEmpty()) {
            // The section item is only added when there is at least one event row under it. It
            // spans the full width.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
                    .setId(mWidgetId)
                    .setSpanWidth(1.0F)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(shouldHaveMargins)
                    .setShoulApplyMarginBottom(finalItems.isEmpty())
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The sub-category index is read when the item is tapped, not when the
                            // item is built.
                            String subCategoryIndex = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                            GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext,
                                    CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + subCategoryIndex, null),
                                    mParentSectionWidgetId, subCategoryIndex);
                        }
                    })
                    .build());
        }

        // True when the events fill whole rows. With 4 events the last row holds positions 2 and
        // 3, and both need the bottom margin.
        boolean columnIsCompletedOnLast = finalItems.size() % 2 == 0;
        for (int i = 0; i < finalItems.size(); i++) {
            if (finalItems.get(i) instanceof GBEvent) {

                final GBEvent event = (GBEvent) finalItems.get(i);
                final int pos = i;

                // The last item of an odd count takes the full width, the others a half
                final int type;
                // With 5 events, positions 0 to 3 get type 57 at half width and position 4 gets
                // type 58 at full width. With 4 events, all four get type 57.
                if(i+1 == finalItems.size() && finalItems.size()%2 !=0)
                    type = 58;
                else
                    type = 57;

                // The bottom margin goes to the last position, and also to the one before it when
                // the count is even. With 5 events only position 4 gets it, and with 4 events
                // positions 2 and 3 get it.
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, type)
                        .setGBEvent(event)
                        .setId(event.getId())
                        .setSpanWidth(type == 57 ? 0.5F : 1.0F)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(false)
                        .setShoulApplyMarginBottom(pos == finalItems.size() - 1 || (columnIsCompletedOnLast && pos == finalItems.size() - 2))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The whole capped list and the tapped index are passed, so the
                                // detail screen gets every event shown in the widget.
                                Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, finalItems, pos, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }
        // Called only after mWidgetItems is fully rebuilt.
        notifyDataRefreshed();
    }
}
