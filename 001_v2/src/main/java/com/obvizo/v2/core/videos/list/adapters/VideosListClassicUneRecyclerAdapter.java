/*
 * Builds the indicators for a classic list with a distinct first row. The video at index 0 gets a
 * VideoListClassicUneHeadIndicator, and every later video gets a VideoListClassicIndicator, in
 * input order, all shown in one linear column.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicUneHeadIndicator;

import java.util.ArrayList;
import java.util.List;

public class VideosListClassicUneRecyclerAdapter extends GBBaseRecyclerAdapter<GBVideo> {

    /* LIFECYCLE */

    public VideosListClassicUneRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        super(context, sectionId);
    }

    /* ABSTRACT METHODS */


    @Override
    public void addListData(List<GBVideo> items, boolean refreshEnabled) {
        List indicators = new ArrayList<>();

        for (int pos=0; pos<items.size(); pos++) {
            // The head type depends only on the position within this call's items, so the first
            // video of each call gets it. Three videos give head, classic, classic, and an empty
            // list adds nothing.
            if (pos == 0)
                indicators.add(new VideoListClassicUneHeadIndicator(items.get(pos)));
            else
                indicators.add(new VideoListClassicIndicator(items.get(pos)));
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
