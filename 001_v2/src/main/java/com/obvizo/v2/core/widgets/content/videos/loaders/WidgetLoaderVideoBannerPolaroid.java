/*
 * Builds a full-height, paged banner of video cards from the first mNbItems entries of the loaded
 * list. Each GBVideo becomes a borderless GBWidgetVideo card that opens the detail screen at its
 * index. All cards go into one GBWidgetBannerItem with a pager swipe effect and a page indicator,
 * and it replaces mWidgetItems. notifyDataRefreshed is called after the rebuild, even when no
 * video was found.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoBannerPolaroid extends WidgetLoaderContent {
    /**
     * Forwards all arguments unchanged to WidgetLoaderContent.
     */
    public WidgetLoaderVideoBannerPolaroid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Example: 4 entries with mNbItems of 8 keep all 4, while 12 entries keep entries 0 to 7.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {

        // Get the min number between the settings nb items and the data length.
        int maxNumItems = Math.min(data.size(), mNbItems);

        // Get the video items to attach to the banner
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, maxNumItems));
        // Cleared before rebuilding, so repeated calls never stack banners.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // Read once; the banner gets its top margin only when the section header is off.
        final boolean gbsettingsWidgetsHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> bannerItems = new ArrayList<>();
        //Create widgetItems
        for (int i = 0 ; i < items.size() ; i++){
            // Entries that are not GBVideo get no card but still occupy their index in items.
            if (items.get(i) instanceof GBVideo) {
                final GBVideo item = (GBVideo) items.get(i);
                final int itemPosition = i;

                // No border flags are set here, unlike the classic and visual banners.
                GBWidgetItem widgetItem = new GBWidgetVideo.Builder(mWidgetId, 36)
                        .setVideo(item).setId(item.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                // The listener captures the copied items list, so the detail
                                // screen always receives the entries kept at build time, starting
                                // at the clicked index.
                                Intent videoIntent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(videoIntent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        }).build();

                bannerItems.add(widgetItem);
            }
        }

        //Add the banner as a widget
        if (!bannerItems.isEmpty()) {
            Resources resources = mContext.getResources();

            // Height always comes from getHeightForFullScreenWidget with a constant true, whatever
            // the navbar setting.
            GBWidgetItem bannerWidget = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setDisplayPagerIndicator(true)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
                    .setId(mWidgetId+"_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!gbsettingsWidgetsHeaderEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build();

            // Only a non-empty banner is added, so mWidgetItems can end up empty.
            mWidgetItems.add(bannerWidget);
        }

        //Notify data refresh (where the recyclerView take place)
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
