/*
 * Binds one GBWidgetPhoto into a WPhotoListGridCell: it loads the photo image, then applies
 * borders, margins and corners from the cell parameters. The border overrides keep the left border
 * only at position 0 and the right border only at the last position. The last item gets its
 * corners applied a second time from widgetItem's flags.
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
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListEdgeToEdgeCell;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListGridCell;

public class GBWidgetPhotoListGridIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoListGridIndicator(GBWidgetItem pGbWidgetItem) {
        super(pGbWidgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPhotoListGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder cellHolder, CommonListCellBaseUIParameters strParamsCell) {
        WPhotoListGridCell cell = (WPhotoListGridCell) cellHolder.itemView;
        // The view must be a WPhotoListGridCell and the parameters WidgetCommonBaseUIParameters,
        // or the casts fail.
        cell.initUI((WidgetCommonBaseUIParameters) strParamsCell);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder cellHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters cellParams, int position, int virtualPosition) {
        super.refreshCell(cellHolder, adapter, cellParams, position, virtualPosition);

        WPhotoListGridCell viewCell = (WPhotoListGridCell) cellHolder.itemView;
        // The image is loaded only when the photo's image list is non-null and non-empty.
        // Otherwise the cell keeps whatever image it last showed.
        if (getObjectData().getGbPhoto().getImages() != null && !getObjectData().getGbPhoto().getImages().isEmpty()) {
            GBImageLoader.Companion.init().url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
                    .displayInto(viewCell.getImageView()).defaultBitmap(cellParams.mDefaultBitmap).useCache().addImagePlugin(new FadeDisplayImagePlugin()).loadImage();
        }
        // Borders, then margins, then corners are applied with the same virtual position.
        manageBorders(viewCell, cellParams, virtualPosition, 2);
        manageMargins(viewCell, cellParams, virtualPosition, 2);
        manageWidgetCorners(viewCell, cellParams);

        // For the last item, the cell's manageWidgetCorners is called after the base corner pass,
        // so its corner flags take effect.
        if(widgetItem.isLastItem())
            viewCell.manageWidgetCorners(cellParams.mBackgroundShape, widgetItem.shouldApplyLeftCorners(), false, widgetItem.shouldApplyRightCorners(), widgetItem.shouldApplyBottomCorners());
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters strParam, int pPosition, int sizeList) {
        // A left border needs both the base rule and position 0. For a list of 3, only position 0
        // can have one.
        return super.showLeftBorder(strParam, pPosition, sizeList) && pPosition == 0;
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters strParam, int pPosition, int sizeList) {
        // A right border needs both the base rule and the last position. For a list of 3, only
        // position 2 qualifies.
        return super.showRightBorder(strParam, pPosition, sizeList) && pPosition == sizeList - 1;
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String data) {
        return new WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters().generateWidgetParameters(data, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // The cast throws if the widget item holds data other than a GBWidgetPhoto.
        return (GBWidgetPhoto) super.getObjectData();
    }
}
