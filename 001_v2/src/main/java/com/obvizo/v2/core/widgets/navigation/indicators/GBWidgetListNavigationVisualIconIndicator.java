/*
 * Binds a single navigation link to a visual cell showing a title, a description and an icon in a
 * list-navigation widget. refreshCell shows or hides each of the title, subtitle and icon
 * depending on whether its data is present, hides the cell's button on every bind, and sets the
 * thumbnail container to a fixed height from a dimension resource. It then applies margins,
 * corners and a bottom divider that appears on every item except the last. The icon bitmap is
 * fetched from DataManager by its image URL and tinted with the icon colour from the parameters
 * built by getUIParameters, unless the image is marked as coloured.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell.WNavigationVisualIconUIParameters;

public class GBWidgetListNavigationVisualIconIndicator extends WidgetBaseIndicator {

	public GBWidgetListNavigationVisualIconIndicator(GBWidgetItem mObjectData) {
		super(mObjectData);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public WListNavigationVisualIconCell getViewCell(Context context, ViewGroup parent) {
		return new WListNavigationVisualIconCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
		WListNavigationVisualIconCell item = (WListNavigationVisualIconCell) viewHolder.itemView;
		item.initUI((WidgetCommonBaseUIParameters)parameters);

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int count) {
		// Shared widget handling from the base class runs before the cell-specific fields are set.
		super.refreshCell(viewHolder, adapter, uiParameters, position, count);
		
		// retrieve the item
		WListNavigationVisualIconCell item = (WListNavigationVisualIconCell) viewHolder.itemView;
		// The cast expects the object produced by getUIParameters, which supplies mIconColor for
		// the icon tint.
		WListNavigationVisualIconCell.WNavigationVisualIconUIParameters iconUIParameters = (WListNavigationVisualIconCell.WNavigationVisualIconUIParameters) uiParameters;

		// Manage the title display
		if(Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getTitle())){
			// Visibility is set in both branches, so a cell bound again does not keep a visibility
			// from an earlier item; GONE also frees the space of a missing title.
			item.getViewTextTitle().setVisibility(View.VISIBLE);
			item.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
			
		} else {
			item.getViewTextTitle().setVisibility(View.GONE);
		}

		// Manage the subtitle display
		if(Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription())){
			// The subtitle follows the same rule as the title, but is filled from the link's
			// description.
			item.getViewTextSubtitle().setVisibility(View.VISIBLE);
			item.getViewTextSubtitle().setText(getObjectData().getGbLinkNavigation().getDescription());

		} else {
			item.getViewTextSubtitle().setVisibility(View.GONE);
		}

		// Manage the link icon
		GBSettingsImage imageSettings = getObjectData().getGbLinkNavigation().getIcon().getImage();

		// The icon is drawn only when the image settings exist and carry a non-null URL; otherwise
		// the icon view is removed from the layout.
		if(imageSettings != null && Utils.isStringNonNull(imageSettings.getImageUrl())){
			item.getViewImageIcon().setVisibility(View.VISIBLE);
			item.getViewImageIcon().setImageBitmap(DataManager.instance().getSettingsBitmap(imageSettings.getImageUrl()));
			
			// A coloured image gets a fully transparent filter, which leaves its own colours; a
			// plain icon is tinted with mIconColor using SRC_IN, which keeps the icon's alpha
			// shape and replaces its colour.
			if(imageSettings.isColored())
				item.getViewImageIcon().setColorFilter(0);
			else
				item.getViewImageIcon().setColorFilter(iconUIParameters.mIconColor, PorterDuff.Mode.SRC_IN);
		} else {
			item.getViewImageIcon().setVisibility(View.GONE);
		}

		// Hide the button
		item.getViewButton().setVisibility(View.GONE);

		// Change the thumbnail size 
		item.getViewSquareLayoutContainer().setSquareSizeEnabled(false);
		// With square sizing turned off, the height comes from widget_navigation_visual_height;
		// this cast needs the container's layout params to be RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams layoutparams =	(RelativeLayout.LayoutParams)item.getViewSquareLayoutContainer().getLayoutParams();
		layoutparams.height = item.getResources().getDimensionPixelSize(R.dimen.widget_navigation_visual_height); 
		// The params are set back on the view so that the changed height is applied.
		item.getViewSquareLayoutContainer().setLayoutParams(layoutparams);

		item.invalidate();

		// Manage the margins
		manageMargins(item, uiParameters);

		// Manage the borders
		item.showRightDivider(false);

		// Manage the corners
		manageWidgetCorners(item, iconUIParameters);

		// Manage the border bottom
		item.showBottomDivider(!widgetItem.isLastItem());
	}

	@Override
	public WNavigationVisualIconUIParameters getUIParameters(String colorsJson){
		WNavigationVisualIconUIParameters widgetUIParameters = new WNavigationVisualIconUIParameters();
		// The parameters are generated from the colors JSON for this widget's id, and the result
		// replaces the empty instance created just before.
		widgetUIParameters = widgetUIParameters.generateWidgetParameters(colorsJson, getObjectData().getWidgetId());
		return widgetUIParameters;
	}

	@Override
	public GBWidgetListNavigation getObjectData() {
		// The cast requires the wrapped item to be a GBWidgetListNavigation, or it throws
		// ClassCastException.
		return (GBWidgetListNavigation) super.getObjectData();
	}
}
