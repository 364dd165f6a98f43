/*
 * Wraps each video in a VideoListVisuelCellIndicator in input order and passes the list with the
 * refresh flag to the base adapter. The adapter uses a single-column linear layout.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListVisuelCellIndicator;

import java.util.ArrayList;
import java.util.List;

public class VideosListVisuelsRecyclerAdapter extends GBBaseRecyclerAdapter<GBVideo> {

    /* LIFECYCLE */

    public VideosListVisuelsRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        super(context, sectionId);
    }

    /* ABSTRACT METHODS */


    @Override
    public void addListData(List<GBVideo> items, boolean refreshEnabled) {
        List indicators = new ArrayList<>();

        // One indicator per video with no special first row, unlike the Une and slideshow
        // adapters; an empty list passes no indicators.
        for (GBVideo item: items) {
            indicators.add(new VideoListVisuelCellIndicator(item));
        }

        addGBListIndicators(indicators, refreshEnabled);
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
