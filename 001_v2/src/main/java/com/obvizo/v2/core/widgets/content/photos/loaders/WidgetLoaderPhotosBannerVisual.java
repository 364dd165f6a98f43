/*
 * Turns a section's items into one fixed-height banner of photos, with no pager indicator and no
 * swipe effect, where top and bottom borders mark the start and end of the item list.
 * createGBWidgetItemsFromDataList caps the input at mNbItems and builds a GBWidgetPhoto for each
 * GBPhoto, with a click listener that opens the photo detail screen. It places them in a single
 * GBWidgetBannerItem in mWidgetItems and finishes with notifyDataRefreshed. The height is read
 * from a dimension resource.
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
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderPhotosBannerVisual extends WidgetLoaderContent {

    /* ----------  CONSTRUCTOR  ---------- */

    /**
     * Constructor
     *
     * @param context   The context.
     * @param widgetId  The widget Id.
     */
    public WidgetLoaderPhotosBannerVisual(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    /* ----------  ABSTRACT METHODS  ---------- */

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> list) {

        //We used Math.min to avoid an IndexOutOfBoundException that occurs when the
        //second parameter of subList() > list size.
        final int itemsNb = Math.min(list.size(), mNbItems);

        // The copy keeps the capped items for the click listeners; with mNbItems 5 and only 2
        // items, both are kept.
        final List<GBItem> items = new ArrayList<>(list.subList(0, itemsNb));

        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> photosList = new ArrayList<>();

        // itemPosition counts every entry in items, photo or not, so the detail intent opens at
        // the photo's place in the full capped list.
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

                // Borders use indexes in items, not in photosList. With 3 items, the photo at
                // index 0 gets a top border and the one at index 2 a bottom border. If the entry
                // at index 0 or 2 is not a GBPhoto, no photo gets that border.
                GBWidgetItem.Builder builderGBWidgetPhoto =
                        new GBWidgetPhoto.Builder(mWidgetId, 33)
                                .setGBPhoto(photo)
                                .setId(photo.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(i == 0)
                                .setShowBorderBottom(i == items.size() - 1)
                                .setClickListener(itemClickListener);

                photosList.add(builderGBWidgetPhoto
                        .build()
                );
            }
        }

        // Nothing is added when no entry is a GBPhoto; notifyDataRefreshed still runs after the
        // clear.
        if (!photosList.isEmpty()) {

            // The id "<widgetId>_BANNER" keeps the banner distinct from the photo ids inside it;
            // its top margin is applied only when the widget header setting is disabled.
            GBWidgetBannerItem widgetItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(photosList)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_widget_height))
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
