/*
 * Turns fetched content into classic video list entries in which index 0 uses type 13 and every
 * later index type 12; at most mNbItems items are kept and each GBVideo becomes a GBWidgetVideo
 * that opens the video detail screen on the truncated list. Entries carry margin, border and
 * corner flags, with left and right corners always on, top corners at index 0 and bottom ones at
 * the last index, plus a per-index under-navbar flag. Listeners are notified after the rebuild.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the {@link GBWidgetVideo} instances of a "une" classic video list widget.
 */
public class WidgetLoaderVideoListUneClassic extends WidgetLoaderContent {

    /**
     * @param context    The application context.
     * @param widgetId   The widget Id to retrieve its data.
     * @param mListener  A listener to get the final list of {@link GBWidgetItem}
     */
    public WidgetLoaderVideoListUneClassic(Context context, String widgetId, WidgetLoaderListener mListener) {
        super(context, widgetId, mListener);
    }

    /**
     * Copies the first min(size, mNbItems) items, so the captured list does not follow later
     * changes to contentDataList.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> contentDataList) {

        // We limit the number of items displayed.
        ArrayList<GBItem> items = new ArrayList<GBItem>(contentDataList.subList(0, Math.min(contentDataList.size(), mNbItems)));

        // Cleared so a repeated load replaces the previous entries.
        mWidgetItems.clear();
        boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final int nbItems = items.size();
        final ArrayList<GBItem> finalItems = items;
        for (int i = 0 ; i < nbItems ; i++) {
            // The first item gets its own widget type, the others use the classic one.
            int itemType;
            // Chosen before the GBVideo check, so when index 0 is not a video nothing gets type 13
            // and the next video still gets 12.
            if (i == 0) {
                itemType = 13;
            } else {
                itemType = 12;
            }
            if (!(finalItems.get(i) instanceof GBVideo))
                continue;

            // Final copy for the click listener, which runs after the loop and passes the index
            // within finalItems, counting skipped items.
            final int itemPosition = i;
            GBVideo video = (GBVideo) finalItems.get(i);
            mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, itemType)
                    .setVideo(video)
                    .setSpanWidth(1)
                    .setId(video.getId())
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setIsLastItem(i == finalItems.size() - 1)
                    .setShoulApplyMarginTop(i == 0 && !hasHeader)
                    .setShouldApplyTopCorners(i == 0)
                    .setShoulApplyMarginBottom(i == finalItems.size() - 1)
                    .setShouldApplyBottomCorners(i == finalItems.size() - 1)
                    .setShowBorderTop(i == 0 && !hasHeader)
                    .setShowBorderBottom(i == finalItems.size() - 1)
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                    .setClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            startActivityWithAnim(NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, finalItems, itemPosition, mContext),
                                    R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                    })
                    .build());
        }
        // Notifies once every entry is in place, also when none was built.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
