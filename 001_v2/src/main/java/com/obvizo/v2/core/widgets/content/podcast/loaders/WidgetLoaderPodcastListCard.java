/*
 * Lays out podcasts as a single column of full-width type 11 cards.
 * createGBWidgetItemsFromDataList cuts the input to mNbItems, clears mWidgetItems and adds one
 * card per sound, with edge margins and borders on the first and last positions. It then calls
 * notifyDataRefreshed. Tapping a card opens the sound detail screen at that card's position within
 * the truncated list.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastListCard extends WidgetLoaderContent {

    public WidgetLoaderPodcastListCard(Context context, String parentSectionId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, parentSectionId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> itemsList) {

        // Sublist
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));

        // Clear items
        mWidgetItems.clear();

        // Items info
        boolean areHeadersEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Compute widget items
        for (int i = 0; (i < items.size()) && (i < mNbItems); i++) {

            // Cast
            if (items.get(i) instanceof GBSound) {
                // Non-sound entries get no card yet still count toward items.size(), which the
                // last-card checks below use.
                GBSound item = (GBSound) items.get(i);

                // Build item
                final int index = i;
                // The first card takes the top margin and border only when headers are off, and
                // the last card takes the bottom pair; e.g. with 3 sounds and headers on, only
                // card 2 is marked. Whether a card starts under the navbar is decided per index by
                // isUnderNavbarEnabled.
                mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 11).setGBSound(item)
                        .setSpanWidth(1.0f)
                        .setId(item.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(i == 0 && !areHeadersEnabled)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setShowBorderTop(i == 0 && !areHeadersEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gbsettings
                                SettingsConstants.Service gbsettings = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                // An all-digit parent id becomes the numeric section id; any other
                                // id gives -1.
                                int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                                // Intent
                                Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, index, mContext, gbsettings, sectionId);
                                // index is the position in the truncated list, which the detail
                                // intent also receives.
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
        // Unlike the grid loaders, this list asks for a top border on its header.
        return true;
    }
}
