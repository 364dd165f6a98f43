/*
 * Builds one full-width photo row per GBPhoto for a widget. createGBWidgetItemsFromDataList
 * rebuilds mWidgetItems from scratch and sets borders and margins from each row's index and the
 * header setting. Each row gets a click handler that opens the photo detail screen on the tapped
 * index, and notifyDataRefreshed runs once every row is built.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderPhotosListEdgeToEdge extends WidgetLoaderContent {

    public WidgetLoaderPhotosListEdgeToEdge(Context context, String widgetId, WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> items) {
        // Copies at most mNbItems items into a new list that the click handlers keep, so later
        // structural changes to the caller's list don't change what a tap opens.
        final List<GBItem> itemsList = new ArrayList<>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        boolean addHeaderInList = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        mHeaderOnlyVerticalMargins = true;

        for (int i = 0; i < itemsList.size() && i < mNbItems; i++) {
            final GBItem genericItem = itemsList.get(i);

            // Non-photo items get no row but still take an index, so itemPosition stays the item's
            // place in itemsList, which the detail screen receives whole.
            if (genericItem instanceof GBPhoto) {
                final GBPhoto item = (GBPhoto) genericItem;
                final int itemPosition = i;

                // Top border and margin go only to index 0, and only when no header is shown.
                // Bottom border and margin go only to index mNbItems - 1, e.g. index 3 when
                // mNbItems is 4.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 6)
                        .setGBPhoto(item)
                        .setId(item.getId())
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .setSpanWidth(1.0f)
                        .setShowBorderTop(i == 0 && !addHeaderInList)
                        .setShowBorderBottom(i == mNbItems - 1)
                        .setShoulApplyMarginTop(i == 0 && !addHeaderInList)
                        .setShoulApplyMarginBottom(i == mNbItems - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, itemsList, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());

            }
        }
        notifyDataRefreshed();
    }
}
