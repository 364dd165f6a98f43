/*
 * Binds one GBVideo to a VideoListVisuelsCell, an image-led row with a large thumbnail, an
 * optional duration tag and an optional author block. getViewCell and initCell create and style
 * the cell from the section parameters that getUIParameters returns. refreshCell fills in each
 * video's data and sets borders and top spacing from the section margins and the item's position.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListVisuelCellIndicator extends GBRecyclerViewIndicator<VideoListVisuelsCell, GBVideo, VideoListVisuelsCell.VideoListVisuelsUIParameters> {

    public VideoListVisuelCellIndicator(GBVideo objectData) {
        super(objectData);
    }

    @Override
    public VideoListVisuelsCell getViewCell(Context context, ViewGroup viewGroup) {
        return new VideoListVisuelsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, VideoListVisuelsCell.VideoListVisuelsUIParameters params) {
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, GBBaseRecyclerAdapter adapter, VideoListVisuelsCell.VideoListVisuelsUIParameters params, int itemPosition, int itemViewType) {
        // Subscription-available videos pass the section title font size to configurePremiumItem.
        // Other videos use the overload that takes only the title.
        if(getObjectData().isAvailableForSubscription()){
            holder.getView().getItemTitleView().configurePremiumItem(params.mTitleFont.getSize(), getObjectData().getTitle());
        }
        else{
            holder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }
        if (params.mShowInfos) {
            holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(params.mSectionId));
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
        } else {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }
        // The large thumbnail and the duration tag are handled only when the cell has an icon
        // view. The three boolean flags are passed unchanged to loadItemImage.
        if (holder.getView().getIcon() != null) {
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), holder.getView().getIcon(), params.mDefaultBitmap, false, true, false);
            // The duration tag is used only when the section's video item setting is DURATION. A
            // length of zero or less makes it INVISIBLE, which keeps its space, unlike the GONE
            // used elsewhere.
            if(holder.getView().getDuration() != null && params.mVideoItem == SettingsConstants.VideoItem.DURATION) {
                if (getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }
        // When mShowAuthor is set, the avatar gets both the avatar URL and the author name, and
        // the text view shows the name. Otherwise the whole container is GONE.
        if(params.mShowAuthor) {
            holder.getView().getAuthorContainer().setVisibility(View.VISIBLE);
            holder.getView().getAuthorAvatar().setAvatarUI(getObjectData().getAuthorAvatarUrl(), getObjectData().getAuthor());
            holder.getView().getAuthorText().setText(getObjectData().getAuthor());
        }
        else {
            holder.getView().getAuthorContainer().setVisibility(View.GONE);
        }
        // Each border side is shown only when that side's margin is positive. For example, margins
        // 8, 0, 8, 0 turn on the left and right borders only.
        holder.getView().showBorders(params.mMarginLeft > 0, params.mMarginTop > 0, params.mMarginRight > 0, params.mMarginBottom > 0);
        // Every row after the first gets the top space, so position 0 starts with no gap above it.
        holder.getView().showTopSpace(itemPosition > 0);
    }

    @Override
    public VideoListVisuelsCell.VideoListVisuelsUIParameters getUIParameters(String sectionId) {
        return new VideoListVisuelsCell.VideoListVisuelsUIParameters().generateParameters(sectionId);
    }
}
