/*
 * Fills a highlight grid cell with one map place, either as a grid column (GRID_CELL) or as a
 * single headline cell (UNEGRID_CELL), chosen by the type given to the constructor. getViewCell
 * creates the WMapHighlightGridCell, getUIParameters builds WMapHighlightGridUIParameters, and
 * initCell applies them. On each bind, refreshCell writes the title, optional address, distance
 * and thumbnail. It then sets the paddings, gravity, text alignment and image sizing, and finally
 * calls the base manageMargins. The grid type selects the thumbnail size, the side padding and
 * whether the image is square or has a fixed height.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapHighlightGridCell;

/**
 * This class will handle all the datas and the instantiation of the cell view.
 */
public class GBWidgetMapHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL uses the medium thumbnail, a square image and column padding on one side.
     * UNEGRID_CELL uses the extra-large thumbnail, a fixed-height image and no side padding.
     */
    public enum MapHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }

    //Using grid type
    private MapHighlightGridType gridType;

    /**
     * Constructor
     * @param widgetItem
     */
    public GBWidgetMapHighlightGridIndicator(GBWidgetItem widgetItem, MapHighlightGridType gridType) {
        super(widgetItem);
        // The stored type drives every type-dependent branch in refreshCell.
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        return new WMapHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        WMapHighlightGridCell itemView = (WMapHighlightGridCell) holder.itemView;
        itemView.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int extraDatas) {
        super.refreshCell(holder, adapter, uiParameters, position, extraDatas);

        WMapHighlightGridCell itemView = (WMapHighlightGridCell) holder.itemView;
        // This cast is needed for the gravity and text-alignment fields. It relies on
        // getUIParameters having produced these parameters.
        WMapHighlightGridCell.WMapHighlightGridUIParameters params = (WMapHighlightGridCell.WMapHighlightGridUIParameters) uiParameters;

        // Set the title.
        if(getObjectData().getPlace().isAvailableForSubscription()) {
            // A configured size of 0 or less falls back to 20.
            int textSize = uiParameters.mTitleFont.getSize() > 0 ? uiParameters.mTitleFont.getSize() : 20;
            itemView.getItemTitleView().configurePremiumItem(textSize, getObjectData().getPlace().getTitle());
        } else {
            itemView.getItemTitleView().configurePremiumItem(getObjectData().getPlace().getTitle());
        }

        // Set the subtitle depending on the "show infos" view config.
        if(uiParameters.mShowInfos && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            // The address shows only when show-infos is on and the address is non-null. GONE
            // collapses its space, unlike the INVISIBLE used by the banner and card cells.
            itemView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            itemView.getViewTextSubtitle().setText(getObjectData().getPlace().getAddress());
        } else {
            itemView.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // Set the distance text.
        if(Utils.isStringNonNull(getObjectData().getPlace().getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            // The distance rules match the other map cells, but here the whole distance container
            // is hidden with GONE.
            if(!getObjectData().getPlace().isAvailableForSubscription() || getObjectData().getPlace().isFullVersion()) {
                itemView.getViewContainerDistance().setVisibility(View.VISIBLE);
                itemView.getViewTextDistanceTxt().setText(getObjectData().getPlace().getDistanceString());
            } else {
                itemView.getViewContainerDistance().setVisibility(View.GONE);
            }
        } else {
            itemView.getViewContainerDistance().setVisibility(View.GONE);
        }

        // Set the image background.
        if(uiParameters.mShowThumb) {
            // When thumbnails are off, the image view is set to GONE and no image load is started.
            itemView.getViewImageBackground().setVisibility(View.VISIBLE);
            GBImageLoader.Companion.init()
                    .url(gridType == MapHighlightGridType.GRID_CELL ? getObjectData().getPlace().getMediumThumbnailByDensity() : getObjectData().getPlace().getXLargeThumbnailByDensity())
                    .displayInto(itemView.getViewImageBackground())
                    .defaultBitmap(uiParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            itemView.getViewImageBackground().setVisibility(View.GONE);
        }

        // Set the border.
        int borderBottom = 0;
        if(!getObjectData().showBorderBottom()) {
            // The bottom padding is the wc_margin_bottom dimension only when the data does not
            // show a bottom border. Otherwise it stays 0.
            borderBottom = itemView.getResources().getDimensionPixelSize(R.dimen.wc_margin_bottom);
        }
        if(gridType == MapHighlightGridType.GRID_CELL) {
            int margin = itemView.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_column_padding);
            // An extraDatas of 0 puts the column padding on the right, and any other value puts it
            // on the left. For example, with 8px padding and extraDatas 0, the padding is (0, 0,
            // 8, borderBottom).
            if (extraDatas == 0) {
                itemView.getWidgetContent().setPadding(0, 0, margin, borderBottom);
            } else {
                itemView.getWidgetContent().setPadding(margin, 0, 0, borderBottom);
            }
        } else {
            itemView.getWidgetContent().setPadding(0, 0, 0, borderBottom);
        }

        // Set the gravity for the whole content.
        itemView.getViewLinearContainer().setGravity(params.mContentAlignGravity);

        // Set the horizontal gravity for each part (title / subtitle / etc.).
        itemView.getItemTitleView().getTitleView().setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The mask keeps only the horizontal bits of the content gravity. For example, CENTER
        // becomes CENTER_HORIZONTAL, so the title and subtitle align horizontally without taking
        // the container's vertical gravity.
        itemView.getViewTextSubtitle().setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Set the text align.
        itemView.getItemTitleView().getTitleView().setTextAlignment(params.mTextAlign);
        // The same text alignment is applied to the title, subtitle and distance.
        itemView.getViewTextSubtitle().setTextAlignment(params.mTextAlign);
        itemView.getViewTextDistanceTxt().setTextAlignment(params.mTextAlign);

        switch(gridType) {
            case UNEGRID_CELL:
                // The headline cell turns off square sizing and fixes the image height from a
                // dimension resource.
                itemView.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.getViewImageBackground().getLayoutParams();
                lp.height = itemView.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_headline_image_height);
                itemView.getViewImageBackground().setLayoutParams(lp);
                itemView.invalidate();
                break;

            default:
                // Both square sizing and height are set on every bind, so neither depends on what
                // the view held before.
                itemView.getViewImageBackground().setSquareSizeEnabled(true);
                lp = (FrameLayout.LayoutParams) itemView.getViewImageBackground().getLayoutParams();
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                itemView.getViewImageBackground().setLayoutParams(lp);
                itemView.invalidate();
                break;
        }

        // Manage the margins depending on the current margin type.
        manageMargins(itemView, uiParameters, extraDatas, 2, false);

        // The cell is redrawn after the margins are adjusted.
        itemView.invalidate();
    }

    @Override
    public WMapHighlightGridCell.WMapHighlightGridUIParameters getUIParameters(String cellUid) {
        // The widget id is read from the data object here, while the other map indicators read it
        // from widgetItem.
        return new WMapHighlightGridCell.WMapHighlightGridUIParameters().generateWidgetParameters(cellUid, getObjectData().getWidgetId());
    }

    /**
     * This throws ClassCastException if the base data is not a GBWidgetMap.
     */
    @Override
    public GBWidgetMap getObjectData() { return ((GBWidgetMap)super.getObjectData()); }

}
