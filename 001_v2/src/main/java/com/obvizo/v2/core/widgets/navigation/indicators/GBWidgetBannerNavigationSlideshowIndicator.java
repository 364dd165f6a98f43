/*
 * Binds navigation list items to banner slideshow cells in either a big or a small variant, chosen
 * when the indicator is built. getViewCell creates a new cell, and initCell applies the widget UI
 * parameters to it. refreshCell fills the title, description, background image and action button
 * from the item's link navigation, setting each visibility in both branches because cells are
 * recycled. getUIParameters builds the per-widget parameters together with the action button
 * settings for that widget id. The two variants differ only in the line limit for the title and
 * the description.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;

/**
 * This indicator handles {@link WBannerNavigationSlideshowCell} for big and small slideshow on widget.
 *
 */
public class GBWidgetBannerNavigationSlideshowIndicator extends WidgetBaseIndicator {

    /**
     * The type of slideshow displayed
     */
    public enum TypeView {
        /** Title and description on up to two lines */
        BIG_SLIDE,
        /** Title and description on a single line */
        SMALL_SLIDE
    }

    /**
     * Fixed for the indicator's lifetime; on each bind BIG_SLIDE gives a limit of 2 lines, and any
     * other value, null included, gives 1.
     */
    private TypeView typeView;

    public GBWidgetBannerNavigationSlideshowIndicator(GBWidgetItem widgetItem, TypeView typeView) {
        super(widgetItem);
        this.typeView = typeView;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WBannerNavigationSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters commonUiParams) {
        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) holder.itemView;
        // The cast expects the parameters built by getUIParameters, which extend the widget
        // parameters type.
        cell.initUI((WidgetCommonBaseUIParameters)commonUiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int itemPosition, int counter) {
        super.refreshCell(holder, adapter, uiParams, itemPosition, counter);
        final WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) holder.itemView;

        // A null link navigation would throw NullPointerException here, before any field of the
        // cell has been changed.
        cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        cell.getViewTextDescription().setText(getObjectData().getGbLinkNavigation().getDescription());
        // The description is hidden when missing and set back to visible otherwise, so a
        // recycled cell does not keep a GONE description.
        if (getObjectData().getGbLinkNavigation().getDescription() == null) cell.getViewTextDescription().setVisibility(View.GONE);
        else cell.getViewTextDescription().setVisibility(View.VISIBLE);

        // The background needs both a non-null image and isValid; otherwise the view becomes
        // INVISIBLE rather than GONE, so it keeps its layout space.
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setGBSettingsImage(getObjectData().getGbLinkNavigation().getCellBackgroundImage(), false);
        } else cell.getViewImageBackground().setVisibility(View.INVISIBLE);

        // When enabled, the button shows the link's button title and uses the item's click
        // listener; when disabled it is GONE and takes no space.
        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else cell.getViewButton().setVisibility(View.GONE);

        // Example: a three-line title is cut to one line with SMALL_SLIDE and to two with
        // BIG_SLIDE; both limits are set on every bind, so a recycled cell never keeps the
        // previous limit.
        if (typeView == TypeView.BIG_SLIDE) {
            cell.getViewTextTitle().setMaxLines(2);
            cell.getViewTextDescription().setMaxLines(2);
        } else {
            cell.getViewTextTitle().setMaxLines(1);
            cell.getViewTextDescription().setMaxLines(1);
        }
    }

    @Override
    public WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters getUIParameters(String uiID) {
        WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters uiParameters = new WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters().generateWidgetParameters(uiID, getObjectData().getWidgetId());

        // The button styling is looked up in WidgetsSettings by this widget id and stored on the
        // parameters before they are returned.
        uiParameters.mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel1button(getObjectData().getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the base data type; the cast throws ClassCastException when the item is not a
        // GBWidgetListNavigation.
        return (GBWidgetListNavigation)super.getObjectData();
    }
}
