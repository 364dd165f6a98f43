/*
 * Renders all links of a remote navigation widget as a grid inside a single cell, laid out over
 * two row containers. refreshCell first resets every grid cell to invisible, with no listener,
 * icon or title. It then walks a copy of the link list in order, filling grid cell i with link i's
 * icon, title and a click listener that opens that link, and shows whichever row holds the cell.
 * Separators are set per row and position, and when the last link falls in the second row, the
 * trailing cells are made visible with no separators. Finally it applies the optional background
 * image, the margins and the corners.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetRemoteGridNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WRemoteNavigationGridCell;
import com.obvizo.v2.core.widgets.navigation.views.WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters;

import java.util.ArrayList;
import java.util.List;

public class GBWidgetRemoteNavigationGridIndicator extends WidgetBaseIndicator {

	public GBWidgetRemoteNavigationGridIndicator(GBWidgetItem widgetsItem) {
		super(widgetsItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WRemoteNavigationGridCell(context);
	}

	@Override
	public void initCell(final GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
		WRemoteNavigationGridCell cell = (WRemoteNavigationGridCell) viewHolder.itemView;
		cell.initUI((WidgetCommonBaseUIParameters)parameters);
	}

	@Override
	public void refreshCell(final GBRecyclerViewHolder viewHolder,
                            GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters uiParameters,
                            int position,
                            int count) {

		// Shared widget handling from the base class runs before the grid is rebuilt.
		super.refreshCell(viewHolder, adapter, uiParameters, position, count);

		WRemoteNavigationGridCell item = (WRemoteNavigationGridCell) viewHolder.itemView;
		// The cast expects the object from getUIParameters, which supplies mIconColor and
		// mCellBackgroundImage.
		WRemoteNavigationGridUIParameters parameters = (WRemoteNavigationGridUIParameters)uiParameters;

		// Init the remote link grid content
		item.getViewContainerLine1().setVisibility(View.GONE);
		// Both rows start hidden, and each is shown again only when a link lands in one of its
		// cells, so an empty list leaves both hidden.
		item.getViewContainerLine2().setVisibility(View.GONE);
		// Every cell is cleared before filling, so that cells past the link count do not keep an
		// earlier bind's icon, title or listener; for example, binding 5 links where 6 were shown
		// leaves the sixth cell blank.
		for(int j=0; j<item.getListGridCells().size(); j++){
			ViewGroup unusedCell = (ViewGroup) item.getListGridCells().get(j);
			unusedCell.setVisibility(View.INVISIBLE);
			unusedCell.setOnClickListener(null);
			((ImageView) unusedCell.findViewById(R.id.widget_grid_cell_icon)).setVisibility(View.INVISIBLE);
			((GBTextView) unusedCell.findViewById(R.id.widget_grid_cell_title)).setText("");
		}
		
		// A copy is iterated, so the size used in the separator tests stays fixed for the whole
		// loop.
		List<GBLinkNavigationElement> list = new ArrayList<>(getObjectData().getListLinkNavigations());
		GBLinkNavigationElement gbLinkNavigation;		
		// Link i goes into grid cell i, so list order decides the grid position, and the grid cell
		// list needs at least as many entries as there are links.
		for(int i=0; i<list.size();i++){
			gbLinkNavigation = list.get(i);

			// Get the content cells
			ViewGroup containerCell = (ViewGroup) item.getListGridCells().get(i);
			ImageView mImageIcon = (ImageView) containerCell.findViewById(R.id.widget_grid_cell_icon);
			GBTextView mTextTitle = (GBTextView) containerCell.findViewById(R.id.widget_grid_cell_title);
			// The right and bottom separators are looked up by id in each cell and are set below
			// according to the row and position of the cell.
			FrameLayout viewFirstSeparator = (FrameLayout) containerCell.findViewById(R.id.widget_grid_cell_right_separator);
			FrameLayout viewSecondSeparator = (FrameLayout) containerCell.findViewById(R.id.widget_grid_cell_bottom_separator);

			// Manage grid cell visibility
			containerCell.setVisibility(View.VISIBLE);

			// Fill the content cell
			if(gbLinkNavigation.getIcon() != null && gbLinkNavigation.getIcon().getImage() != null){
				// The icon is drawn only when both the icon and its image exist; otherwise it is
				// made INVISIBLE, which keeps its space in the cell.
				mImageIcon.setVisibility(View.VISIBLE);

				Bitmap bm = DataManager.instance().getSettingsBitmap(gbLinkNavigation.getIcon().getImage().getImageUrl());
				mImageIcon.setImageBitmap(bm);

				// A coloured image gets a transparent filter and keeps its colours, while other
				// icons are tinted with mIconColor using SRC_IN.
				if(gbLinkNavigation.getIcon().getImage().isColored())
					mImageIcon.setColorFilter(0);
				else
					mImageIcon.setColorFilter(parameters.mIconColor, PorterDuff.Mode.SRC_IN);
			} else {
				mImageIcon.setVisibility(View.INVISIBLE);
			}
			mTextTitle.setText(gbLinkNavigation.getTitle());
			
			// Set listener on click cell
			GBLinkNavigationElement currentElement = gbLinkNavigation;
			containerCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentElement captures this iteration's link, so each cell opens its own
					// link, using the context of the holder's view at the time of the click.
					GBLinkNavigationController.openLinkNavigation(viewHolder.itemView.getContext(), currentElement.getLink(),false );
				}
			});
			
			// First line
			if(item.getViewContainerLine1().indexOfChild(containerCell)>-1){
				// indexOfChild returns -1 when the cell is not a direct child of the first row, so
				// this branch runs only for first-row cells.
				item.getViewContainerLine1().setVisibility(View.VISIBLE);
				
				// Separators
				if(list.size()>3) {
					// The bottom separator depends only on the link count: with 4 links every
					// first-row cell shows it, and with 3 none does.
					viewSecondSeparator.setVisibility(View.VISIBLE);
				}
				else {
					viewSecondSeparator.setVisibility(View.GONE);
				}
				// A first-row cell at row index 0 or 1 gets a right separator unless it holds the
				// last link; for example, with 2 links cell 0 shows it but cell 1 does not, since
				// i = 1 = size - 1.
				if(item.getViewContainerLine1().indexOfChild(containerCell)<2 && i < list.size()-1) {
					viewFirstSeparator.setVisibility(View.VISIBLE);
				}
				else {
					viewFirstSeparator.setVisibility(View.GONE);
				}

			}
			// Second line
			else if(item.getViewContainerLine2().indexOfChild(containerCell)>-1){
				item.getViewContainerLine2().setVisibility(View.VISIBLE);

				// Hide vertical separators
				viewSecondSeparator.setVisibility(View.INVISIBLE);

				// Separators
				if(item.getViewContainerLine2().indexOfChild(containerCell)<2 && i < list.size()) {
					// In the second row, cells at row index 0 or 1 get a right separator, and the
					// bottom separator is kept INVISIBLE.
					viewFirstSeparator.setVisibility(View.VISIBLE);
				}
				else {
					viewFirstSeparator.setVisibility(View.GONE);
				}

				// Hide last empty cells separators if needed
				if(i == list.size()-1){
					// The cells after the last link, up to index 5, are made visible with both
					// separators hidden; with 4 links, cells 4 and 5 appear empty because the
					// reset cleared their icon and title.
					for(int j=i+1; j<6; j++){

						// Get the empty cell
						ViewGroup emptyContainerCell = (ViewGroup) item.getListGridCells().get(j);
						FrameLayout emptyViewFirstSeparator = (FrameLayout) emptyContainerCell.findViewById(R.id.widget_grid_cell_right_separator);
						FrameLayout emptyViewSecondSeparator = (FrameLayout) emptyContainerCell.findViewById(R.id.widget_grid_cell_bottom_separator);

						// Manage grid cell visibility
						emptyContainerCell.setVisibility(View.VISIBLE);

						// Separators
						emptyViewSecondSeparator.setVisibility(View.INVISIBLE);
						// The right separator is removed from the layout with GONE, while the
						// bottom one above only becomes INVISIBLE.
						emptyViewFirstSeparator.setVisibility(View.GONE);
					}
				}
			}
		}
		
		// Init the background image if necessary
		if(Utils.isStringNonNull(parameters.mCellBackgroundImage)){
			// Display the cell background image
			item.getViewImageBackground().setVisibility(View.VISIBLE);
			((AppCompatImageView)item.getViewImageBackground()).setImageBitmap(DataManager.instance().getSettingsBitmap(parameters.mCellBackgroundImage));
		} else {
			// Hide the cell background image
			item.getViewImageBackground().setVisibility(View.GONE);
		}
		
		// Manage the margins
		manageMargins(item, uiParameters, count, 1, false);
		
		// Manage the corners
		manageWidgetCorners(item, uiParameters);

		// Requests a redraw once all child visibilities and separators have been changed.
		item.invalidate();
	}

	@Override
	public WRemoteNavigationGridUIParameters getUIParameters(String colorsJson){
		WRemoteNavigationGridUIParameters widgetUIParameters = new WRemoteNavigationGridUIParameters();
		// The parameters are generated from the colors JSON for this widget's id and replace the
		// empty instance.
		widgetUIParameters = widgetUIParameters.generateWidgetParameters(colorsJson, getObjectData().getWidgetId());
		return widgetUIParameters;
	}

	@Override
	public GBWidgetRemoteGridNavigation getObjectData() {
		// The cast requires the wrapped item to be a GBWidgetRemoteGridNavigation, or it throws
		// ClassCastException.
		return (GBWidgetRemoteGridNavigation)super.getObjectData();
	}
}
