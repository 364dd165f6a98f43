/*
 * Lays out a grid of video cards below a full-width "view all" tile. Cards are half width and
 * paired in rows; when the count is odd, the last card alone becomes full width and uses a
 * different item type. The tile opens the parent section through a deep link, and each card opens
 * the detail screen at its index. The rebuilt list replaces mWidgetItems, and notifyDataRefreshed
 * runs at the end.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoHighlightUneGrid extends WidgetLoaderContent {
    /**
     * Forwards all arguments unchanged to WidgetLoaderContent.
     */
    public WidgetLoaderVideoHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Example: 5 entries with mNbItems of 10 keep all 5.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {

        // Get the min number between the settings nb items and the data length.
        int maxNumItems = Math.min(data.size(), mNbItems);

        // Get the video items to attach to the grid
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, maxNumItems));
        // Cleared first, so a rebuild replaces the tile and cards.
        mWidgetItems.clear();
        final boolean gbsettingsWidgetsHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // Counts every kept entry, non-videos included, for the bottom-margin rule.
        final int size = items.size();

        //Add the "View all" item only if the items size is not 0
        if (!items.isEmpty()) {
            // The tile always spans a full row, so the cards below always start a fresh row; it
            // takes the top margin only when the header is off.
            GBWidgetItem seeAllWidgetItem = new GBWidgetItem.Builder(mWidgetId, 52)
                    .setId(mWidgetId)
                    .setSpanWidth(1f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!gbsettingsWidgetsHeaderEnabled)
                    .setShoulApplyMarginBottom(items.isEmpty())
                    .setClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // Read at click time and placed after section=<parent id>&cat= in the
                            // deep link string.
                            String subCat = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                            GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + subCat, null), mParentSectionWidgetId, subCat);
                        }
                    }).build();

            mWidgetItems.add(seeAllWidgetItem);
        }

        //Create widgetItems
        for (int i = 0 ; i < items.size() ; i++){
            if (items.get(i) instanceof GBVideo){
                final GBVideo item = (GBVideo) items.get(i);
                final int itemPosition = i;
                // Type 61 goes with a span of 0.5, and type 62 with a span of 1.
                int widgetType = 61;

                // Manage the case when the item is alone on his row
                if((i+1 == items.size()) && (items.size() % 2 != 0)){
                    // With 5 entries, entries 0 to 3 fill two rows and entry 4 switches to type 62
                    // to fill the last row alone. An even count never switches.
                    widgetType = 62;
                }


                // No card has a top margin, because the tile fills the first row. The last index
                // always gets a bottom margin, and the one before it does too only for an even
                // count: size 4 marks 2 and 3, and size 5 marks only 4.
                GBWidgetItem widgetItem = new GBWidgetVideo.Builder(mWidgetId, widgetType)
                        .setVideo(item).setId(item.getId())
                        .setSpanWidth(widgetType == 61 ? 0.5f : 1f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(false)
                        .setShoulApplyMarginBottom(i == size-1 || size%2==0 && i == size-2)
                        .setClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                // The captured list and index let the detail screen open on the
                                // tapped video among every kept entry.
                                Intent videoIntent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(videoIntent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        }).build();

                mWidgetItems.add(widgetItem);
            }
        }

        //Notify data refresh (where the recyclerView take place)
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
