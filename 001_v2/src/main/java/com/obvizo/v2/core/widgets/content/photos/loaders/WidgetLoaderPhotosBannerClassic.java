/*
 * Turns a section's item list into one horizontal banner of photos with no pager indicator and no
 * swipe effect. createGBWidgetItemsFromDataList caps the input at mNbItems. It wraps every GBPhoto
 * in a GBWidgetPhoto whose click opens the photo detail screen. It nests those photos in a single
 * GBWidgetBannerItem added to mWidgetItems, then calls notifyDataRefreshed. The banner height
 * comes from a fixed dimension resource, and applyTopBorderToHeader returns false.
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

/**
 * This class loads content from a Photos section and creates a list of GBWidgetPhoto,
 * which will be displayed in a banner.
 */
public class WidgetLoaderPhotosBannerClassic extends WidgetLoaderContent {

    /* ----------  CONSTRUCTOR  ---------- */

    /**
     * Constructor
     *
     * @param context   The context.
     * @param widgetId  The widget Id.
     */
    public WidgetLoaderPhotosBannerClassic(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    /* ----------  ABSTRACT METHODS  ---------- */

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> list) {

        //We used Math.min to avoid an IndexOutOfBoundException that occurs when the
        //second parameter of subList() > list size.
        final int itemsNb = Math.min(list.size(), mNbItems);

        // The copy is built from the capped sublist, so later changes to the caller's list don't
        // reach the click listeners that hold it; with 10 items and mNbItems 6, items holds the
        // first 6.
        final List<GBItem> items = new ArrayList<>(list.subList(0, itemsNb));

        // Cleared before rebuilding, so a repeated call replaces the previous banner instead of
        // appending a second one.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> photosList = new ArrayList<>();

        // Non-photo entries are skipped but keep their index, so itemPosition is a position in
        // items, not in photosList, and the detail intent receives it together with the full items
        // list.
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

                photosList.add(new GBWidgetPhoto.Builder(mWidgetId, 32)
                        .setGBPhoto(photo)
                        .setId(photo.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(itemClickListener)
                        .build()
                );
            }
        }

        // When the list is empty or holds no GBPhoto, no banner is added and mWidgetItems stays
        // empty, yet notifyDataRefreshed below still runs.
        if (!photosList.isEmpty()) {

            // The banner id is the widget id plus "_BANNER", which keeps it apart from the photo
            // ids inside it; its top margin is applied only when the widget header setting is off.
            GBWidgetBannerItem widgetItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(photosList)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.wc_photo_banner_classic_widget_height))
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
