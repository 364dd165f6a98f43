/*
 * Turns fetched content into split video list entries of type 14: the list is cut to at most
 * mNbItems, each GBVideo becomes a GBWidgetVideo, and tapping one opens the video detail screen
 * with the truncated list and its index. Each entry also asks the base class whether it begins
 * under the navigation bar. The header setting decides the first entry's top margin and border.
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
 * Builds the {@link GBWidgetVideo} instances of a split video list widget.
 */
public class WidgetLoaderVideoListSplit extends WidgetLoaderContent {

    /**
     * @param context    The application context.
     * @param widgetId   The widget Id to retrieve its data.
     * @param mListener  A listener to get the final list of {@link GBWidgetItem}
     */
    public WidgetLoaderVideoListSplit(Context context, String widgetId, WidgetLoaderListener mListener) {
        super(context, widgetId, mListener);
    }

    /**
     * Copies the first min(size, mNbItems) items; with 3 items and mNbItems 10 all 3 are kept, and
     * an empty input builds no entries.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> contentDataList) {

        // We limit the number of items displayed.
        ArrayList<GBItem> items = new ArrayList<GBItem>(contentDataList.subList(0, Math.min(contentDataList.size(), mNbItems)));

        // Cleared so a repeated load does not append to the previous entries.
        mWidgetItems.clear();
        boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final int nbItems = items.size();
        final ArrayList<GBItem> finalItems = items;
        for (int i = 0 ; i < nbItems ; i++) {
            // Non-video items build nothing but keep their index in finalItems.
            if (!(finalItems.get(i) instanceof GBVideo))
                continue;

            // Final copy for the listener, which runs after the loop; with a non-video at index 0,
            // the video at index 1 opens at position 1.
            final int itemPosition = i;
            GBVideo video = (GBVideo) finalItems.get(i);
            mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 14)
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
        // Notifies once the list is complete, including when it ended up empty.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
