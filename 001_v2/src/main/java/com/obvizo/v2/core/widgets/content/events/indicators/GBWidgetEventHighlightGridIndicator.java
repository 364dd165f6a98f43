/*
 * Binds one event to a highlight grid cell and sizes it by the grid type fixed at construction.
 * getViewCell creates the WEventHighlightGridCell, initCell applies the widget's UI parameters to
 * it once, and refreshCell fills it for each bind. refreshCell runs the base indicator's
 * refreshCell first. It then reads the event from getObjectData and the inherited fields dayEvent,
 * monthEvent, timeText and eventTime. refreshCell casts its parameters to the type getUIParameters
 * returns, so only parameters of that type may reach it.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.text.SpannableString;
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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventHighlightGridCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventHighlightGridIndicator extends WidgetEventBaseIndicator {

    /**
     * GRID_CELL gives a square image with the medium thumbnail and side padding; UNEGRID_CELL
     * gives a fixed-height image with the extra-large thumbnail and no side padding.
     */
    public enum EventHighlightGridType {
        GRID_CELL, UNEGRID_CELL
    }

    /**
     * Set once in the constructor; refreshCell branches on it for the thumbnail, padding and image
     * height.
     */
    private EventHighlightGridType gridType;

    public GBWidgetEventHighlightGridIndicator(GBWidgetItem widgetItem, EventHighlightGridType type) {
        super(widgetItem);
        gridType = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        // The cast holds only for views made by getViewCell; any other itemView throws
        // ClassCastException.
        WEventHighlightGridCell currentCell = (WEventHighlightGridCell) holder.itemView;
        currentCell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int pageIndex) {
        super.refreshCell(holder, adapter, parameters, position, pageIndex);
        WEventHighlightGridCell currentCell = (WEventHighlightGridCell) holder.itemView;

        // Throws ClassCastException unless the parameters were built as
        // WEventHighlightGridUIParameters, as getUIParameters does.
        WEventHighlightGridCell.WEventHighlightGridUIParameters currentParameters = (WEventHighlightGridCell.WEventHighlightGridUIParameters) parameters;

        String title = getObjectData().getGbEvent().getTitle();
        if(getObjectData().getGbEvent().isAvailableForSubscription()){
            // A premium title takes the configured font size, or 20 when that size is zero or
            // negative; for example, size 0 gives 20 and size 16 stays 16.
            int fontSize = currentParameters.mTitleFont.getSize() > 0 ? currentParameters.mTitleFont.getSize() : 20;
            currentCell.getItemTitleView().configurePremiumItem(fontSize ,new SpannableString(title).toString());
        } else {
            currentCell.getItemTitleView().configurePremiumItem(new SpannableString(title).toString());
        }

        // The flag is true only for an all-day event while bullets show hours; an all-day event in
        // HOUR mode passes true, and a timed one passes false.
        currentCell.setDateText(dayEvent, monthEvent, timeText,mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && getObjectData().getGbEvent().isAllDay());

        // GONE rather than INVISIBLE, so an empty subtitle takes no space in the cell.
        if (Utils.isStringNonNull(eventTime)) {
            currentCell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            currentCell.getViewTextSubtitle().setText(eventTime);
        } else {
            currentCell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        String urlImage;
        if(gridType == EventHighlightGridType.GRID_CELL) {
            urlImage = getObjectData().getGbEvent().getMediumThumbnailByDensity();
        } else {
            urlImage = getObjectData().getGbEvent().getXLargeThumbnailByDensity();
        }

        // The default bitmap is shown while the image is missing or loading, and the fade plugin
        // animates the result in.
        GBImageLoader.Companion.init()
                .url(urlImage)
                .displayInto(currentCell.getViewImageBackground())
                .defaultBitmap(parameters.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // A cell that draws a bottom border gets no bottom padding; otherwise the padding is
        // wc_margin_bottom.
        int bottomPadding = getObjectData().showBorderBottom() ? 0 : currentCell.getResources().getDimensionPixelSize(R.dimen.wc_margin_bottom);

        if(gridType == EventHighlightGridType.GRID_CELL) {
            int sidePadding = currentCell.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_column_padding);
            // pageIndex 0 puts the column padding on the right, as (0,0,side,bottom), and any
            // other index puts it on the left, as (side,0,0,bottom).
            if(pageIndex == 0){
                currentCell.getWidgetContent().setPadding(0,0,sidePadding,bottomPadding);
            } else {
                currentCell.getWidgetContent().setPadding(sidePadding,0,0,bottomPadding);
            }
        } else {
            currentCell.getWidgetContent().setPadding(0,0,0,bottomPadding);
        }
        currentCell.getViewLinearContainer().setGravity(currentParameters.mContentAlignGravity);
        currentCell.getTitleContainer().setGravity(currentParameters.mContentAlignGravity);
        // Masking keeps only the horizontal bits; Gravity.CENTER (0x11) masked with 0x07 gives
        // CENTER_HORIZONTAL (0x01), so the title is not given vertical gravity.
        currentCell.getItemTitleView().getTitleView().setGravity(currentParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        currentCell.getViewTextSubtitle().setGravity(currentParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        currentCell.getItemTitleView().getTitleView().setTextAlignment(currentParameters.mTextAlign);
        currentCell.getViewTextSubtitle().setTextAlignment(currentParameters.mTextAlign);

        // Centered content shows the date container above the title, and left or right alignment
        // shows the other date container; exactly one of the two is visible.
        if ((currentParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            currentCell.getViewContainerDateAbove().setVisibility(View.VISIBLE);
            currentCell.getViewContainerDate().setVisibility(View.GONE);
        } else {
            currentCell.getViewContainerDateAbove().setVisibility(View.GONE);
            currentCell.getViewContainerDate().setVisibility(View.VISIBLE);
        }

        // Both branches set square mode and height explicitly, so the result doesn't depend on
        // what the view held from an earlier bind.
        switch (gridType) {
            case UNEGRID_CELL:
                currentCell.getViewImageBackground().setSquareSizeEnabled(false);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)currentCell.getViewImageBackground().getLayoutParams();
                // A fixed height here replaces the square sizing that the default branch uses.
                layoutParams.height = currentCell.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_headline_image_height);
                currentCell.getViewImageBackground().setLayoutParams(layoutParams);

                currentCell.invalidate();
                break;
            default:
                currentCell.getViewImageBackground().setSquareSizeEnabled(true);

                layoutParams = (FrameLayout.LayoutParams)currentCell.getViewImageBackground().getLayoutParams();
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                currentCell.getViewImageBackground().setLayoutParams(layoutParams);

                currentCell.invalidate();
                break;
        }

        // Margins are applied after padding and layout changes, and a last invalidate redraws the
        // whole cell.
        manageMargins(currentCell, parameters, pageIndex, 2, false);
        currentCell.invalidate();
    }

    @Override
    public WEventHighlightGridCell.WEventHighlightGridUIParameters getUIParameters(String modelParameters) {
        // Builds a fresh parameter object from the model string, keyed by this item's widget id.
        return new WEventHighlightGridCell.WEventHighlightGridUIParameters().generateWidgetParameters(modelParameters, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Narrows the base class's data to GBWidgetEvent; any other data type throws
        // ClassCastException.
        return (GBWidgetEvent)super.getObjectData();
    }
}
