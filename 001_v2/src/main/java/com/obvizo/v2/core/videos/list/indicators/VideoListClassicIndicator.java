/*
 * Binds one GBVideo to a VideoListClassicCell row. The adapter gets a new cell from getViewCell
 * and styles it once through initCell with the section's parameters from getUIParameters. It then
 * calls refreshCell for each position, which fills title, subtitle, thumbnail and duration and
 * caps the text lines. refreshCell also sets borders, divider and corners from whether the row is
 * first or last in the adapter.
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
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;

public class VideoListClassicIndicator extends GBRecyclerViewIndicator<VideoListClassicCell, GBVideo, VideoListClassicCell.VideoListClassicUIParameters> {


    public VideoListClassicIndicator(GBVideo dataObject) {
        super(dataObject);
    }

    @Override
    public VideoListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListClassicCell> holder, VideoListClassicCell.VideoListClassicUIParameters cellParameters) {
        holder.getView().initUI(cellParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> holder, GBBaseRecyclerAdapter adapter, VideoListClassicCell.VideoListClassicUIParameters cellParameters, int cellPosition, int sectionType) {
        // Videos available by subscription get the premium title at the configured title font
        // size; other videos use the title-only overload.
        if(this.getObjectData().isAvailableForSubscription()){
            holder.getView().getItemTitleView().configurePremiumItem(cellParameters.mTitleFont.getSize(), this.getObjectData().getTitle());
        }else {
            holder.getView().getItemTitleView().configurePremiumItem(this.getObjectData().getTitle());
        }
        // With infos off the subtitle is GONE and takes no room; with infos on only its text is
        // set here.
        if(cellParameters.mShowInfos) {
            holder.getView().getSubtitle().setText(this.getObjectData().formatSubtitle(cellParameters.mSectionId));
        }else{
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }
        // The thumbnail image and duration badge are handled only when the cell has a thumbnail
        // view, and the badge only when that view exists too.
        if(holder.getView().getThumbnail() != null) {
            DataManager.instance().loadItemImage(this.getObjectData().getThumbnail(), holder.getView().getThumbnail(), cellParameters.mDefaultBitmap);
            if(holder.getView().getDuration() != null) {
                // A length of zero or less hides the badge with INVISIBLE rather than GONE, so the
                // badge keeps its place in the layout.
                if (this.getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(this.getObjectData().getDuration());
                }else{
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }

        //*********** Limit title and visible infos to 4 lines in total, 3 at most each ****************
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
                .setObservedView(holder.getView())
                .addRule(holder.getView().getTitle(), 0, 3)
                .setMaxLines(4);
        // The subtitle rule is added only when the subtitle is not GONE, so a hidden subtitle
        // never counts toward the 4-line total.
        if(holder.getView().getSubtitle().getVisibility() != View.GONE) {
            builder.addRule(holder.getView().getSubtitle(), 1, 3);
        }
        builder.build();

        // Left and right borders follow nonzero side margins. The top border goes only on position
        // 0 and the bottom border only on the last position. Example: with 5 items and
        // mMarginBottom 8, only position 4 gets a bottom border, and only position 4 loses its
        // divider.
        holder.getView().showBorders(cellParameters.mMarginLeft > 0, cellParameters.mMarginTop > 0 && cellPosition == 0
                , cellParameters.mMarginRight > 0, cellParameters.mMarginBottom > 0 && cellPosition == (adapter.getGBItemsCount() - 1));
        holder.getView().showDivider(cellPosition != (adapter.getGBItemsCount() - 1));
        // manageCorners receives the background shape plus whether this row is first and whether
        // it is last.
        holder.getView().manageCorners(cellParameters.mBackgroundShape, cellPosition == 0, cellPosition == (adapter.getGBItemsCount() - 1));
    }

    @Override
    public VideoListClassicCell.VideoListClassicUIParameters getUIParameters(String sectionId) {
        return new VideoListClassicCell.VideoListClassicUIParameters().generateParameters(sectionId);
    }
}
