/*
 * Binds one link of a list-navigation widget to a shortcuts-style cell in a recycler list. The
 * adapter gets a new cell from getViewCell, styles it in initCell, and fills it in refreshCell on
 * each bind. getUIParameters builds the parameters object that initCell and refreshCell later cast
 * to the cell's own parameters type, so it must return that type.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationShortcutsCell;

public class GBWidgetListNavigationShortcutsIndicator extends WidgetBaseIndicator {
	
	public GBWidgetListNavigationShortcutsIndicator(GBWidgetItem sv) {
		super(sv);
	}

	@Override
	public View getViewCell(Context ctx, ViewGroup parent) {
		return new WListNavigationShortcutsCell(ctx);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<View> viewHolder, CommonListCellBaseUIParameters parameters) {
		// The cast holds only if the holder's view was created by getViewCell.
		WListNavigationShortcutsCell item = (WListNavigationShortcutsCell) viewHolder.itemView;
		item.initUI((WidgetCommonBaseUIParameters)parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int count) {
		// The base refresh runs first, so the shared widget handling is done before this cell's
		// title, borders, margins and separator are set.
		super.refreshCell(viewHolder, adapter, uiParameters, position, count);
		
		// retrieve the item
		WListNavigationShortcutsCell item = (WListNavigationShortcutsCell) viewHolder.itemView;
		// This cast relies on the adapter passing the object that getUIParameters built for this
		// widget.
		WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters parameters = (WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters) uiParameters;
		
		// init the title
		if(Utils.isStringValid(getObjectData().getGbLinkNavigation().getTitle())) {
			item.getTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
		}
		
		// manage borders
		manageBorders(item, parameters);
		
		// manage margins
		manageMargins(item, parameters, position, 1, false);
		
		// init bottom separator
		if(getObjectData().isLastItem())
			item.showBottomSeparator(false);
		else
			item.showBottomSeparator(true);
	}

	@Override
	public WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters getUIParameters(String colorsJson){
		WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters widgetUIParameters = new WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters();
		// The parameters are generated from the colors JSON and keyed by this widget's id, and the
		// returned object replaces the empty one created just before.
		widgetUIParameters = widgetUIParameters.generateWidgetParameters(colorsJson, getObjectData().getWidgetId());
		return widgetUIParameters;
	}
	
	@Override
	public GBWidgetListNavigation getObjectData() {
		// Narrows the base item to the list-navigation type; building this indicator with another
		// GBWidgetItem subtype makes this cast throw ClassCastException.
		return (GBWidgetListNavigation)super.getObjectData();
	}
}
