/*
 * Turns a loaded content list into a single horizontal banner of video cards.
 * createGBWidgetItemsFromDataList keeps at most mNbItems entries. It wraps each GBVideo in a
 * GBWidgetVideo whose click opens the video detail screen, and nests all cards in one
 * GBWidgetBannerItem whose height comes from a dimension resource. That banner replaces the
 * previous contents of mWidgetItems, and notifyDataRefreshed runs only after the list is complete.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoBannerClassic extends WidgetLoaderContent {
    /**
     * Forwards all arguments unchanged to WidgetLoaderContent.
     */
    public WidgetLoaderVideoBannerClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Example: 10 entries with mNbItems of 6 keep entries 0 to 5, and 3 entries keep all 3. A
     * negative mNbItems would make subList throw.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {

        // Get the min number between the settings nb items and the data length.
        int maxNumItems = Math.min(data.size(), mNbItems);

        // Get the video items to attach to the banner
        final ArrayList<GBItem> items = new ArrayList<GBItem>(data.subList(0, maxNumItems));
        // Cleared before rebuilding, so a repeated call replaces the old banner instead of adding
        // a second one.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // Read once; the banner gets its top margin only when the section header is disabled.
        final boolean gbsettingsWidgetsHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> bannerItems = new ArrayList<>();
        //Create widgetItems
        for (int i = 0 ; i < items.size() ; i++){
            // Non-video entries get no card but keep their index. For [video, other, video], the
            // second card opens position 2 of the full list.
            if (items.get(i) instanceof GBVideo) {
                final GBVideo item = (GBVideo) items.get(i);
                final int itemPosition = i;

                // Only index 0 gets a top border, so if entry 0 is not a video, no card shows one.
                GBWidgetItem widgetItem = new GBWidgetVideo.Builder(mWidgetId, 34)
                        .setVideo(item).setId(item.getId())
                        .setShowBorderTop(i == 0)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                // Captures the copied list and this card's index, so the detail
                                // screen receives every kept entry and starts at the clicked one.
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

            GBWidgetItem bannerWidget = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setWidgetHeight(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.wc_banner_classic_widget_height))
                    .setId(mWidgetId+"_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!gbsettingsWidgetsHeaderEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build();

            // Added only when at least one video exists; otherwise mWidgetItems stays empty, but
            // the refresh still fires.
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
