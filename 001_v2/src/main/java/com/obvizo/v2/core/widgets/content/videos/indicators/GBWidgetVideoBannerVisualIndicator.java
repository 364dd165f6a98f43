/*
 * Binds one video to a visual banner cell: a title and subtitle over an extra-large thumbnail,
 * with padding and width that depend on the widget's borders. getViewCell creates the
 * WVideoBannerVisualCell, initCell applies the WidgetVideoBannerVisualCellUIParams built by
 * getUIParameters, and refreshCell fills the cell from getObjectData's GBWidgetVideo. When the
 * widget shows both a top and a bottom border, refreshCell also rewrites the layout params of the
 * cell's content views so that the widget content spans the screen width.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerVisualCell;

/**
 * WIDGET INDICATOR - VISUAL BANNER
 */
public class GBWidgetVideoBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters viewState, final int position, int type) {
        super.refreshCell(holder, adapter, viewState, position, type);

        WVideoBannerVisualCell cell = (WVideoBannerVisualCell) holder.itemView;
        GBVideo video = getObjectData().getVideo();

        // TITLE
        if (video.isAvailableForSubscription()) {
            // Both title overloads here take a trailing true, which the other banner indicators in
            // this package do not pass. Subscription videos also get the view state's title font
            // size.
            cell.mItemTitleView.configurePremiumItem(viewState.mTitleFont.getSize(), video.getTitle(), true);
        } else {
            cell.mItemTitleView.configurePremiumItem(video.getTitle(), true);
        }

        // INFOS
        String infos = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle shows only when infos are enabled and Utils.isStringNonNull accepts the
        // formatted string. Otherwise it is set to GONE.
        if (viewState.mShowInfos && Utils.isStringNonNull(infos)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(infos);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // IMAGE
        if (viewState.mShowThumb) {
            // Runs only when mShowThumb is set. It loads the extra-large density thumbnail with
            // the view state's default bitmap, the cache and a fade plugin.
            GBImageLoader.Companion.init()
                    .url(video.getXLargeThumbnailByDensity())
                    .displayInto(cell.mImage)
                    .defaultBitmap(viewState.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }

        // PADDING
        int paddingLarge = cell.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_right_padding);
        // Three dimensions feed the padding: the right-padding dimension becomes paddingLarge, the
        // left-padding one becomes paddingNormal and the vertical one becomes paddingSmall.
        int paddingNormal = cell.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_left_padding);
        int paddingSmall = cell.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_vertical_padding);

        // When both borders are shown, the content view is set to MATCH_PARENT and the widget
        // content to the full screen width. The padding then uses paddingNormal in the position
        // where the other branch uses paddingLarge.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            // Supprimer le padding gauche et droit
            int largeurEcran = UiUtils.getScreenDimensions(cell.getContext()).x;
            // Both views must sit in a FrameLayout, because their layout params are cast to
            // FrameLayout.LayoutParams. setLayoutParams is called after each change so that the
            // new width takes effect.
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            fl.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(fl);
            cell.invalidate();

            fl = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            // The width is an absolute pixel value taken from the screen's x dimension, not from
            // the parent. For example, it is 1080 on a screen 1080 pixels wide.
            fl.width = largeurEcran;
            cell.getWidgetContent().setLayoutParams(fl);
            cell.invalidate();

            // Inside this branch showBorderTop is already true, so paddingTop is always
            // paddingNormal here.
            int paddingTop = widgetItem.showBorderTop() ? paddingNormal : 0;
            cell.setWidgetPadding(paddingTop, paddingSmall, paddingNormal, paddingSmall);
        } else {
            // For example, with no top border the call is setWidgetPadding(0, paddingSmall,
            // paddingLarge, paddingSmall). A top border without a bottom one puts paddingNormal
            // first instead.
            int paddingTop = widgetItem.showBorderTop() ? paddingNormal : 0;
            cell.setWidgetPadding(paddingTop, paddingSmall, paddingLarge, paddingSmall);
        }


    }


    @Override
    public View getViewCell(Context c, ViewGroup parent) {
        return new WVideoBannerVisualCell(c);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holderCell, CommonListCellBaseUIParameters parameters) {
        WVideoBannerVisualCell cell = (WVideoBannerVisualCell) holderCell.itemView;
        // The parameters must be the WidgetCommonBaseUIParameters built by getUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String vcTag) {
        WVideoBannerVisualCell.WidgetVideoBannerVisualCellUIParams welcomeCellParameters = new WVideoBannerVisualCell.WidgetVideoBannerVisualCellUIParams();
        // Builds the visual banner parameters for the tag and widget id, then casts them back to
        // WidgetCommonBaseUIParameters to match the return type.
        return (WidgetCommonBaseUIParameters) welcomeCellParameters.generateWidgetBannerParameters(vcTag, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrows the base class data to GBWidgetVideo for refreshCell.
        return (GBWidgetVideo) super.getObjectData();
    }

}
