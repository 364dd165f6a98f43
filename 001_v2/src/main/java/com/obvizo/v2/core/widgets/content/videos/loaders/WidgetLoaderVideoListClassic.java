/*
 * Turns fetched content into classic video list entries of type 12: at most mNbItems items are
 * kept, each GBVideo becomes a GBWidgetVideo, and tapping one opens the video detail screen on the
 * truncated list. Besides margins and borders, entries carry corner flags: left and right corners
 * on every entry, top corners on index 0, bottom corners on the last index. Listeners are notified
 * after the rebuild.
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
 * Builds the {@link GBWidgetVideo} instances of a classic video list widget.
 */
public class WidgetLoaderVideoListClassic extends WidgetLoaderContent {

    /**
     * @param context    The application context.
     * @param widgetId   The widget Id to retrieve its data.
     * @param mListener  A listener to get the final list of {@link GBWidgetItem}
     */
    public WidgetLoaderVideoListClassic(Context context, String widgetId, WidgetLoaderListener mListener) {
        super(context, widgetId, mListener);
    }

    /**
     * Works on a copy of the first min(size, mNbItems) items, so the captured list does not follow
     * later changes to contentDataList.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> contentDataList) {

        // We limit the number of items displayed.
        ArrayList<GBItem> items = new ArrayList<GBItem>(contentDataList.subList(0, Math.min(contentDataList.size(), mNbItems)));

        // Cleared first so a repeated load replaces entries rather than adding to them.
        mWidgetItems.clear();
        // With a header enabled, index 0 gets no top margin or border; its top corners are still
        // set.
        boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final int nbItems = items.size();
        final ArrayList<GBItem> finalItems = items;
        for (int i = 0 ; i < nbItems ; i++) {
            if (!(finalItems.get(i) instanceof GBVideo))
                continue;

            // Final copy read by the click listener after the loop; a skipped non-video keeps its
            // index, so the detail screen position matches finalItems.
            final int itemPosition = i;
            GBVideo video = (GBVideo) finalItems.get(i);
            mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 12)
                    .setVideo(video)
                    .setSpanWidth(1)
                    .setId(video.getId())
                    .setIsLastItem(i == finalItems.size() - 1)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(i == 0 && !hasHeader)
                    .setShoulApplyMarginBottom(i == finalItems.size() - 1)
                    .setShowBorderTop(i == 0 && !hasHeader)
                    .setShowBorderBottom(i == finalItems.size() - 1)
                    .setShouldApplyTopCorners(i == 0)
                    .setShouldApplyBottomCorners(i == finalItems.size() - 1)
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            startActivityWithAnim(NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, finalItems, itemPosition, mContext),
                                    R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                    }).build());
        }
        // Runs once, after every entry is in place, and also when none was built.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
