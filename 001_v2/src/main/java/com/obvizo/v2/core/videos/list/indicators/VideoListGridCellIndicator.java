/*
 * Binds one GBVideo to a VideoListGridCell laid out two per row, since getViewWidth returns half
 * the width. refreshCell fills title, subtitle, thumbnail and duration, limits text to 4 lines and
 * always draws all four borders. It then picks padding from sectionType, used as column 0 or 1, so
 * that the gaps between cells match the gaps at the outer edges.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;

public class VideoListGridCellIndicator extends GBRecyclerViewIndicator<VideoListGridCell, GBVideo, VideoListGridCell.VideoListGridCellUIParameters> {

    public VideoListGridCellIndicator(GBVideo dataObject) {
        super(dataObject);
    }

    @Override
    public VideoListGridCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListGridCell> holder, VideoListGridCell.VideoListGridCellUIParameters cellParameters) {

        holder.getView().initUI(cellParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListGridCell> holder, GBBaseRecyclerAdapter adapter, VideoListGridCell.VideoListGridCellUIParameters cellParameters, int cellPosition, int sectionType) {

        if(this.getObjectData().isAvailableForSubscription()){
            // Subscription videos get the premium title at the configured font size; other videos
            // use the title-only overload.
            holder.getView().getItemTitleView().configurePremiumItem(cellParameters.mTitleFont.getSize(), this.getObjectData().getTitle());
        }else {
            holder.getView().getItemTitleView().configurePremiumItem(this.getObjectData().getTitle());
        }
        // The subtitle text is set only when the view exists and infos are enabled.
        if(holder.getView().getSubtitle() != null && cellParameters.mShowInfos) {
            holder.getView().getSubtitle().setText(this.getObjectData().formatSubtitle(cellParameters.mSectionId));
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
        }else{
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }
        if(holder.getView().getThumbnail() != null) {
            DataManager.instance().loadItemImage(this.getObjectData().getThumbnail(), holder.getView().getThumbnail(), cellParameters.mDefaultBitmap);
            if(holder.getView().getDuration() != null) {
                // A positive length shows the duration, otherwise the badge turns INVISIBLE and
                // keeps its space.
                if (this.getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(this.getObjectData().getDuration());
                }else{
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }
        // Unlike the list rows, a grid cell draws all four borders whatever the margins or its
        // position.
        holder.getView().showBorders(true, true, true, true);

        //*********** Limit title and infos to 4 lines in total, 3 at most each ****************
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();

        builder.setObservedView(holder.getView());
        builder.addRule(holder.getView().getItemTitleView().getTitleView(), 0, 3);
        builder.setMaxLines(4);

        // The subtitle rule is added only while the subtitle is shown, so a hidden subtitle leaves
        // all 4 lines available to the title rule.
        if(cellParameters.mShowInfos) {
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
            builder.addRule(holder.getView().getSubtitle(), 1, 3);
        }else{
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }
        /*******************************  set paddings per grid column   ******************************************************************/
        Resources res = holder.getView().getResources();
        // Example with a padding dimension of 16 px: column 0 gets left 16 and right 8, and column
        // 1 gets left 8 and right 16. Two neighbouring cells therefore leave 8 + 8 = 16 between
        // them, equal to the outer edges, and the bottom is always 16.
        int dimenPadding = res.getDimensionPixelSize(R.dimen.video_grid_cell_padding);
        switch (sectionType){
            case 0:
                // Only positions 0 and 1, the first two cells, get top padding. Any sectionType
                // other than 0 or 1 leaves the cell's padding unchanged.
                holder.getView().setPadding(dimenPadding, cellPosition==0?dimenPadding:0, dimenPadding / 2, dimenPadding);
                break;
            case 1:
                holder.getView().setPadding(dimenPadding / 2, cellPosition==1?dimenPadding:0, dimenPadding, dimenPadding);
                break;
        }

    }

    @Override
    public float getViewWidth() {
        // 0.5 means each cell spans half of the available width, which gives two columns.
        return 0.5f;
    }

    @Override
    public VideoListGridCell.VideoListGridCellUIParameters getUIParameters(String sectionId) {
        // A fresh parameter object is generated for the section on each call.
        return new VideoListGridCell.VideoListGridCellUIParameters().generateParameters(sectionId);
    }

}
