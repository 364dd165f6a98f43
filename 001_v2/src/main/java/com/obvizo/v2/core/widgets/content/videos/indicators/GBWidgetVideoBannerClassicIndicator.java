/*
 * Binds one video to a classic banner cell inside a widget list. getViewCell creates a
 * WVideoBannerClassicCell, initCell applies the widget-level UI parameters built by
 * getUIParameters, and refreshCell fills in the title, subtitle, duration and thumbnail from the
 * GBWidgetVideo that getObjectData narrows from the base class. The flags in the passed view state
 * decide on each call which parts are shown, together with this widget's settings looked up by its
 * widget id.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerClassicCell;

/**
 * WIDGET INDICATOR - CLASSIC BANNER
 */
public class GBWidgetVideoBannerClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters viewState, int position, int type) {
        super.refreshCell(holder, adapter, viewState, position, type);

        // The cast requires the holder's view to be the one made by getViewCell. A holder built
        // for another cell type throws ClassCastException here.
        WVideoBannerClassicCell cell = (WVideoBannerClassicCell) holder.itemView;
        // getObjectData casts the widget's data to GBWidgetVideo, so a widget item that holds
        // other data fails at this point.
        GBVideo video = getObjectData().getVideo();

        // TITLE
        if (video.isAvailableForSubscription()) {
            // Subscription videos use the overload that also takes the view state's title font
            // size. Other videos use the one-argument form.
            cell.mItemTitleView.configurePremiumItem(viewState.mTitleFont.getSize(), video.getTitle());
        } else {
            cell.mItemTitleView.configurePremiumItem(video.getTitle());
        }

        // INFOS
        String infos = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle shows only when infos are enabled in the view state and
        // Utils.isStringNonNull accepts the formatted string. Otherwise it is set to GONE so it
        // takes no layout space, which also hides a subtitle left over from an earlier bind of a
        // recycled cell.
        if (viewState.mShowInfos && Utils.isStringNonNull(infos)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(infos);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // LENGTH
        if (video.getLength() > 0 && video.getLength() > 0) {
            // The show decision uses getLength, while the text shown comes from getDuration. A
            // length of zero or less hides the duration label.
            cell.mDuration.setVisibility(View.VISIBLE);
            cell.mDuration.setText(video.getDuration());
        } else {
            cell.mDuration.setVisibility(View.GONE);
        }

        // IMAGE
        if (viewState.mShowThumb) {
            // Runs only when mShowThumb is set. It loads the medium thumbnail for the screen
            // density, supplies the view state's default bitmap, enables the cache and displays
            // the image through a fade plugin.
            GBImageLoader.Companion.init()
                    .url(video.getMediumThumbnailByDensity())
                    .displayInto(cell.mImage)
                    .defaultBitmap(viewState.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }

        // PADDING
        int paddingNormal = cell.getResources().getDimensionPixelSize(R.dimen.wc_video_banner_classic_padding);
        // Top padding is used only when the widget shows a top border. For example, with a 12px
        // dimension and no top border the call is setWidgetPadding(0, 12, 12, 12).
        int paddingTop = widgetItem.showBorderTop() ? paddingNormal : 0;
        cell.setWidgetPadding(paddingTop, paddingNormal, paddingNormal, paddingNormal);

    }

    @Override
    public View getViewCell(Context c, ViewGroup parent) {
        return new WVideoBannerClassicCell(c);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holderCell, CommonListCellBaseUIParameters parameters) {
        WVideoBannerClassicCell cell = (WVideoBannerClassicCell) holderCell.itemView;
        // The parameters are cast to WidgetCommonBaseUIParameters, so they must be the kind
        // returned by getUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String vcTag) {
        WVideoBannerClassicCell.WidgetVideoBannerClassicCellUIParams classicUIParams = new WVideoBannerClassicCell.WidgetVideoBannerClassicCellUIParams();
        // Builds the classic banner parameters for the given tag and this widget's id, then casts
        // the result back to WidgetCommonBaseUIParameters to match the return type.
        return (WidgetCommonBaseUIParameters)classicUIParams.generateWidgetBannerParameters(vcTag, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrows the base class data to GBWidgetVideo. Every refresh in this class depends on
        // this cast.
        return (GBWidgetVideo) super.getObjectData();
    }

}
