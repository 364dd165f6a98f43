/*
 * Binds one GBVideo to a VideoListGridUneCell1 grid cell. getViewCell creates the cell and
 * initCell hands it the UI parameters. refreshCell then fills the cell from the video: the title
 * with premium styling, the subtitle, the large thumbnail and the duration, followed by padding,
 * borders and a line limit on the text. getUIParameters turns a section parameter string into the
 * typed parameters object that both init and refresh read from, such as fonts, the section id, the
 * default bitmap and the infos flag.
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
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;

public class VideoListGridUneCell1Indicator extends GBRecyclerViewIndicator<VideoListGridUneCell1, GBVideo, VideoListGridUneCell1.VideoListGridUneCell1UIParameters> {

    public VideoListGridUneCell1Indicator(GBVideo object) {
        super(object);
    }

    @Override
    public VideoListGridUneCell1 getViewCell(Context context, ViewGroup parent) {
        return new VideoListGridUneCell1(context);
    }

    /**
     * initUI receives only the parameters and never the video, so everything that varies per video
     * is left to refreshCell.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, VideoListGridUneCell1.VideoListGridUneCell1UIParameters parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell1.VideoListGridUneCell1UIParameters parameters, int position, int lastPosition) {

        // For a subscription-available video, the size of mUneTitleFont is passed to
        // configurePremiumItem along with the title; any other video passes only the title.
        if (getObjectData().isAvailableForSubscription()) {
            holder.getView().getItemTitleView().configurePremiumItem(parameters.mUneTitleFont.getSize(),getObjectData().getTitle());
        } else {
            holder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }

        if (holder.getView().getSubtitle() != null) {
            holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(parameters.mSectionId));
        }

        // The thumbnail and duration are only touched when the icon container exists, so a layout
        // without it leaves both views as they were.
        if (holder.getView().getRlIcon() != null) {
            if (holder.getView().getThumbnail() != null)
                DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), holder.getView().getThumbnail(), parameters.mDefaultBitmap);

            if (holder.getView().getDuration() != null) {
                // A length of 0 or less hides the duration with INVISIBLE, which keeps its space
                // in the layout, so cells with and without a length keep the same geometry.
                if (getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }

        // setPadding runs first, then the custom padding is reset to zero on all four sides on
        // every refresh, so a reused cell carries no custom padding over from an earlier bind.
        holder.getView().setPadding();

        holder.getView().setCustomPadding(0, 0, 0, 0);

        holder.getView().showBorders(true, true, true, true);

        // The limiter observes the whole cell and is given a maximum of 3 lines. The title always
        // gets a rule, while the subtitle rule is only added when mShowInfos is set, so a GONE
        // subtitle takes no part in the limit.
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        builder.setObservedView(holder.getView());
        builder.addRule(holder.getView().getItemTitleView().getTitleView(), 0, 2);
        builder.setMaxLines(3);
        if (parameters.mShowInfos) {
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
            builder.addRule(holder.getView().getSubtitle(), 1, 2);
        } else {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }
        builder.build();

    }

    @Override
    public VideoListGridUneCell1.VideoListGridUneCell1UIParameters getUIParameters(String sectionParams) {
        return new VideoListGridUneCell1.VideoListGridUneCell1UIParameters().generateParameters(sectionParams);
    }
}
