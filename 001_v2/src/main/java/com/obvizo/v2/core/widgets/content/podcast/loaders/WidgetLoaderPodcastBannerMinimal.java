/*
 * Turns a loaded list of content items into a single paged banner whose pages are podcast sounds.
 * createGBWidgetItemsFromDataList keeps only the GBSound entries and wraps each in a
 * GBWidgetPodcast whose click opens the sound detail screen at that entry. It groups these into
 * one GBWidgetBannerItem with a pager indicator and pager swipe, stores the banner in
 * mWidgetItems, then calls notifyDataRefreshed. getItemsNumber caps the count at 24, and
 * applyTopBorderToHeader turns the header's top border off.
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
 * Podcast banner MINIMAL loader.
 * Load podcast items and create the content of the podcast banner widget
 * 
 *
 */
public class WidgetLoaderPodcastBannerMinimal extends WidgetLoaderContent {
    
    public WidgetLoaderPodcastBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
    
    @Override
    protected int getItemsNumber() {
        // Caps the inherited count: 30 becomes 24, while 10 stays 10.
        return Math.min(24, super.getItemsNumber());
    }
    
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // The whole list is copied, with no mNbItems cut here. The click listeners therefore keep
        // this snapshot even if the caller later changes items.
        final ArrayList<GBItem> podcastlist = new ArrayList<GBItem>(items);
        // Clearing first makes every call a full rebuild, so repeated refreshes never stack
        // banners.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItem = new ArrayList<GBWidgetItem>(); 
        // Skipped non-sound items still advance i, so itemPosition is an index into podcastlist.
        // For [sound, article, sound], the second page opens position 2 of the full list.
        for (int i = 0; i < podcastlist.size(); i ++) {
            if (podcastlist.get(i) instanceof GBSound) {
                final GBSound sound = (GBSound) podcastlist.get(i);
                final int itemPosition = i;
          
                GBWidgetItem gbwidget = new GBWidgetPodcast.Builder(mWidgetId, 43)
                .setGBSound(sound)
                .setId(sound.getId())
                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                            // mParentSectionWidgetId is read at click time, not build time. A
                            // numeric id such as "12" gives 12, and anything non-numeric gives -1.
                            int waeSectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                            Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, podcastlist, itemPosition, mContext, service, waeSectionId);
                            startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                })
                .build();
                
                widgetItem.add(gbwidget);
            }
        } 
        
        // Without any sound, no banner is added and mWidgetItems stays empty, yet
        // notifyDataRefreshed still runs below.
        if (!widgetItem.isEmpty()) {
            // The height helper receives the negation of isUnderNavbarEnabled(0), and the same
            // call sets setShouldBeginUnderNavbar. The top margin applies only when the widget
            // header is disabled.
            GBWidgetItem banner = new GBWidgetBannerItem.Builder(mWidgetId, 20)
            .setWidgetItemsList(widgetItem)
            .setDisplayPagerIndicator(true)
            .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
            .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, !isUnderNavbarEnabled(0), mParentSectionWidgetId))
            .setId(mWidgetId + "_BANNER")
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShoulApplyMarginTop(!isHeaderEnabled)
            .setShoulApplyMarginBottom(true)
            .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
            .build();
            mWidgetItems.add(banner); 
        }
        
        // Runs after mWidgetItems is final, whether or not a banner was added.
        notifyDataRefreshed(); 
    }
    
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
    
}
