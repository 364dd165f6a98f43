/*
 * Binds one navigation link to a visual card with a title, a description, an optional background
 * image and an optional button in a list-navigation widget. refreshCell sets the texts and their
 * visibility, then applies borders and margins through the base class; the showLeftBorder and
 * showRightBorder overrides return false for every position. It adds bottom padding between items
 * when spacing is enabled. Corner handling depends on the widget background colour in the
 * parameters built by getUIParameters: with none, the image container is clipped to the background
 * shape, and otherwise the base corner handling is used.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell.WListNavigationVisualUIParameters;

public class GBWidgetListNavigationVisualIndicator extends WidgetBaseIndicator {

	public GBWidgetListNavigationVisualIndicator(GBWidgetItem mObjectData) {
		super(mObjectData);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WListNavigationVisualCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
		WListNavigationVisualCell vc = (WListNavigationVisualCell) viewHolder.itemView;
		vc.initUI((WidgetCommonBaseUIParameters)parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int count) {
		// The cast assumes the holder's view was created by getViewCell.
		WListNavigationVisualCell mCell = (WListNavigationVisualCell)viewHolder.itemView;
		super.refreshCell(viewHolder, adapter, parameters, position, count);

		//Set the text
		String title = getObjectData().getGbLinkNavigation().getTitle();
		mCell.getViewTextTitle().setText(title);
		// The text is set even when it is null or empty, and the view is then made GONE, so a
		// missing title takes no space.
		mCell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

		String description = getObjectData().getGbLinkNavigation().getDescription();
		mCell.getViewTextDescription().setText(description);
		mCell.getViewTextDescription().setVisibility(Utils.isStringNonNull(description) ? View.VISIBLE : View.GONE);
		
		// Manage the border bottom
		int borderHeight = mCell.getResources().getDimensionPixelSize(R.dimen.wc_margin_bottom);
		// Worked case: with showBorderBottom() true the padding is 0; with it false the padding
		// equals wc_margin_bottom in pixels, for example 24.
		int borderPadding = getObjectData().showBorderBottom() ?  0 : borderHeight;
		
		WListNavigationVisualUIParameters uiParameters = (WListNavigationVisualUIParameters)parameters;
		// mSpacingEnabled comes from the parameters built by getUIParameters, so the cast above
		// must match that type.
		boolean addBottomSpacing = uiParameters.mSpacingEnabled;
		
		// Manage left and right borders
		manageBorders(mCell, parameters);
		
		manageMargins(mCell, parameters);

		// The title is limited to one line on every bind.
		mCell.getViewTextTitle().setMaxLines(1);
		
		// Padding is applied only with spacing enabled and on an item that is not the last. For
		// example, spacing on, not last and a border padding of 24 gives 24 px at the bottom,
		// while the last item gets 0. The else branch resets the padding, so a rebound cell does
		// not keep the padding of its earlier item.
		if(addBottomSpacing && !widgetItem.isLastItem()){
			mCell.getWidgetContent().setPadding(0,0,0, borderPadding);
		} else {
			mCell.getWidgetContent().setPadding(0,0,0, 0);
		}
		
		// The background image is shown only if it is non-null and reports itself valid; otherwise
		// it is made INVISIBLE, which keeps its layout space, unlike the GONE used for the texts
		// and the button.
		if(getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
			mCell.getViewImageBackground().setVisibility(View.VISIBLE);
			((GBImageView) mCell.getViewImageBackground()).setGBSettingsImage(getObjectData().getGbLinkNavigation().getCellBackgroundImage(),false);
		} else {
			mCell.getViewImageBackground().setVisibility(View.INVISIBLE);
		}
		// The button is shown only when the link enables it; its label is the link's button title.
		if(getObjectData().getGbLinkNavigation().isButtonEnabled()) {
			mCell.getViewButton().setVisibility(View.VISIBLE);
			mCell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
			// The button receives the item's own click listener, so pressing it runs the same
			// handler as the item.
			mCell.getViewButton().setOnClickListener(getObjectData().getClickListener());
		} else {
			mCell.getViewButton().setVisibility(View.GONE);
		}
		
		// When mWidgetBackgroundColor is 0, the image container is clipped to an outline built
		// from the parameters' background shape, with all four boolean flags passed as true; any
		// other colour goes through manageWidgetCorners.
		if (uiParameters.mWidgetBackgroundColor == 0) {
			mCell.getImageContainer().setClipToOutline(true);
			mCell.getImageContainer().setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(mCell.getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(parameters.mBackgroundShape),true,true, true, true));
		} else {
			manageWidgetCorners(mCell,parameters);
		}
	}

	@Override
	public WListNavigationVisualUIParameters getUIParameters(String colorsJson){
		WListNavigationVisualUIParameters widgetUIParameters = new WListNavigationVisualUIParameters();
		// The parameters are generated from the colors JSON for this widget's id and replace the
		// empty instance.
		widgetUIParameters = widgetUIParameters.generateWidgetParameters(colorsJson, getObjectData().getWidgetId());
		return widgetUIParameters;
	}

	@Override
	public GBWidgetListNavigation getObjectData() {
		return (GBWidgetListNavigation) super.getObjectData();
	}

	@Override
	protected boolean showLeftBorder(WidgetCommonBaseUIParameters parameters, int position, int count){
		// Returns false for every position and count, so no left border is reported for this card.
		return false;
	}

	@Override
	protected boolean showRightBorder(WidgetCommonBaseUIParameters parameters, int position, int count){
		// Same as showLeftBorder, for the right side.
		return false;
	}
}
