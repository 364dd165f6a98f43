/*
 * Wraps every video in a VideoListGridCellIndicator, keeping input order, and asks the base
 * adapter for a grid layout with two columns.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridCellIndicator;

import java.util.ArrayList;
import java.util.List;

public class VideosListGridRecyclerAdapter extends GBBaseRecyclerAdapter<GBVideo> {

    /* LIFECYCLE */

    public VideosListGridRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        super(context, sectionId);
    }

    /* ABSTRACT METHODS */
    @Override
    public void addListData(List<GBVideo> items, boolean refreshEnabled) {
        List indicators = new ArrayList<>();

        // One indicator per video; nothing is skipped or merged, so five videos give five cell
        // indicators.
        for (GBVideo post: items) {
            indicators.add(new VideoListGridCellIndicator(post));
        }

        addGBListIndicators(indicators, refreshEnabled);
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        // Two columns, used together with the GRID_LAYOUT type returned above.
        return 2;
    }
}
