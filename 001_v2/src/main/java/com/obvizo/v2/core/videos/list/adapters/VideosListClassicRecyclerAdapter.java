/*
 * Turns a list of videos into one VideoListClassicIndicator per video, keeping their order. It
 * hands them to the base adapter and declares a single-column linear layout.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicIndicator;

import java.util.ArrayList;
import java.util.List;

public class VideosListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBVideo> {

    /* LIFECYCLE */

    public VideosListClassicRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        super(context, sectionId);
    }

    /* ABSTRACT METHODS */


    @Override
    public void addListData(List<GBVideo> items, boolean refreshEnabled) {
        // Raw list of indicators. An empty items list leaves it empty, and it is still passed on
        // together with the refresh flag.
        List indicators = new ArrayList<>();

        for (GBVideo item: items) {
            indicators.add(new VideoListClassicIndicator(item));
        }

        addGBListIndicators(indicators, refreshEnabled);
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        // One column, matching the LINEAR_LAYOUT type returned above.
        return 1;
    }
}
