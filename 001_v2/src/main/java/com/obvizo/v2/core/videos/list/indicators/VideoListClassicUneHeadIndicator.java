/*
 * Binds one GBVideo to a VideoListClassicUneCell, following the same getViewCell, initCell and
 * refreshCell sequence as the classic row. refreshCell sizes premium titles with the Une title
 * font and shows a large density-specific thumbnail that the section can switch off. It fits title
 * and infos into a tighter 3-line budget, and it sets borders, divider and corners from whether
 * the row is first or last.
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
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;

public class VideoListClassicUneHeadIndicator extends GBRecyclerViewIndicator<VideoListClassicUneCell, GBVideo, VideoListClassicUneCell.VideoListClassicUneUIParameters> {

    /**
     * Instantiates a new video list classic une head indicator.
     *
     * @param dataObject the data object
     */
    public VideoListClassicUneHeadIndicator(GBVideo dataObject) {
        super(dataObject);
    }

    @Override
    public VideoListClassicUneCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListClassicUneCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, VideoListClassicUneCell.VideoListClassicUneUIParameters cellParameters) {
        holder.getView().initUI(cellParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, GBBaseRecyclerAdapter adapter, VideoListClassicUneCell.VideoListClassicUneUIParameters cellParameters, int cellPosition, int sectionType) {

        // Subscription videos get the premium title at mUneTitleFont's size; other videos use the
        // title-only overload.
        if(this.getObjectData().isAvailableForSubscription()){
            holder.getView().getItemTitleView().configurePremiumItem(cellParameters.mUneTitleFont.getSize(), this.getObjectData().getTitle());
        }else {
            holder.getView().getItemTitleView().configurePremiumItem(this.getObjectData().getTitle());
        }
        //*********** Init Subtitle ****************
        if(holder.getView().getSubtitle() != null) {
            // The subtitle text is filled whenever the view exists, whatever mShowInfos says;
            // mShowInfos only decides whether the subtitle enters the line limiter below.
            holder.getView().getSubtitle().setText(this.getObjectData().formatSubtitle(cellParameters.mSectionId));
        }

        // The thumbnail is set VISIBLE or GONE on every refresh, and the image comes from
        // getLargeThumbnailByDensity rather than the plain thumbnail used by the classic row.
        if(cellParameters.mShowThumb) {
            holder.getView().getThumbnailView().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(this.getObjectData().getLargeThumbnailByDensity(), holder.getView().getThumbnailView(), cellParameters.mDefaultBitmap);
            if(holder.getView().getDuration() != null) {
                // A length above zero shows the duration text, otherwise the badge is INVISIBLE
                // and keeps its space.
                if (this.getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(this.getObjectData().getDuration());
                }else{
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.getView().getThumbnailView().setVisibility(View.GONE);
        }

        //*********** Apply rules for borders and divider ****************
        holder.getView().showBorders(cellParameters.mMarginLeft > 0, cellParameters.mMarginTop > 0 && cellPosition == 0, cellParameters.mMarginRight > 0, cellParameters.mMarginBottom > 0 && cellPosition == (adapter.getGBItemsCount() - 1));
        // Only the last position, adapter count minus 1, goes without a divider; the border rule
        // above matches the classic row.
        holder.getView().showDivider(cellPosition != (adapter.getGBItemsCount() - 1));

        //*********** Limit title and infos to 3 lines in total: title up to 3, infos up to 2 ****************
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        // The total cap is 3 lines, the title rule is added first with index 0 and up to 3 lines,
        // and the subtitle rule follows with index 1 and up to 2 lines.
        builder.setObservedView(holder.getView())
                .setMaxLines(3)
                .addRule(holder.getView().getItemTitleView().getTitleView(), 0, 3);
        if(cellParameters.mShowInfos){
            builder.addRule(holder.getView().getSubtitle(), 1, 2);
        }
        builder.build();
        // Corners are set from the background shape and the first and last flags, after the
        // limiter is built.
        holder.getView().manageCorners(cellParameters.mBackgroundShape, cellPosition == 0, cellPosition == (adapter.getGBItemsCount() - 1));

    }

    @Override
    public VideoListClassicUneCell.VideoListClassicUneUIParameters getUIParameters(String sectionId) {
        // A fresh parameter object is generated for the section on each call.
        return new VideoListClassicUneCell.VideoListClassicUneUIParameters().generateParameters(sectionId);
    }
}
