/*
 * Turns a fetched item list into a two-column podcast grid headed by a category tile.
 * createGBWidgetItemsFromDataList cuts the input to mNbItems and rebuilds mWidgetItems from empty.
 * It adds a type 51 tile that opens the widget's section and category, then one half-width type 53
 * cell per sound. It ends with notifyDataRefreshed so the listener picks up the new list. Item
 * parity sets the tile's width so the cells pair into rows beneath it.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastHighlightGrid extends WidgetLoaderContent {

    public WidgetLoaderPodcastHighlightGrid(Context context, String parentSectionId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, parentSectionId, listener);
    }


    /**
     * The truncated copy is final because every cell listener keeps it and hands it to the detail
     * screen with the tapped position.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> itemsList) {

        // Sublist
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));


        // Clear items
        mWidgetItems.clear();

        // Items info
        int nbItems = items.size();
        boolean areHeadersEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // With 3 items the tile and item 0 share the first row at half width, then items 1 and 2
        // fill the next; with 4 the tile fills its own row and the items pair below it. Non-sound
        // entries still count here.
        boolean isOdd = (nbItems % 2) != 0;

        // Compute widget items
        if (!items.isEmpty()) {

            // TOP FIRST ITEM (half width when it shares its row with the first content item)
            mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 51).setId(mWidgetId)
                    .setSpanWidth(isOdd ? 0.5f : 1.0f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!areHeadersEnabled)
                    .setShoulApplyMarginBottom(nbItems < 2)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String catId = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                            // Builds the link as the custom scheme plus section=<parent
                            // id>&cat=<category>, reading the category at tap time, and passes the
                            // parent id again as the pushing section.
                            GBLinksManager.instance().navigateToSection(
                                    // Context
                                    GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME +
                                            "section=" + mParentSectionWidgetId +
                                            "&" + "cat" + "=" + catId,
                                            // No action
                                            null),
                                    // The parent section is also passed as pushing section
                                    mParentSectionWidgetId, catId);
                        }
                    })
                    .build());
        }

        // CONTENT ITEMS
        for (int i = 0; i < items.size(); i++) {
            // Skipped non-sound items keep their slot, so index still points at the matching entry
            // in items.
            if (items.get(i) instanceof GBSound) {
                final GBSound item = (GBSound) items.get(i);

                final int index = i;

                // The first cell of an odd count shares the tile's row, so it copies the tile's
                // top margin. When every entry is a sound, the last two indices form the final row
                // in both layouts, so both get a bottom margin; e.g. 5 items give rows tile+0, 1+2
                // and 3+4.
                mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 53).setGBSound(item)
                        .setId(item.getId())
                        .setSpanWidth(0.5f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gbsettings
                                SettingsConstants.Service gbsettings = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                // Only an all-digit parent id is parsed; anything else, including
                                // an empty one, becomes -1.
                                int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                                // Intent
                                Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, index, mContext, gbsettings, sectionId);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .setShoulApplyMarginTop(index == 0 && isOdd && !areHeadersEnabled)
                        .setShoulApplyMarginBottom(index == nbItems - 1 || index == nbItems - 2)
                        .build());
            }
        }

        // Notify the delegate
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // No top border is drawn over this grid's header.
        return false;
    }
}
