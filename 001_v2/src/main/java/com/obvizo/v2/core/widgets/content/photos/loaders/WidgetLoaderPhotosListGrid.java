/*
 * Lays out photos as a two-column grid of half-width cells, giving borders, margins and rounded
 * corners to the outer cells of the first and last rows. createGBWidgetItemsFromDataList rebuilds
 * mWidgetItems, derives first-row and last-row flags from the two row helpers, and appends an
 * empty filler cell when the item count is odd, so the last row closes with right corners. Taps
 * open the photo detail screen on the tapped index, and notifyDataRefreshed publishes the result.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderPhotosListGrid extends WidgetLoaderContent {

    public WidgetLoaderPhotosListGrid(Context context, String widgetId, WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> items) {
        final List<GBItem> itemsList = new ArrayList<>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        boolean addHeaderInList = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // A width of 0.5 fits two cells per row, matching the column count of 2 passed to the row
        // helpers below.
        float spanWidth = 0.5f;
        // Parity is counted over every copied item, including non-photos, and decides both the
        // corner choice and whether a filler is appended; an empty list counts as even and gets no
        // filler.
        boolean isCountItemsEven = itemsList.size() % 2 == 0;

        for (int i = 0; i < itemsList.size() && i < mNbItems; i++) {
            boolean itemIsFirst, itemIsLast;

            final GBItem genericItem = itemsList.get(i);
            if (genericItem instanceof GBPhoto) {

                final GBPhoto item2 = (GBPhoto) genericItem;
                // With two items or fewer there is one row that is both first and last, so every
                // cell gets top and bottom treatment whatever the helpers return.
                itemIsFirst = Utils.calculateRawPositionOfItem(i, 2) == 0 || itemsList.size() <= 2;
                itemIsLast = isItemPositionInLastRaw(i, itemsList.size(), 2) || itemsList.size() <= 2;
                final int itemPosition = i;

                // Left corners go to index 0 on the first row, to a last-row cell when the count
                // is odd, or to index size-2 on the last row. Right corners go to index 1 on the
                // first row, or to the final cell when the count is even. With 4 items, index 2
                // gets the left and index 3 the right corners; with 5 items, index 4 gets the left
                // and the filler the right.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 7)
                        .setGBPhoto(item2)
                        .setId(item2.getId())
                        .setSpanWidth(spanWidth)
                        .setIsLastItem(itemIsLast)
                        .setShowBorderTop(!addHeaderInList && itemIsFirst)
                        .setShouldApplyTopCorners(itemIsFirst)
                        .setShowBorderBottom(itemIsLast)
                        .setShouldApplyBottomCorners(itemIsLast)
                        .setShoulApplyMarginTop(!addHeaderInList && itemIsFirst)
                        .setShoulApplyMarginBottom(itemIsLast)
                        .setShouldApplyLeftCorners((itemIsFirst && i == 0) || (itemIsLast && !isCountItemsEven) || (itemIsLast && i == itemsList.size() - 2))
                        .setShouldApplyRightCorners((itemIsFirst && i == 1) || (itemIsLast && isCountItemsEven && i == itemsList.size() - 1))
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
        // Deal with case where there is an odd number of elements
        if (!isCountItemsEven) {
            // The filler holds an empty GBPhoto with no id or click handler and closes the last
            // row with right and bottom corners, a bottom border and a bottom margin. With a
            // single copied item it also takes top corners, because that row is also the first.
            mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 7)
                    .setGBPhoto(new GBPhoto())
                    .setSpanWidth(spanWidth)
                    .setIsLastItem(true)
                    .setShouldApplyTopCorners(itemsList.size() <= 2)
                    .setShouldApplyRightCorners(true)
                    .setShouldApplyBottomCorners(true)
                    .setShoulApplyMarginBottom(true)
                    .setShowBorderBottom(true)
                    .build());
        }
        notifyDataRefreshed();
    }
}
