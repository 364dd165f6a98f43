/*
 * Fills a full-width banner cell in a recycler list with one map place. getViewCell creates the
 * WMapBannerVisualCell, getUIParameters builds banner parameters for this widget's id, initCell
 * applies them and sets the widget padding, and refreshCell writes the title, address, distance
 * and thumbnail on each bind. The place comes from the GBWidgetMap that getObjectData narrows the
 * base data to. The distance appears only when the widget's distance setting is not disabled and
 * the place is either not offered by subscription or is in full version.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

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
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerVisualCell;

/**
 * This class will handle all the datas and the instantiation of the cell view.
 */
public class GBWidgetMapBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetMapBannerVisualIndicator(GBWidgetItem widget) {
        super(widget);
    }

    /**
     * The base refreshCell runs first, and the banner-specific fields are written after it.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int extraDatas) {
        super.refreshCell(holder, adapter, uiParameters, position, extraDatas);

        // The cast relies on the holder's view having been created by getViewCell, so it is always
        // a WMapBannerVisualCell.
        WMapBannerVisualCell itemView = ((WMapBannerVisualCell)(holder.itemView));
        GBMaps place = getObjectData().getPlace();

        // Set the title.
        if(place.isAvailableForSubscription()) {
            // Subscription places pass the configured title font size along with the title. Other
            // places use the title-only overload.
            itemView.mItemTitleView.configurePremiumItem(uiParameters.mTitleFont.getSize(), place.getTitle());
        } else {
            itemView.mItemTitleView.configurePremiumItem(place.getTitle());
        }

        // Set the subtitle.
        itemView.mSubtitle.setText(place.getAddress());

        // Set the distance text.
        if(Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            // A valid distance is still hidden for a subscription place that is not in full
            // version. INVISIBLE keeps the view's space, so the layout does not shift between
            // bound places.
            if(!place.isAvailableForSubscription() || place.isFullVersion()) {
                itemView.mDistance.setVisibility(View.VISIBLE);
                itemView.mDistance.setText(place.getDistanceString());
            } else {
                itemView.mDistance.setVisibility(View.INVISIBLE);
            }
        } else {
            // An invalid distance string, or a widget with distance disabled, hides the distance
            // in the same way.
            itemView.mDistance.setVisibility(View.INVISIBLE);
        }

        // Set image's cell.
        GBImageLoader.Companion.init()
                .url(place.getXLargeThumbnailByDensity())
                .displayInto(itemView.mImage)
                .defaultBitmap(uiParameters.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        return new WMapBannerVisualCell(context);
    }

    /**
     * The right, left and vertical padding sizes are read from dimension resources in pixels
     * before the border case is chosen.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        WMapBannerVisualCell itemView = ((WMapBannerVisualCell) holder.itemView);
        itemView.initUI((WMapBannerVisualCell.UIParameters) uiParameters);

        int marginRight = itemView.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_right_padding);
        int marginLeft = itemView.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_left_padding);
        int marginTopBottom = itemView.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_vertical_padding);

        // If show full with the border.
        if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            // When both the top and bottom borders are shown, the cell spans the screen. The
            // content container matches its parent, and the widget content is set to the screen
            // width in pixels.
            int screenWidth = UiUtils.getScreenDimensions(itemView.getContext()).x;

            // On the content container, we remove the margin.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.getContent().getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            itemView.getContent().setLayoutParams(lp);
            itemView.invalidate();

            // On the widgetContent container, we define the screen width.
            lp = (FrameLayout.LayoutParams) itemView.getWidgetContent().getLayoutParams();
            lp.width = screenWidth;
            itemView.getWidgetContent().setLayoutParams(lp);
            itemView.invalidate();

            // Set the padding.
            itemView.setWidgetPadding(widgetItem.showBorderTop() ? marginLeft : 0, marginTopBottom, marginLeft, marginTopBottom);

        } else {
            // Without full borders, the right padding uses the right dimension. The left padding
            // is the left dimension only when the top border is shown, and 0 otherwise. In the
            // full-border branch above, the top border is always shown, so the padding there is
            // (left, vertical, left, vertical).
            itemView.setWidgetPadding(widgetItem.showBorderTop() ? marginLeft : 0, marginTopBottom, marginRight, marginTopBottom);
        }
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String cellUid) {
        // Banner parameters are keyed by the cell uid and this widget's id. initCell later casts
        // them to WMapBannerVisualCell.UIParameters.
        return new WMapBannerVisualCell.UIParameters().generateWidgetBannerParameters(cellUid, widgetItem.getWidgetId());
    }

    /**
     * This throws ClassCastException if the base data is not a GBWidgetMap.
     */
    @Override
    public GBWidgetMap getObjectData() { return ((GBWidgetMap)super.getObjectData()); }
}
