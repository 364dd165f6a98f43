/*
 * Turns fetched content into card video list entries: the list is cut to at most mNbItems, each
 * GBVideo becomes a GBWidgetVideo of type 15, and tapping one opens the video detail screen on the
 * truncated list. The header setting decides whether the first entry gets its own top margin and
 * border, and listeners are notified once the list is rebuilt.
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
 * Builds the {@link GBWidgetVideo} instances of a card video list widget.
 */
public class WidgetLoaderVideoListCard extends WidgetLoaderContent {

    /**
     * @param context    The application context.
     * @param widgetId   The widget Id to retrieve its data.
     * @param mListener  A listener to get the final list of {@link GBWidgetItem}
     */
    public WidgetLoaderVideoListCard(Context context, String widgetId, WidgetLoaderListener mListener) {
        super(context, widgetId, mListener);
    }

    /**
     * Works on a copy of the first min(size, mNbItems) items, e.g. 8 items with mNbItems 5 keep
     * indices 0 to 4; an empty input yields no entries.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> contentDataList) {

        // We limit the number of items displayed.
        ArrayList<GBItem> items = new ArrayList<GBItem>(contentDataList.subList(0, Math.min(contentDataList.size(), mNbItems)));

        // Cleared first so a repeated load replaces entries rather than adding to them.
        mWidgetItems.clear();
        boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final int nbItems = items.size();
        final ArrayList<GBItem> finalItems = items;
        for (int i = 0 ; i < nbItems ; i++) {
            // Skipped items keep their slot, so i stays the index in the truncated list.
            if (!(finalItems.get(i) instanceof GBVideo))
                continue;

            // Final copy for the click listener, which runs after the loop; a video at index 2
            // behind a skipped item opens the detail screen at position 2.
            final int itemPosition = i;
            GBVideo video = (GBVideo) finalItems.get(i);
            mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 15)
                    .setVideo(video)
                    .setSpanWidth(1)
                    .setId(video.getId())
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(i == 0 && !hasHeader)
                    .setShoulApplyMarginBottom(i == finalItems.size() - 1)
                    .setShowBorderTop(i == 0 && !hasHeader)
                    .setShowBorderBottom(i == finalItems.size() - 1)
                    .setClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            startActivityWithAnim(NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, finalItems, itemPosition, mContext),
                                    R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                    })
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(itemPosition))
                    .build());
        }
        // Runs once, after every entry is in place, and also when none was built.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
