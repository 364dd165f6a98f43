/*
 * Splits videos into a slideshow header and regular cells. Up to the first SLIDESHOW_NUMBER_ITEMS
 * videos are gathered into one VideoListSlideshowCell1Indicator that receives the click listener.
 * Each remaining video gets its own VideoListSlideshowCell2Indicator, all in one linear column.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListSlideshowCell1Indicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListSlideshowCell2Indicator;

import java.util.ArrayList;
import java.util.List;

public class VideosListSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<GBVideo> {

    /**
     * Public and not final, so other code can change the slideshow size; a new value applies on
     * the next addListData call.
     */
    public static int SLIDESHOW_NUMBER_ITEMS = 3;

    private CommonListSlideshowCell.OnSlideshowClickListener mSlideshowListener;


    /* LIFECYCLE */

    public VideosListSlideshowRecyclerAdapter(@NonNull Context context, @NonNull String sectionId, CommonListSlideshowCell.OnSlideshowClickListener slideshowListener) {
        super(context, sectionId);
        mSlideshowListener = slideshowListener;
    }

    /* ABSTRACT METHODS */

    public void addListData(List<GBVideo> items, boolean refreshEnabled) {

        List indicators = new ArrayList<>();

        List<GBVideo> slideshowVideos = new ArrayList<>();


        // The first items go into the slideshow header, the rest become regular cells
        for (int i=0; i< items.size(); i++) {
            // With five videos and a size of 3, indices 0 to 2 go to the slideshow and 3 to 4
            // become Cell2 indicators.
            if (i< getCountSlideShow(items))
                slideshowVideos.add(items.get(i));
            else {
                indicators.add(new VideoListSlideshowCell2Indicator(items.get(i)));
            }
        }

        // Inserted at index 0 after the loop, so the header comes first although it is built last.
        // It is added even when items is empty, holding an empty slideshow list.
        indicators.add(0, new VideoListSlideshowCell1Indicator(slideshowVideos, mSlideshowListener));

        addGBListIndicators(indicators, refreshEnabled);
    }

    public int getCountSlideShow(List<GBVideo> items) {
        return Math.min(items.size(), SLIDESHOW_NUMBER_ITEMS);
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    public int getGBColumnsCount() {
        return 1;
    }
}
