/*
 * Builds a fixed-height video banner with no page indicator from the first mNbItems loaded
 * entries. Each GBVideo becomes a GBWidgetVideo card whose click opens the detail screen. The
 * first and last positions get top and bottom borders. All cards sit inside one GBWidgetBannerItem
 * that replaces mWidgetItems, and notifyDataRefreshed runs after the rebuild.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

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

public class WidgetLoaderVideoBannerVisual extends WidgetLoaderContent {
    /**
     * Forwards all arguments unchanged to WidgetLoaderContent.
     */
    public WidgetLoaderVideoBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Example: 7 entries with mNbItems of 5 keep entries 0 to 4.
     */
    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {

        // Get the min number between the settings nb items and the data length.
        int maxNumItems = Math.min(data.size(), mNbItems);

        // Get the video items to attach to the banner
        final ArrayList<GBItem> items = new ArrayList<GBItem>(data.subList(0, maxNumItems));
        // Cleared first, so a rebuild replaces the banner rather than adding another.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        final boolean gbsettingsWidgetsHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> bannerItems = new ArrayList<>();
        //Create widgetItems
        for (int i = 0 ; i < items.size() ; i++){
            // Skipped non-video entries still count toward the indices used for borders and for
            // the detail screen.
            if (items.get(i) instanceof GBVideo) {
                final GBVideo item = (GBVideo) items.get(i);
                final int itemPosition = i;

                // With 4 entries, card 0 gets the top border and card 3 the bottom one, and a
                // single entry gets both. If an edge entry is not a video, that edge has no
                // border.
                GBWidgetItem widgetItem = new GBWidgetVideo.Builder(mWidgetId, 37)
                        .setVideo(item).setId(item.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == items.size()-1)
                        .setClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                // Passes the whole copied list and this index, so the detail
                                // screen starts at the tapped video.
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

            // No swipe effect is set and the indicator is off. The height is read from the
            // visual-banner dimension through mContext's resources.
            GBWidgetItem bannerWidget = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setDisplayPagerIndicator(false)
                    .setWidgetHeight(resources.getDimensionPixelSize(R.dimen.wc_banner_visual_widget_height))
                    .setId(mWidgetId+"_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!gbsettingsWidgetsHeaderEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build();

            // Added only when at least one video exists.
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
