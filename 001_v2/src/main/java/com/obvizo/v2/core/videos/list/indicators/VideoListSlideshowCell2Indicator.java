/*
 * Binds one GBVideo to a VideoListSlideshowCell2 row for the recycler indicator adapter.
 * getViewCell creates the bare cell, and initCell styles it once with the section parameters that
 * getUIParameters builds. refreshCell then writes this video's title, subtitle, thumbnail,
 * duration, divider and line limits into the cell's child views. Subtitle and duration visibility
 * is set in both branches, so a reused cell does not keep the state of an earlier item.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2;

public class VideoListSlideshowCell2Indicator extends GBRecyclerViewIndicator<VideoListSlideshowCell2, GBVideo, VideoListSlideshowCell2.VideoListClassicCellUIParams> {

    public VideoListSlideshowCell2Indicator(GBVideo objectData) {
        super(objectData);
    }

    @Override
    public VideoListSlideshowCell2 getViewCell(Context context, ViewGroup viewGroup) {
        return new VideoListSlideshowCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, VideoListSlideshowCell2.VideoListClassicCellUIParams params) {
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, GBBaseRecyclerAdapter adapter, VideoListSlideshowCell2.VideoListClassicCellUIParams params, int itemPosition, int itemViewType) {
        VideoListSlideshowCell2 cell = holder.getView();
        // Videos available for subscription pass the section title font size along with the title
        // to configurePremiumItem. Other videos use the overload that takes only the title.
        if(getObjectData().isAvailableForSubscription()){
            cell.getItemTitleView().configurePremiumItem(params.mTitleFont.getSize(), getObjectData().getTitle());
        }
        else{
            cell.getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }
        // When mShowInfos is false the subtitle is GONE rather than emptied, so it takes no room
        // in the layout.
        if (params.mShowInfos) {
            cell.getSubtitleView().setText(getObjectData().formatSubtitle(params.mSectionId));
            cell.getSubtitleView().setVisibility(View.VISIBLE);
        } else {
            cell.getSubtitleView().setVisibility(View.GONE);
        }
        if (params.mShowThumb){
            cell.getThumbnail().setVisibility(View.VISIBLE);
            // The thumbnail is fetched through the shared DataManager, with params.mDefaultBitmap
            // passed along to the call.
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getThumbnail(), params.mDefaultBitmap);
        }
        // The cell may expose no duration view, hence the null check. A length of zero or less
        // hides the tag with GONE.
        if(cell.getDuration() != null) {
            if(getObjectData().getLength() > 0) {
                cell.getDuration().setVisibility(View.VISIBLE);
                cell.getDuration().setText(getObjectData().getDuration());
            }
            else{
                cell.getDuration().setVisibility(View.GONE);
            }
        }
        cell.showBorders(false, false, false, false);
        // The divider is drawn under every row but the last. With 5 items, positions 0 to 3 get
        // one and position 4 does not.
        cell.showDivider(itemPosition != (adapter.getGBItemsCount() - 1));
        // Caps the cell at 4 lines in total, with a rule of 0 and 3 for the title view and a rule
        // of 1 and 2 for the subtitle. It observes the whole cell view.
        TextLinesLimiterHandler.TextLinesLimiterBuilder b = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
                .setObservedView(holder.getView())
                .setMaxLines(4)
                .addRule(cell.getItemTitleView().getTitleView(), 0, 3)
                .addRule(cell.getSubtitleView(), 1, 2);
        b.build();
    }

    @Override
    public VideoListSlideshowCell2.VideoListClassicCellUIParams getUIParameters(String sectionId) {
        // A new parameter object is created and filled from the settings of the given section on
        // each call.
        return new VideoListSlideshowCell2.VideoListClassicCellUIParams().generateParameters(sectionId);
    }
}
