/*
 * Binds one podcast sound to a WPodcastListUneCell in a recycler list. It follows the same cycle
 * as the classic indicator: getViewCell creates the cell, initCell styles it, and refreshCell
 * fills it on each bind. refreshCell adds an optional subtitle from getStrText and loads the
 * extra-large thumbnail. getUIParameters returns a WidgetPodcastListVisualUIParams. refreshCell
 * casts back to that exact type, while initCell only relies on its WidgetCommonBaseUIParameters
 * side.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListUneCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListUneCell.WidgetPodcastListVisualUIParams;

/**
 * Sound "Uni" indicator
 * 
 *
 */
public class GBWidgetPodcastListUneIndicator extends GBWidgetPodcastBaseIndicator {

	public GBWidgetPodcastListUneIndicator(GBWidgetItem data) {
        super(data);
    }

	@Override
	public WPodcastListUneCell getViewCell(Context context, ViewGroup parent) {		
		return new WPodcastListUneCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
		WPodcastListUneCell cell = (WPodcastListUneCell)holder.itemView;
		// initCell needs only the common base type. The narrower cast in refreshCell is what ties
		// the parameters to this indicator.
		cell.initUI((WidgetCommonBaseUIParameters)uiParameters);		
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int viewType) {
		super.refreshCell(holder, adapter, uiParameters, position, viewType);
		
		WPodcastListUneCell cell = (WPodcastListUneCell) holder.itemView;
        // Parameters not built by getUIParameters throw ClassCastException here.
        WidgetPodcastListVisualUIParams uiParams = (WidgetPodcastListVisualUIParams) uiParameters;

        // Subscription sounds use mUneTitleFont, with 0 falling back to 22, and hide play unless
        // isFullVersion is true. All other sounds show play with the title-only overload.
        if (getObjectData().getGbSound().isAvailableForSubscription()) {
            // Fall back to a default title size when none is configured
            int fontSize = uiParams.mUneTitleFont.getSize() > 0 ? uiParams.mUneTitleFont.getSize() : 22;
            cell.getViewTextTitle().configurePremiumItem(fontSize, new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            if (!getObjectData().getGbSound().isFullVersion()) {
                cell.getViewPlayContainer().setVisibility(View.GONE);
            } else {
                cell.getViewPlayContainer().setVisibility(View.VISIBLE);
            }
        } else {
            cell.getViewTextTitle().configurePremiumItem(new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            cell.getViewPlayContainer().setVisibility(View.VISIBLE);
        }        
		// The subtitle appears only when Utils.isStringNonNull accepts getStrText(). Otherwise it
		// is set to GONE, so a recycled cell neither keeps the previous item's subtitle nor
		// reserves its space.
		if (Utils.isStringNonNull(getStrText())) {
			cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
			cell.getViewTextSubtitle().setText(getStrText());						
		} else {
			cell.getViewTextSubtitle().setVisibility(View.GONE);
		}

		// No default bitmap is set here, unlike the classic cell, so the image view shows whatever
		// it held until the load completes.
		GBImageLoader.Companion.init()
		.url(getObjectData().getGbSound().getXLargeThumbnailByDensity())
		.displayInto(cell.getViewImageView())
		.useCache()
		.addImagePlugin(new FadeDisplayImagePlugin())
		.loadImage();
		
        // Manage cell borders 
        manageBorders(cell, uiParameters);
        
        // Manage cell margins
        manageMargins(cell, uiParameters);
        
        // Now, manage the corners of the widget container
        manageWidgetCorners(cell, uiParameters);
        
        // Configure the divider
        if (widgetItem.isLastItem() && uiParameters.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP) {
        	// The divider is hidden only for the last item on a non-SHARP background shape. Every
        	// other case shows it, so a recycled cell is always reset.
        	cell.showBottomDivider(false);
        } else {
        	cell.showBottomDivider(true);
        }

	}


    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String parentWidgetSectionId) {
        // The visual parameters are generated per section and widget id. They must stay the type
        // that refreshCell casts to.
        return new WidgetPodcastListVisualUIParams().generateWidgetParameters(parentWidgetSectionId, getObjectData().getWidgetId());
    }
}
