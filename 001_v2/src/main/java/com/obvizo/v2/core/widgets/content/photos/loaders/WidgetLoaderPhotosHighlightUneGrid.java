/*
 * Lays a section's items out as a grid under a full-width header that navigates to the whole
 * section. Photos take half a row each, and with an odd count the last one takes a full row.
 * createGBWidgetItemsFromDataList caps the input at mNbItems and adds the header whenever items
 * remain. It then adds one GBWidgetPhoto per GBPhoto, whose click opens the photo detail screen,
 * and ends with notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderPhotosHighlightUneGrid extends WidgetLoaderContent {


    /* ----------  CONSTRUCTOR  ---------- */

    /**
     * Constructor
     *
     * @param context   The context.
     * @param widgetId  The widget Id.
     */
    public WidgetLoaderPhotosHighlightUneGrid(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    /* ----------  ABSTRACT METHODS  ---------- */

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> list) {

        //We used Math.min to avoid an IndexOutOfBoundException that occurs when the
        //second parameter of subList() > list size.
        final int itemsNb = Math.min(list.size(), mNbItems);

        // Copying the capped sublist fixes the list that the click listeners later pass to the
        // detail intent; 7 items with mNbItems 4 keeps the first 4.
        final List<GBItem> items = new ArrayList<>(list.subList(0, itemsNb));

        mWidgetItems.clear();

        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final int WIDGET_ITEMS_COUNT = items.size();

        if (!items.isEmpty()) {

            // Inside this branch items is never empty, so setShoulApplyMarginBottom always
            // receives false and the header never gets a bottom margin; its top margin depends
            // only on the header setting.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
                    .setId(mWidgetId)
                    .setSpanWidth(1.0f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(items.isEmpty())
                    .setClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The deep link joins the custom scheme, "section=" with the
                                    // parent section id, and "&cat=" with the sub-category index;
                                    // navigateToSection also receives that id and category
                                    // directly.
                                    String cat = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                                    GBLinksManager.instance().navigateToSection(
                                            GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + cat, null),
                                            mParentSectionWidgetId,
                                            cat);
                                }
                            }
                    )
                    .build()
            );
        }

        // With an odd number of items, the last one is displayed in full width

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

                // Only the last index of an odd-sized list becomes a full row. With 5 items, index
                // 4 gets style 56 and span 1.0, while indexes 0 to 3 get 55 and 0.5; an even count
                // never uses 56.
                final boolean displayedAsFullRow = (i + 1 == items.size()) && (items.size() % 2 != 0); // The end of the list in case of uneven number of items
                final int style = displayedAsFullRow ? 56 : 55;

                // Bottom margins mark the last row: with 5 items only index 4 gets one, and with 4
                // items indexes 2 and 3 do. No photo gets a top margin, since the header is always
                // added above them when any exist.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, style)
                        .setGBPhoto(photo)
                        .setId(photo.getId())
                        .setSpanWidth(style == 56 ? 1.0f : 0.5f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(itemClickListener)
                        .setShoulApplyMarginTop(false)
                        .setShoulApplyMarginBottom((i == WIDGET_ITEMS_COUNT - 1) || ((WIDGET_ITEMS_COUNT % 2 == 0) && (i == WIDGET_ITEMS_COUNT - 2)))
                        .build()
                );
            }
        }

        // Runs even for an empty list, leaving mWidgetItems cleared.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
