/*
 * Binds one podcast sound to a WPodcastListClassicCell inside a recycler list. getViewCell creates
 * the cell and initCell applies the style parameters to it. On each bind, refreshCell fills the
 * cell from getObjectData().getGbSound(): the title with premium styling, the play control's
 * visibility and the medium thumbnail, followed by borders, margins, corners and the bottom
 * divider. getUIParameters builds the WPodcastListClassicCellUIParameters that initCell and
 * refreshCell cast back, so both must be given that object or the casts throw.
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
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListClassicCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListClassicCell.WPodcastListClassicCellUIParameters;

/**
 * Sound "Classic List" indicator
 * 
 * 
 */
public class GBWidgetPodcastListClassicIndicator extends GBWidgetPodcastBaseIndicator {

    public GBWidgetPodcastListClassicIndicator(GBWidgetItem data) {
        super(data);
    }
    
    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastListClassicCell(context); 
    }
    
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        // The holder's itemView is the view returned by getViewCell, so this cast holds only while
        // the adapter pairs this indicator with its own cells.
        WPodcastListClassicCell cell = (WPodcastListClassicCell)holder.itemView;
        cell.initUI((WPodcastListClassicCellUIParameters)uiParameters);
    }
    
    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int viewType) {
        super.refreshCell(holder, adapter, uiParameters, position, viewType);

        WPodcastListClassicCell cell = (WPodcastListClassicCell) holder.itemView;
        WPodcastListClassicCellUIParameters uiParams = (WPodcastListClassicCellUIParameters) uiParameters;
        // Subscription sounds get the sized premium title, and their play control shows only when
        // isFullVersion is true. A configured size of 0 falls back to 22, while 18 stays 18. Other
        // sounds use the title-only overload and always show play.
        if (getObjectData().getGbSound().isAvailableForSubscription()) {
            // Fall back to a default title size when none is configured
            int fontSize = uiParams.mTitleFont.getSize() > 0 ? uiParams.mTitleFont.getSize() : 22;
            cell.getViewTextTitle().configurePremiumItem(fontSize, new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            if (!getObjectData().getGbSound().isFullVersion()) {
                cell.getViewPlayContainer().setVisibility(View.GONE);
            } else {
                cell.getViewPlayContainer().setVisibility(View.VISIBLE);
            }
        } else {
            cell.getViewTextTitle().configurePremiumItem(new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            // Visibility is set in every branch because a recycled cell may still carry GONE from
            // an earlier item.
            cell.getViewPlayContainer().setVisibility(View.VISIBLE);
        }
        // Loads the density-matched medium thumbnail with caching and a fade, showing
        // mDefaultBitmap until the image arrives.
        GBImageLoader.Companion.init().url(getObjectData().getGbSound().getMediumThumbnailByDensity())
                .displayInto(cell.getViewImageThumb()).defaultBitmap(uiParameters.mDefaultBitmap).useCache()
                .addImagePlugin(new FadeDisplayImagePlugin()).loadImage();
       

        // Borders, margins and corners are reapplied on every bind because recycled cells keep the
        // look of the item they showed before.
        manageBorders(cell, uiParameters);
        
        manageMargins(cell, uiParameters);

        manageWidgetCorners(cell, uiParameters);
        
        // Configure the divider
        if (widgetItem.isLastItem() && uiParameters.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP) {
        	// The divider is hidden only on the last item of a non-SHARP background. A last item
        	// on a SHARP shape, or any middle item, keeps it.
        	cell.showBottomDivider(false);
        } else {
        	cell.showBottomDivider(true);
        }
        
    }
    
    @Override
    public WPodcastListClassicCellUIParameters getUIParameters(String parentWidgetSectionId) {
        // Parameters are keyed by both section id and widget id, so each widget can carry its own
        // classic-cell style.
        return new WPodcastListClassicCellUIParameters().generateWidgetParameters(parentWidgetSectionId, getObjectData().getWidgetId());
    }
}
