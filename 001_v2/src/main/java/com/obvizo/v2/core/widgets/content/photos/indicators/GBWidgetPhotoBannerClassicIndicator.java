/*
 * Binds a photo widget item to a classic banner cell whose only per-item content is the photo
 * image. getViewCell creates the cell, initCell hands the cell the parameters built by
 * getUIParameters, and refreshCell, after the base refresh, loads the photo into the cell's image
 * view. Both cell methods cast holder.itemView to WPhotoBannerClassicCell, so they only work on
 * holders whose view came from getViewCell.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerClassicCell;

public class GBWidgetPhotoBannerClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        WPhotoBannerClassicCell view = new WPhotoBannerClassicCell(context);
        return view;
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WPhotoBannerClassicCell cell = (WPhotoBannerClassicCell) holder.itemView;
        // initUI takes WidgetCommonBaseUIParameters, so params must be of that type or the cast
        // throws ClassCastException.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters params, int position, int listSize) {
        // The base refresh runs before the image load; this cell binds no title, subtitle or
        // avatar.
        super.refreshCell(holder, adapter, params, position, listSize);

        WPhotoBannerClassicCell cell = (WPhotoBannerClassicCell) holder.itemView;

        // The URL is read from the bound photo with no emptiness check before loading; the request
        // uses the cache and fades the image in.
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
                .displayInto(cell.getViewImage())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String selectedLayout) {
        WPhotoBannerClassicCell.WidgetPhotoBannerClassicCellUIParams uiParams = new WPhotoBannerClassicCell.WidgetPhotoBannerClassicCellUIParams();
        // Parameters are generated from the selected layout name together with the widget id held
        // by the bound photo data.
        return uiParams.generateWidgetBannerParameters(selectedLayout, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // Narrows the base data to GBWidgetPhoto; every refresh reads the photo through this cast,
        // which throws if the item holds another data type.
        return (GBWidgetPhoto) super.getObjectData();
    }
}
