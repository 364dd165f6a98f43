/*
 * Lays a section's items out as a grid: a header item that navigates to the whole section,
 * followed by one half-width GBWidgetPhoto per photo. createGBWidgetItemsFromDataList caps the
 * input at mNbItems and adds the header only when items remain. It then adds the photos, each with
 * a click listener that opens the photo detail screen, and calls notifyDataRefreshed. The parity
 * of the item count decides the header's span and which photos get top and bottom margins, so
 * those settings depend on each other.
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

/**
 * This class loads content from a Photos section and creates a list of GBWidgetPhoto,
 * which will be displayed in a grid (2 photos per row).
 */
public class WidgetLoaderPhotosHighlightGrid extends WidgetLoaderContent {


    /* ----------  CONSTRUCTOR  ---------- */

    /**
     * Constructor
     *
     * @param context   The context.
     * @param widgetId  The widget Id.
     */
    public WidgetLoaderPhotosHighlightGrid(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    /* ----------  ABSTRACT METHODS  ---------- */

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> list) {

        //We used Math.min to avoid an IndexOutOfBoundException that occurs when the
        //second parameter of subList() > list size.
        final int itemsNb = Math.min(list.size(), mNbItems);

        // The capped copy is what the photo click listeners pass to the detail intent; for
        // example, 9 items with mNbItems 4 keeps the first 4.
        final List<GBItem> items = new ArrayList<>(list.subList(0, itemsNb));

        mWidgetItems.clear();

        final int WIDGET_ITEMS_COUNT = items.size();

        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // True for an even count, which gives the header a full span of 1.0. With an odd count the
        // header takes 0.5, so with 3 items the spans add up to 0.5 + 3 × 0.5 = 2.0.
        final boolean isSingleWidgetItem = (WIDGET_ITEMS_COUNT % 2 == 0);

        if (!items.isEmpty()) {

            // The header gets a bottom margin only when fewer than 2 items are shown, which means
            // exactly 1 inside this branch. It gets a top margin only when the widget header
            // setting is off.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51)
                    .setId(mWidgetId)
                    .setSpanWidth(isSingleWidgetItem ? 1.0f : 0.5f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(!(WIDGET_ITEMS_COUNT >= 2))
                    .setClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click builds a section deep link from the custom scheme,
                                    // the parent section id and the widget's sub-category index,
                                    // and passes that same id and category to navigateToSection.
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

        // itemPosition is an index into items, including non-photo entries, so the detail intent
        // opens at that position in the full capped list.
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

                // Only the first photo may get a top margin, and only for an odd count with the
                // header off. The last two indexes get a bottom margin; with 5 items, those are
                // indexes 3 and 4.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 55)
                        .setGBPhoto(photo)
                        .setId(photo.getId())
                        .setSpanWidth(0.5f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(itemClickListener)
                        .setShoulApplyMarginTop(i == 0 && !isSingleWidgetItem && !headerEnabled)
                        .setShoulApplyMarginBottom(i == WIDGET_ITEMS_COUNT - 1 || i == WIDGET_ITEMS_COUNT - 2)
                        .build()
                );
            }
        }

        // Called even when items is empty, after mWidgetItems has been cleared.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
