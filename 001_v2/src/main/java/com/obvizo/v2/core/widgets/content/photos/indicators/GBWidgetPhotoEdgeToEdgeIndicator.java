/*
 * Binds a photo widget item to an edge-to-edge list cell showing a subtitle, a title and the
 * photo, then hands margins and borders to inherited helpers. getUIParameters builds
 * WPhotoListEdgeToEdgeUIParameters, which initCell casts and passes to the cell, and refreshCell
 * fills the cell for each item. Both cell methods cast holder.itemView to
 * WPhotoListEdgeToEdgeCell, so they expect holders whose view came from getViewCell.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListEdgeToEdgeCell;

public class GBWidgetPhotoEdgeToEdgeIndicator extends WidgetBaseIndicator {

	public GBWidgetPhotoEdgeToEdgeIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public WPhotoListEdgeToEdgeCell getViewCell(Context context, ViewGroup parent) {
        WPhotoListEdgeToEdgeCell view = new WPhotoListEdgeToEdgeCell(context);
        return view;
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
		WPhotoListEdgeToEdgeCell cell = (WPhotoListEdgeToEdgeCell) holder.itemView;
		// initUI takes the edge-to-edge parameter type, so params must be the object built by
		// getUIParameters or the cast throws.
		cell.initUI((WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters) params);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter,
			CommonListCellBaseUIParameters params, int position, int listSize) {
		super.refreshCell(holder, adapter, params, position, listSize);

		WPhotoListEdgeToEdgeCell cell = (WPhotoListEdgeToEdgeCell) holder.itemView;

		String subtitle = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
		// The empty branch clears the text as well as hiding the view, so a reused cell keeps no
		// stale subtitle.
		if (Utils.isStringNonNull(subtitle)) {
			cell.getViewTvSubtitle().setText(subtitle);
			cell.getViewTvSubtitle().setVisibility(View.VISIBLE);
			
		} else {
			cell.getViewTvSubtitle().setText("");
			cell.getViewTvSubtitle().setVisibility(View.GONE);
		}

		String title = getObjectData().getGbPhoto().getTitle();
		// The title counts as absent only when null or empty; a title of only spaces is still
		// shown.
		if (title == null || title.isEmpty()) {
			cell.getViewTvTitle().setText("");
			cell.getViewTvTitle().setVisibility(View.GONE);
		} else {
			cell.getViewTvTitle().setText(title);
			cell.getViewTvTitle().setVisibility(View.VISIBLE);
		}

		// params.mDefaultBitmap is passed to the loader as its default bitmap, together with
		// caching and a fade-in.
		GBImageLoader.Companion.init()
				.url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
				.displayInto(cell.getViewIvImage())
				.defaultBitmap(params.mDefaultBitmap)
				.useCache()
				.addImagePlugin(new FadeDisplayImagePlugin())
				.loadImage();

		// Manage margins
		manageMargins(cell, params, 0, 1, true);

		// Manage borders display
		manageBorders(cell, params);
	}

	@Override
	public WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters getUIParameters(String selectedLayout) {
		WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters uiParams = new WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters();
		// Uses generateWidgetParameters rather than the banner variant, with the widget id held by
		// the bound photo data.
		return uiParams.generateWidgetParameters(selectedLayout, getObjectData().getWidgetId());
	}

	@Override
	public GBWidgetPhoto getObjectData() {
		// Narrows the base data to GBWidgetPhoto; the cast throws if the item holds another data
		// type.
		return (GBWidgetPhoto) super.getObjectData();
	}
}
