/*
 * Lays out a grid in which a "view all" tile comes first, followed by half-width video cards two
 * per row. The count parity decides whether the tile fills a whole row or shares one with the
 * first video, so rows are never left half empty. Margins go on the outer rows. The tile opens the
 * parent section through a deep link, and each card opens the video detail screen at its index.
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

public class WidgetLoaderVideoHighlightGrid extends WidgetLoaderContent {
    /**
     * Forwards all arguments unchanged to WidgetLoaderContent.
     */
    public WidgetLoaderVideoHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Example: 9 entries with mNbItems of 6 keep entries 0 to 5.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {

        // Get the min number between the settings nb items and the data length.
        int maxNumItems = Math.min(data.size(), mNbItems);

        // Get the video items to attach to the grid
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, maxNumItems));
        // Cleared first, so a rebuild never leaves the previous tile or cards behind.
        mWidgetItems.clear();
        // size and pairNumber are taken from the trimmed list, non-videos included, and shared by
        // the tile and card margin rules.
        final int size = items.size();
        final boolean gbsettingsWidgetsHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        final boolean pairNumber = (items.size() % 2 == 0);

        //Add the "View all" item only if the items size is not 0
        if (!items.isEmpty()) {
            // An even count gives the tile a full row, and an odd count gives it half a row beside
            // the first video. For 3 items the rows are [tile, 0] and [1, 2]; for 4 they are
            // [tile], [0, 1] and [2, 3]. With 1 item, the tile shares the only row, so it also
            // takes the bottom margin.
            GBWidgetItem seeAllWidgetItem = new GBWidgetItem.Builder(mWidgetId, 51)
                    .setId(mWidgetId)
                    .setSpanWidth(pairNumber ? 1f : 0.5f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!gbsettingsWidgetsHeaderEnabled)
                    .setShoulApplyMarginBottom(size < 2)
                    .setClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // The subcategory index is read at click time, not at build time, and
                            // is appended after section=<parent id>&cat= in the deep link string.
                            String subCat = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                            GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + subCat, null), mParentSectionWidgetId, subCat);
                        }
                    }).build();

            // Added before the loop, so the tile is always the first grid item.
            mWidgetItems.add(seeAllWidgetItem);
        }

        //Create widgetItems
        for (int i = 0 ; i < items.size() ; i++){
            if (items.get(i) instanceof GBVideo) {
                final GBVideo item = (GBVideo) items.get(i);
                final int itemPosition = i;

                // A top margin applies only to card 0 when the count is odd and the header is off,
                // because that card then shares the top row with the tile. The bottom margin goes
                // to the last two indices: 1 and 2 for 3 items, and only 0 for 1 item.
                GBWidgetItem widgetItem = new GBWidgetVideo.Builder(mWidgetId, 61)
                        .setVideo(item).setId(item.getId())
                        .setSpanWidth(0.5f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                // Opens the detail screen with the full copied list, starting at
                                // this card's index.
                                Intent videoIntent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(videoIntent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .setShoulApplyMarginTop(i == 0 && !pairNumber && !gbsettingsWidgetsHeaderEnabled)
                        .setShoulApplyMarginBottom(i == size-1 || i == size-2)
                        .build();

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
