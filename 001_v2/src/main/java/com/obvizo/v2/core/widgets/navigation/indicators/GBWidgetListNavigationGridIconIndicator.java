/*
 * Binds navigation list items to grid cells that show an icon, a title and a subtitle. refreshCell
 * fills the texts and the icon and hides each view whose data is missing. It always hides the
 * action button, then sizes the cell: a unique item gets a square content area half the screen
 * width wide, while grid items use a square-enabled container with a right divider on the cell
 * whose counter is 0. It then hands margins to the base class with a span value of 2, turns all
 * borders off, derives the bottom divider from the item's border flag and sets the corners.
 * getUIParameters creates fresh parameters keyed by the ui id and the widget id.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridIconCell;

/**
 * This indicator handles {@link WListNavigationGridIconCell} for grid with icons on widget.
 * 
 */
public class GBWidgetListNavigationGridIconIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationGridIconIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WListNavigationGridIconCell getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationGridIconCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters commonUiParams) {
        WListNavigationGridIconCell cell = (WListNavigationGridIconCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters)commonUiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int itemPosition, int counter) {
        super.refreshCell(holder, adapter, uiParams, itemPosition, counter);
        final WListNavigationGridIconCell cell = (WListNavigationGridIconCell) holder.itemView;
        // The cast requires the parameters built by getUIParameters; their mIconColor tints icons
        // that are not coloured.
        final WListNavigationGridIconCell.WNavigationGridIconUIParameters navSettings = (WListNavigationGridIconCell.WNavigationGridIconUIParameters)uiParams;

        // A title rejected by Utils.isStringNonNull hides the view; visibility is set in both
        // branches because a recycled cell keeps its earlier state.
        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getTitle())) {
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        } else {
            cell.getViewTextTitle().setVisibility(View.GONE);
        }


        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription())) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getGbLinkNavigation().getDescription());
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // With no icon at all the image view is hidden so a recycled cell shows no stale bitmap.
        if (getObjectData().getGbLinkNavigation().getIcon() != null) {
            // An icon object with no image, or with an image URL rejected by
            // Utils.isStringNonNull, hides the icon view just like a missing icon does.
            GBSettingsImage settingsImage = getObjectData().getGbLinkNavigation().getIcon().getImage();
            if (settingsImage == null || !Utils.isStringNonNull(settingsImage.getImageUrl())) {
                cell.getViewImageIcon().setVisibility(View.GONE);
            } else {
                // The bitmap is fetched from DataManager by the image URL and set straight on the
                // image view.
                cell.getViewImageIcon().setVisibility(View.VISIBLE);
                ((AppCompatImageView)cell.getViewImageIcon()).setImageBitmap(DataManager.instance().getSettingsBitmap(settingsImage.getImageUrl()));
                // Coloured icons keep their own colours behind a transparent filter; other icons
                // are drawn in mIconColor with SRC_IN, which keeps the icon's alpha shape and
                // replaces its colour.
                if (settingsImage.isColored()) {
                    cell.getViewImageIcon().setColorFilter(Color.TRANSPARENT);
                } else {
                    cell.getViewImageIcon().setColorFilter(navSettings.mIconColor, PorterDuff.Mode.SRC_IN);
                }
            }
        } else {
            cell.getViewImageIcon().setVisibility(View.GONE);
        }

        // The button is hidden on every bind, so this grid never shows it.
        cell.getViewButton().setVisibility(View.GONE);

        if (getObjectData().isUnique()) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cell.getContent().getLayoutParams();
            // Example: on a 1080 px wide screen, a unique item gets a 540 x 540 px content area.
            params.width = params.height = UiUtils.getScreenWidth(cell.getContext()) / 2;
            cell.getContent().setLayoutParams(params);
        } else {
            // square
            final RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams)cell.getViewSquareLayoutContainer().getLayoutParams();
            final RelativeLayout.LayoutParams squareImageParams = (RelativeLayout.LayoutParams)cell.getViewSquareLayoutContainer().getLayoutParams();
            // Square sizing is turned on and the height is left to WRAP_CONTENT rather than given
            // a fixed value.
            cell.getViewSquareLayoutContainer().setSquareSizeEnabled(true);
            squareImageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.getViewSquareLayoutContainer().setLayoutParams(squareImageParams);
            // Only the cell with counter 0 shows a right divider; any other counter hides it,
            // which also clears it on a recycled cell.
            cell.showRightDivider(counter == 0);
        }
        cell.invalidate();

        // Margins come from the base class with a span value of 2, and then all four borders are
        // switched off.
        manageMargins(cell, uiParams, counter, 2, false);
        cell.showBorders(false, false, false, false);
        // The bottom divider is the inverse of showBorderBottom: it is shown only when the item
        // has no bottom border.
        cell.showBottomDivider(!getObjectData().showBorderBottom());

        // For the last item the content background is made transparent.
        if (this.widgetItem.isLastItem()) {
            cell.getContent().setBackgroundColor(Color.TRANSPARENT);
        }

        // A unique item rounds all four content corners with the background shape; any other item
        // leaves the corners to manageWidgetCorners.
        if (widgetItem instanceof GBWidgetListNavigation) {
            if (((GBWidgetListNavigation) widgetItem).isUnique()) {
                cell.manageContentCorners(uiParams.mBackgroundShape, true, true, true, true);
            } else {
                manageWidgetCorners(cell, uiParams);
            }
        }

    }

    @Override
    public WListNavigationGridIconCell.WNavigationGridIconUIParameters getUIParameters(String uiID) {
        return new WListNavigationGridIconCell.WNavigationGridIconUIParameters().generateWidgetParameters(uiID, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation)super.getObjectData();
    }

}
