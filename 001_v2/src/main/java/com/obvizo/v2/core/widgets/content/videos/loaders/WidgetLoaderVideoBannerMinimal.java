/*
 * Builds a full-height, paged video banner from every entry of the incoming list. Each GBVideo
 * becomes a GBWidgetVideo card, and all cards go into one GBWidgetBannerItem with a pager swipe
 * effect and a page indicator. That banner replaces mWidgetItems before notifyDataRefreshed runs.
 * This loader does not trim data by mNbItems; instead it overrides getItemsNumber to cap the base
 * count.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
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

public class WidgetLoaderVideoBannerMinimal extends WidgetLoaderContent {
    /**
     * Forwards all arguments unchanged to WidgetLoaderContent.
     */
    public WidgetLoaderVideoBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Caps the base count at 24. A base value of 30 gives 24, and a base value of 10 stays 10.
     */
    @Override
    protected int getItemsNumber() {
        return Math.min(24, super.getItemsNumber());
    }

    /**
     * Copies all of data with no mNbItems limit, so the banner holds one card per video in the
     * list.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {

        // Get the video items to attach to the banner
        final ArrayList<GBItem> items = new ArrayList<GBItem>(data);
        // Cleared first, so a repeated call replaces the banner rather than appending to it.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        final boolean gbsettingsWidgetsHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> bannerItems = new ArrayList<>();
        //Create widgetItems
        for (int i = 0 ; i < items.size() ; i++){
            // Non-video entries are skipped but keep their index, so itemPosition matches their
            // place in items.
            if (items.get(i) instanceof GBVideo) {
                final GBVideo item = (GBVideo) items.get(i);
                final int itemPosition = i;

                GBWidgetItem widgetItem = new GBWidgetVideo.Builder(mWidgetId, 35)
                        .setVideo(item).setId(item.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                // Opens the detail screen with the whole copied list, starting at
                                // this card's index.
                                Intent videoIntent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(videoIntent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        }).build();

                bannerItems.add(widgetItem);
            }
        }

        //Add the banner as a widget
        if (!bannerItems.isEmpty()) {

            // isUnderNavbarEnabled(0) drives two settings with opposite values. When it is true,
            // the banner begins under the navbar and the height helper gets false; when it is
            // false, the reverse holds.
            GBWidgetItem bannerWidget = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setDisplayPagerIndicator(true)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, !isUnderNavbarEnabled(0), mParentSectionWidgetId))
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .setId(mWidgetId+"_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!gbsettingsWidgetsHeaderEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build();

            // Added only when at least one video was found; the refresh below runs either way.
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
