/*
 * Turns up to mNbItems loaded content items into one fixed-height banner of podcast sounds, with
 * no pager indicator and no swipe effect. createGBWidgetItemsFromDataList trims and copies the
 * list and keeps only the GBSound entries. Each becomes a GBWidgetPodcast with top and bottom
 * borders decided by its position and a click that opens the sound detail screen at that entry.
 * The items are grouped into one GBWidgetBannerItem in mWidgetItems, followed by
 * notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Podcast banner VISUAL loader.
 * Load podcast items and create the content of the podcast banner widget
 * 
 *
 */
public class WidgetLoaderPodcastBannerVisual extends WidgetLoaderContent {
    
    public WidgetLoaderPodcastBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
    
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // At most mNbItems entries are kept: 10 items with mNbItems 4 keeps 4. The copy isolates
        // the listeners from later changes to items.
        final ArrayList<GBItem> podcastlist = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // The list is emptied first so each call rebuilds rather than appends.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItem = new ArrayList<GBWidgetItem>(); 
        for (int i = 0; i < podcastlist.size(); i ++) {
            if (podcastlist.get(i) instanceof GBSound) {
                final GBSound sound = (GBSound) podcastlist.get(i);
                final int itemPosition = i;
          
                // The top border goes to index 0 and the bottom border to the last index of
                // podcastlist. With 4 sounds, the first gets the top, the fourth gets the bottom,
                // and the middle two get neither. Since indices include skipped entries, a
                // non-sound item at either end leaves no page with that border.
                GBWidgetItem gbwidget = new GBWidgetPodcast.Builder(mWidgetId, 45)
                .setGBSound(sound)
                .setId(sound.getId())
                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setShowBorderTop(i == 0)
                .setShowBorderBottom(i == podcastlist.size() - 1)
                .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                            // The section id is evaluated at click time. "3" gives 3 and a
                            // non-numeric id gives -1.
                            int waeSectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                            Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, podcastlist, itemPosition, mContext, service, waeSectionId);
                            startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                })
                .build();
                
                widgetItem.add(gbwidget);
            }
        } 
        
        // No sounds means no banner, but the refresh notification below still fires.
        if (!widgetItem.isEmpty()) {
            // The height comes from the wc_banner_visual_widget_height dimension rather than a
            // full-screen calculation. The top margin applies only when the header is disabled.
            GBWidgetItem banner = new GBWidgetBannerItem.Builder(mWidgetId, 20)
            .setWidgetItemsList(widgetItem)
            .setDisplayPagerIndicator(false)
            .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
            .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_widget_height))
            .setId(mWidgetId + "_BANNER")
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShoulApplyMarginTop(!isHeaderEnabled)
            .setShoulApplyMarginBottom(true)
            .build();
            mWidgetItems.add(banner); 
        }
        
        // Signals the rebuild once mWidgetItems holds either the single banner or nothing.
        notifyDataRefreshed(); 
    }
    
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
    
}
