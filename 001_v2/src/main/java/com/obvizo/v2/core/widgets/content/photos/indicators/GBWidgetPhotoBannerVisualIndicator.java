/*
 * Binds a photo widget item to a visual banner cell, then sizes and pads the cell's content
 * according to whether the widget item shows its top and bottom borders. refreshCell loads the
 * photo, fits the title into the lines available, toggles the subtitle, and reads three padding
 * dimensions that it passes to setWidgetPadding. When both borders are shown it also widens the
 * cell's inner containers to the screen width. getUIParameters builds the parameters that initCell
 * hands to the cell.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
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
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerVisualCell;

public class GBWidgetPhotoBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        WPhotoBannerVisualCell view = new WPhotoBannerVisualCell(context);
        return view;
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WPhotoBannerVisualCell cell = (WPhotoBannerVisualCell) holder.itemView;
        // The cast throws ClassCastException unless params is a WidgetCommonBaseUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters params, int position, int listSize) {
        super.refreshCell(holder, adapter, params, position, listSize);

        WPhotoBannerVisualCell cell = (WPhotoBannerVisualCell) holder.itemView;
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
                .displayInto(cell.getViewImage())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // The title uses setTextWithMaxAvailableLines rather than setText; the subtitle below is
        // set as plain text.
        cell.getViewTextTitle().setTextWithMaxAvailableLines(getObjectData().getGbPhoto().getTitle());

        String subtitle = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // mShowInfos is a field of the base parameter type, so no cast to the visual parameter
        // class is needed here.
        if (params.mShowInfos && Utils.isStringNonNull(subtitle)) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(subtitle);
        } else {
            // INVISIBLE rather than GONE keeps the subtitle's space reserved in the layout when it
            // has nothing to show.
            cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }
        Resources r = cell.getResources();
        // The left padding dimension also serves as the third padding argument when both borders
        // are shown; the right padding dimension is used only otherwise.
        int bannerMarginHorizontalSize = r.getDimensionPixelSize(R.dimen.wc_banner_visual_left_padding);
        int bannerMarginHorizontalBorderSize = r.getDimensionPixelSize(R.dimen.wc_banner_visual_right_padding);
        int bannerMarginVerticalSize = r.getDimensionPixelSize(R.dimen.wc_banner_visual_vertical_padding);

        // With showBorderTop true the first padding argument is the left padding dimension; with
        // it false the value is 0, whatever showBorderBottom says.
        int topLeftPadding = widgetItem.showBorderTop() ? bannerMarginHorizontalSize : 0;


        // In this branch the outer content is set to fill its parent and the inner widget content
        // to the screen width in pixels, for example 1080 on a screen 1080 pixels wide.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            // Stretch the widget content to the full screen width
            Point screenSize = UiUtils.getScreenDimensions(cell.getContext());
            final int screenWidth = screenSize.x;

            // Both casts assume the containers' parent is a FrameLayout; other layout params types
            // throw ClassCastException.
            FrameLayout.LayoutParams contentLayout = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            contentLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(contentLayout);
            cell.invalidate();

            FrameLayout.LayoutParams widgetContentLayout = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            widgetContentLayout.width = screenWidth;
            cell.getWidgetContent().setLayoutParams(widgetContentLayout);
            cell.invalidate();

            // Both borders shown: the third argument is the left padding dimension, so the first
            // and third arguments get the same value.
            cell.setWidgetPadding(topLeftPadding, bannerMarginVerticalSize, bannerMarginHorizontalSize, bannerMarginVerticalSize);
        } else {
            // Otherwise the third argument is the right padding dimension; in both branches the
            // vertical dimension fills the second and fourth arguments.
            cell.setWidgetPadding(topLeftPadding, bannerMarginVerticalSize, bannerMarginHorizontalBorderSize, bannerMarginVerticalSize);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String selectedLayout) {
        WPhotoBannerVisualCell.WidgetPhotoBannerVisualCellUIParams uiParams = new WPhotoBannerVisualCell.WidgetPhotoBannerVisualCellUIParams();
        // Parameters are generated from the selected layout name together with the widget id held
        // by the bound photo data.
        return uiParams.generateWidgetBannerParameters(selectedLayout, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // Narrows the base data to GBWidgetPhoto; the cast throws if the item holds another data
        // type.
        return (GBWidgetPhoto) super.getObjectData();
    }
}
