/*
 * Builds a podcast grid under a full-width category tile and lets a lone final item fill its own
 * row. createGBWidgetItemsFromDataList cuts the input to mNbItems, clears mWidgetItems and adds a
 * type 52 tile that opens the widget's section and category. It then adds one cell per sound:
 * half-width type 53 cells in pairs, or a full-width type 54 cell for the last item of an odd
 * count. It finishes with notifyDataRefreshed so the listener redraws.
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
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastHighlightUneGrid extends WidgetLoaderContent {

    public WidgetLoaderPodcastHighlightUneGrid(Context context, String parentSectionId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, parentSectionId, listener);
    }


    /**
     * Rebuilds the widget cells from the given list; the listeners keep the truncated copy and
     * pass it, with the tapped position, to the sound detail screen.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> itemsList) {

        // Sublist
        final ArrayList<GBItem> items = new ArrayList<GBItem>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));


        // Clear items
        mWidgetItems.clear();

        // Items info
        boolean areHeadersEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // count and items.size() are the same value; both count every entry, whether it is a sound
        // or not.
        int count = items.size();

        // Compute widget items
        if (!items.isEmpty()) {

            // TOP FIRST BIG ITEM
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52).setId(mWidgetId)
                    .setSpanWidth(1.0f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!areHeadersEnabled)
                    .setShoulApplyMarginBottom(items.isEmpty())
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String catId = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                            // Navigates through a custom-scheme link of the form section=<parent
                            // id>&cat=<category>. The category is read when tapped, and the parent
                            // id is also given as the pushing section.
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

            // Entries that are not sounds add no cell but still occupy an index.
            if (items.get(i) instanceof GBSound) {
                GBSound item = (GBSound) items.get(i);

                final int index = i;
                // The last item of an odd list takes the full width
                final int type = (((index + 1) == items.size()) && (items.size() % 2 != 0)) ? 54 : 53;

                // Content cells never take a top margin; only the tile above them does, when
                // headers are off.
                mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, type).setGBSound(item)
                        .setId(item.getId())
                        .setSpanWidth((type == 53 ? 0.5f : 1.0f))
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(false)
                        .setShoulApplyMarginBottom(i == count - 1 || (count % 2 == 0 && i == count - 2))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gbsettings
                                SettingsConstants.Service gbsettings = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                // A non-numeric or empty parent section id yields -1 instead of a
                                // parse.
                                int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                                // Intent
                                Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, index, mContext, gbsettings, sectionId);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }

        // Notify the delegate
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // The header gets no top border.
        return false;
    }
}
