/*
 * Binds navigation list items to grid cells with a title, a description, a background image and an
 * optional button. refreshCell sets the texts and hides the empty ones, then picks the padding. A
 * unique item gets a square half the screen width wide with no padding; with spacing enabled,
 * v2_widget_margin goes on the inner side of each column, plus a bottom padding; otherwise the
 * padding is cleared. After the base margin handling, the image and the button, the corners are
 * clipped or rounded according to the background colour and whether the item is unique.
 * showLeftBorder and showRightBorder limit borders to the outer positions, and isViewAllowedReuse
 * returns false.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;

/**
 * This indicator handles {@link WListNavigationGridCell} for grid cells on widget.
 * 
 */
public class GBWidgetListNavigationGridIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters commonUiParams) {
        WListNavigationGridCell cell = (WListNavigationGridCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters)commonUiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int itemPosition, int counter) {
        final WListNavigationGridCell cell = (WListNavigationGridCell) holder.itemView;
        super.refreshCell(holder, adapter, uiParams, itemPosition, counter);
        final String text = getObjectData().getGbLinkNavigation().getTitle();
        cell.getViewTextTitle().setText(text);
        // The text is set even when it ends up hidden; a title rejected by Utils.isStringNonNull
        // makes the view GONE.
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(text)? View.VISIBLE : View.GONE);

        final String description = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(description);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(description)? View.VISIBLE : View.GONE);

        // bottom padding
        int bottomPadding = getObjectData().showBorderBottom() ? 0 : (int) cell.getResources().getDimensionPixelSize(R.dimen.v2_widget_divider_height);

        // WIDGET SPACING MANAGEMENT
        final WListNavigationGridCell.WListNavigationGridUIParameters cellEtatSettings = (WListNavigationGridCell.WListNavigationGridUIParameters)uiParams;
        // bottomPadding is 0 when the item shows a bottom border and the divider height otherwise;
        // only the spacing branch applies it, and spacing stays 0 outside that branch.
        int spacing = 0;
        boolean areBordersMerged = cellEtatSettings.mSpacingEnabled;
        // Uniqueness takes precedence over mSpacingEnabled: a unique item always gets the square
        // size and zero padding, whatever the spacing flag says.
        if (getObjectData().isUnique()) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)((WidgetCommonCell) cell).getContent().getLayoutParams();
            // Example: a 720 px wide screen gives a 360 x 360 px square.
            params.width = params.height = UiUtils.getScreenWidth(cell.getContext()) / 2;
            ((WidgetCommonCell) cell).getContent().setLayoutParams(params);
            ((WidgetCommonCell) cell).getWidgetContent().setPadding(0, 0, 0, 0);
        } else if (areBordersMerged) {
            // Example: if the margin resolves to m px, the cell with counter 0 gets padding (0, 0,
            // m, b) and any other counter gets (m, 0, 0, b), where b is bottomPadding, or 0 when
            // the item shows a bottom border.
            spacing = cell.getResources().getDimensionPixelSize(R.dimen.v2_widget_margin);
            // The spacing goes on the inner side of each cell
            if (counter == 0) {
                ((WidgetCommonCell) cell).getWidgetContent().setPadding(0, 0, spacing, widgetItem.showBorderBottom() ? 0 : bottomPadding);
            } else {
                ((WidgetCommonCell) cell).getWidgetContent().setPadding(spacing, 0, 0, widgetItem.showBorderBottom() ? 0 : bottomPadding);
            }
        } else {
            ((WidgetCommonCell) cell).getWidgetContent().setPadding(0, 0, 0, 0);
        }
        // Margins are handled after the padding, with the same span value of 2 as in the icon
        // grid.
        manageMargins(cell, uiParams, counter, 2, false);
        ((TextView) cell.getViewTextTitle()).setMaxLines(2);

        // The background needs both a non-null image and isValid; otherwise it turns INVISIBLE and
        // keeps its space.
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            ((GBImageView)cell.getViewImageBackground()).setGBSettingsImage(getObjectData().getGbLinkNavigation().getCellBackgroundImage(), false);
        } else {
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        // When enabled, the button shows the link's button title and uses the item's click
        // listener; when disabled it is GONE.
        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }
        // For the last item the content is made INVISIBLE, so it keeps its layout space but draws
        // nothing.
        if (this.widgetItem.isLastItem()) {
            cell.getContent().setVisibility(View.INVISIBLE);
        }

        if (widgetItem instanceof GBWidgetListNavigation) {
            // A transparent widget background clips the image container to an outline built from
            // the background shape with all four corner flags set; otherwise a unique item rounds
            // its content corners and any other item defers to manageWidgetCorners.
            if (cellEtatSettings.mWidgetBackgroundColor == Color.TRANSPARENT) {
                // clip the image container to the background shape
                cell.getImageContainer().setClipToOutline(true);
                cell.getImageContainer().setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(cell.getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(uiParams.mBackgroundShape), true, true, true, true));
            } else if (((GBWidgetListNavigation) widgetItem).isUnique()) {
                cell.manageContentCorners(uiParams.mBackgroundShape, true, true, true, true);
            } else {
                manageWidgetCorners(cell, uiParams);
            }
        }

    }

    @Override
    public WListNavigationGridCell.WListNavigationGridUIParameters getUIParameters(String uiID) {
        return new WListNavigationGridCell.WListNavigationGridUIParameters().generateWidgetParameters(uiID, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation)super.getObjectData();
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters mParams, int position, int numberSpanned) {
        // A left border appears only when the base class allows it and the position is 0.
        return super.showLeftBorder(mParams, position, numberSpanned) && position == 0;
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters mParams, int position, int numberSpanned) {
        // Example: with numberSpanned 2, only position 1 can show a right border, and only if the
        // base class also allows it.
        return super.showRightBorder(mParams, position, numberSpanned) && position == numberSpanned - 1;
    }

    /**
     * Returns false for every item of this indicator.
     */
    public boolean isViewAllowedReuse() {
        return false;
    }
}
