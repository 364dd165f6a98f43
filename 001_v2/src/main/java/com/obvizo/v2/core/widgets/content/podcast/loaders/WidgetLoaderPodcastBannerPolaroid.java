/*
 * Turns up to mNbItems loaded content items into one paged banner of podcast sounds.
 * createGBWidgetItemsFromDataList trims and copies the list, keeps the GBSound entries, and wraps
 * each in a GBWidgetPodcast whose click opens the sound detail screen at that entry. It places
 * them in one GBWidgetBannerItem with a pager indicator and pager swipe, stores it as the only
 * entry of mWidgetItems, then calls notifyDataRefreshed. The header's top border is disabled.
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
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Podcast banner POLAROID loader.
 * Load podcast items and create the content of the podcast banner widget
 * 
 *
 */
public class WidgetLoaderPodcastBannerPolaroid extends WidgetLoaderContent {
    
    public WidgetLoaderPodcastBannerPolaroid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
    
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Keeps at most mNbItems entries: 8 items with mNbItems 5 keeps the first 5, and 3 items
        // keeps all 3. Copying the subList view detaches the listeners' list from items.
        final ArrayList<GBItem> podcastlist = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Clearing before building makes each call replace the previous banner instead of adding
        // to it.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItem = new ArrayList<GBWidgetItem>(); 
        // The index counts non-sound entries too, so itemPosition matches the trimmed list given
        // to the detail screen. In [article, sound], the sound opens position 1.
        for (int i = 0; i < podcastlist.size(); i ++) {
            if (podcastlist.get(i) instanceof GBSound) {
                final GBSound sound = (GBSound) podcastlist.get(i);
                final int itemPosition = i;
          
                GBWidgetItem gbwidget = new GBWidgetPodcast.Builder(mWidgetId, 44)
                .setGBSound(sound)
                .setId(sound.getId())
                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                            // The id is read when clicked. "7" parses to 7, and a non-numeric id
                            // gives -1.
                            int waeSectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                            Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, podcastlist, itemPosition, mContext, service, waeSectionId);
                            startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                })
                .build();
                
                widgetItem.add(gbwidget);
            }
        } 
        
        // An input with no sounds leaves mWidgetItems empty, and notifyDataRefreshed is still
        // called afterwards.
        if (!widgetItem.isEmpty()) {
            // The full-screen height helper always receives true here, and no under-navbar start
            // is set. The top margin applies only when the widget header is disabled, with the
            // bottom margin always on.
            GBWidgetItem banner = new GBWidgetBannerItem.Builder(mWidgetId, 20)
            .setWidgetItemsList(widgetItem)
            .setDisplayPagerIndicator(true)
            .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
            .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
            .setId(mWidgetId + "_BANNER")
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShoulApplyMarginTop(!isHeaderEnabled)
            .setShoulApplyMarginBottom(true)
            .build();
            mWidgetItems.add(banner); 
        }
        
        // Called after mWidgetItems is rebuilt, including the empty case.
        notifyDataRefreshed(); 
    }
    
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
    
}
