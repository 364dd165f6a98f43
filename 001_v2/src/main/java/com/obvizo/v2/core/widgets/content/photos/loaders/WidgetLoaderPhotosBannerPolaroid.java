/*
 * Turns a section's items into one paged banner of photos at full-screen height.
 * createGBWidgetItemsFromDataList caps the input at mNbItems and builds one GBWidgetPhoto per
 * GBPhoto, each with a click listener that opens the photo detail screen. It wraps them in a
 * GBWidgetBannerItem with a pager indicator, puts that banner in mWidgetItems and calls
 * notifyDataRefreshed. The height comes from WidgetUtils.getHeightForFullScreenWidget, always with
 * true as its second argument.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderPhotosBannerPolaroid extends WidgetLoaderContent {

    /* ----------  CONSTRUCTOR  ---------- */

    /**
     * Constructor
     *
     * @param context   The context.
     * @param widgetId  The widget Id.
     */
    public WidgetLoaderPhotosBannerPolaroid(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    /* ----------  ABSTRACT METHODS  ---------- */

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> list) {

        //We used Math.min to avoid an IndexOutOfBoundException that occurs when the
        //second parameter of subList() > list size.
        final int itemsNb = Math.min(list.size(), mNbItems);

        // For example, 3 items with mNbItems 8 copies all 3, while 20 items copies the first 8;
        // the copy is what every click listener later hands to the detail intent.
        final List<GBItem> items = new ArrayList<>(list.subList(0, itemsNb));

        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> photosList = new ArrayList<>();

        // Only GBPhoto entries get a widget. Each listener captures its own final index into items
        // and the shared items copy, so a click opens the detail screen at that photo's place in
        // the full capped list.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof GBPhoto) {
                final int itemPosition = i;
                final GBPhoto photo = (GBPhoto) items.get(itemPosition);
                final View.OnClickListener itemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                        startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                    }
                };

                photosList.add(new GBWidgetPhoto.Builder(mWidgetId, 31)
                        .setGBPhoto(photo)
                        .setId(photo.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(itemClickListener)
                        .build()
                );
            }
        }

        // An empty photosList leaves mWidgetItems empty after the clear above, but
        // notifyDataRefreshed below still runs.
        if (!photosList.isEmpty()) {

            // The banner id is the widget id with "_BANNER" appended; its top margin is applied
            // only when the widget header setting is off, and its bottom margin always.
            GBWidgetBannerItem widgetItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(photosList)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build();

            mWidgetItems.add(widgetItem);
        }

        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
