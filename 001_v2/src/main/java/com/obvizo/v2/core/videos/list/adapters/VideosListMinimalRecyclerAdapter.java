/*
 * Wraps each video in a VideoListMinimalIndicator together with a minimal mode fixed at
 * construction, and shows them in one linear column. Unlike the sibling adapters, it also forwards
 * a GBBaseAdapterConfigs to the base constructor.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListMinimalIndicator;

import java.util.ArrayList;
import java.util.List;

public class VideosListMinimalRecyclerAdapter extends GBBaseRecyclerAdapter<GBVideo> {

    private CommonConstants.MinimalMode mMinimalMode;

    /* LIFECYCLE */

    public VideosListMinimalRecyclerAdapter(@NonNull Context context, @NonNull GBBaseAdapterConfigs configs, @NonNull String sectionId, CommonConstants.MinimalMode mode) {
        super(context, configs, sectionId);
        mMinimalMode = mode;
    }

    /* ABSTRACT METHODS */


    @Override
    public void addListData(List<GBVideo> items, boolean refreshEnabled) {
        List indicators = new ArrayList<>();

        for (GBVideo item: items) {
            indicators.add(new VideoListMinimalIndicator(item, mMinimalMode));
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
