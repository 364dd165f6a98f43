/*
 * Binds one GBVideo to a VideoListGridUneCell2 grid cell. getViewCell creates the cell, initCell
 * passes it the parameters, and refreshCell fills in the title, subtitle, regular thumbnail and
 * duration. It then applies padding that depends on the cell's place in the adapter and a 4-line
 * text limit. getUIParameters builds the typed parameters from a section string. getViewWidth
 * reports a fixed width value for the cell.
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
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;

public class VideoListGridUneCell2Indicator extends GBRecyclerViewIndicator<VideoListGridUneCell2, GBVideo, VideoListGridUneCell2.VideoListGridUneCell2UIParameters> {

    public VideoListGridUneCell2Indicator(GBVideo object) {
        super(object);
    }

    @Override
    public VideoListGridUneCell2 getViewCell(Context context, ViewGroup parent) {
        return new VideoListGridUneCell2(context);
    }

    /**
     * Only the parameters reach initUI, so per-video content is applied later in refreshCell.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, VideoListGridUneCell2.VideoListGridUneCell2UIParameters parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell2.VideoListGridUneCell2UIParameters parameters, int position, int lastPosition) {

        // Subscription-available videos pass the mTitleFont size together with the title to
        // configurePremiumItem; other videos pass the title alone.
        if (getObjectData().isAvailableForSubscription()) {
            holder.getView().getItemTitleView().configurePremiumItem(parameters.mTitleFont.getSize(),getObjectData().getTitle());
        } else {
            holder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }

        // The subtitle text is formatted with the section id only when infos are shown. Otherwise
        // the view is hidden with GONE and keeps whatever text it last had.
        if (parameters.mShowInfos) {
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
            String subtitle = getObjectData().formatSubtitle(parameters.mSectionId);
            holder.getView().getSubtitle().setText(subtitle);
        } else {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }

        // The duration is only handled when a thumbnail view exists. A length of 0 or less makes
        // it INVISIBLE, keeping its layout space.
        if (holder.getView().getThumbnail() != null) {

            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), holder.getView().getThumbnail(), parameters.mDefaultBitmap);

            if (holder.getView().getDuration() != null) {

                if (getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }

            }

        }

        // The zero custom padding is set before setPaddingByPosition. That call receives the
        // cell's position, the last position and the adapter's item count, so the position-based
        // padding is applied last.
        holder.getView().setCustomPadding(0, 0, 0, 0);

        holder.getView().showBorders(true, true, true, true);

        holder.getView().setPaddingByPosition(position, lastPosition, adapter.getGBItemsCount());

        // The limiter observes the cell with a maximum of 4 lines. The subtitle rule is added only
        // when infos are shown, so a hidden subtitle is left out of the count.
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        builder.setObservedView(holder.getView());
        builder.setMaxLines(4);
        builder.addRule(holder.getView().getItemTitleView().getTitleView(), 0, 3);
        if (parameters.mShowInfos) {
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
            builder.addRule(holder.getView().getSubtitle(), 1, 3);
        } else {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }
        builder.build();

    }

    @Override
    public VideoListGridUneCell2.VideoListGridUneCell2UIParameters getUIParameters(String sectionParams) {
        return new VideoListGridUneCell2.VideoListGridUneCell2UIParameters().generateParameters(sectionParams);
    }

    /**
     * Returns 0.5 whatever video or parameters are bound.
     */
    public float getViewWidth() {
        return 0.5F;
    }

}
