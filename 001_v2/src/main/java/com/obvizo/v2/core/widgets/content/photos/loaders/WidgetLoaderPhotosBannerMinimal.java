/*
 * Builds a full-screen, paged photo banner from a section's items. Every GBPhoto becomes a
 * GBWidgetPhoto that opens the photo detail screen on click, and all of them go into one
 * GBWidgetBannerItem with a pager indicator and the pager swipe effect. This loader does not cap
 * the incoming list with mNbItems; instead, getItemsNumber returns at most 24. Both the banner's
 * height and whether it begins under the navbar are taken from isUnderNavbarEnabled(0).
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

public class WidgetLoaderPhotosBannerMinimal extends WidgetLoaderContent {


    public WidgetLoaderPhotosBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> list) {

        // The whole input is copied rather than a sublist, so the listeners below keep their own
        // list of every item received.
        final List<GBItem> items = new ArrayList<>(list);

        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> photosList = new ArrayList<>();

        // itemPosition indexes items, which still holds non-photo entries, so the detail intent
        // gets the photo's position within the full list.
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

                photosList.add(new GBWidgetPhoto.Builder(mWidgetId, 30)
                        .setGBPhoto(photo)
                        .setId(photo.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(itemClickListener)
                        .build()
                );
            }
        }

        // With no GBPhoto in the list nothing is added, but notifyDataRefreshed is still called
        // after the clear above.
        if (!photosList.isEmpty()) {

            // isUnderNavbarEnabled(0) is read twice: the height helper receives its negation,
            // while setShouldBeginUnderNavbar receives the value itself.
            GBWidgetBannerItem widgetItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(photosList)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(
                            WidgetUtils.getHeightForFullScreenWidget(
                                    mContext,
                                    !isUnderNavbarEnabled(0),
                                    mParentSectionWidgetId
                            )
                    )
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .build();

            mWidgetItems.add(widgetItem);
        }

        notifyDataRefreshed();
    }

    @Override
    protected int getItemsNumber() {
        // Caps the count at 24: a parent value of 30 gives 24, and a value of 10 stays 10.
        return Math.min(24, super.getItemsNumber());
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
