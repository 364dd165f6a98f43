/*
 * Maps videos to grid indicators: the first video becomes a VideoListGridUneCell1Indicator and
 * each following one a VideoListGridUneCell2Indicator. It then passes them on under a two-column
 * grid layout.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridUneCell1Indicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridUneCell2Indicator;

import java.util.ArrayList;
import java.util.List;

public class VideosListGridUneRecyclerAdapter extends GBBaseRecyclerAdapter<GBVideo> {

    /* LIFECYCLE */

    public VideosListGridUneRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    /* ABSTRACT METHODS */
    @Override
    public void addListData(List<GBVideo> items, boolean refreshEnabled) {
        List indicators = new ArrayList<>();

        for (int pos=0; pos<items.size(); pos++) {
            // Index 0 of this call's items picks the first-cell type. Four videos give Cell1,
            // Cell2, Cell2, Cell2, and an empty list gives no indicators at all.
            if (pos == 0)
                indicators.add(new VideoListGridUneCell1Indicator(items.get(pos)));
            else
                indicators.add(new VideoListGridUneCell2Indicator(items.get(pos)));
        }

        addGBListIndicators(indicators, refreshEnabled);
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 2;
    }
}
