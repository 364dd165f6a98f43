/*
 * Fills a list card cell with one map place, using a card view type fixed at construction.
 * getViewCell creates the WMapListCardCell. initCell applies the UIParameters and then hands the
 * card type to the cell. refreshCell writes the title, a text built from the widget's text-content
 * setting, the address, the distance and the thumbnail, then calls the base manageBorders and
 * manageMargins in that order.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;

/**
 * This class will handle all the datas and the instantiation of the cell view.
 */
public class GBWidgetMapListCardIndicator extends WidgetBaseIndicator {

    /**
     * The card type is stored here and only passed to the cell in initCell, not on each refresh.
     */
    private WMapListCardCell.CardViewType cardViewType;

    /**
     * Constructor
     * @param widgetItem
     */
    public GBWidgetMapListCardIndicator(GBWidgetItem widgetItem, WMapListCardCell.CardViewType cardViewType) {
        super(widgetItem);
        this.cardViewType = cardViewType;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int extraDatas) {
        super.refreshCell(holder, adapter, uiParameters, position, extraDatas);

        WMapListCardCell itemView = ((WMapListCardCell)(holder.itemView));
        GBMaps place = getObjectData().getPlace();

        // The title view is made visible on every bind before its text is set.
        itemView.getItemTitleView().setVisibility(View.VISIBLE);

        // Set the title.
        if(place.isAvailableForSubscription()) {
            // The default size is the card title dimension converted from pixels to dp. A
            // configured font size replaces it only when that size is positive.
            int textSize = (int) UiUtils.convertPixelsToDp(holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.wc_list_card_title_text_size));
            textSize = uiParameters.mTitleFont.getSize() > 0 ? uiParameters.mTitleFont.getSize() : textSize;
            itemView.getItemTitleView().configurePremiumItem(textSize, place.getTitle());
        } else {
            itemView.getItemTitleView().configurePremiumItem(place.getTitle());
        }

        // Set the text content depending on settings.
        String text = place.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        // The text is the widget's text-content setting passed through the place's
        // replaceTagsInString. It shows only when mShowText is set, and INVISIBLE otherwise keeps
        // its space.
        if(((WMapListCardCell.UIParameters)uiParameters).mShowText) {
            itemView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            itemView.getViewTextSubtitle().setText(text);
        } else {
            itemView.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        // Set the address text.
        if(uiParameters.mShowInfos && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            itemView.viewContainerAddress.setVisibility(View.VISIBLE);
            itemView.viewTextAddress.setText(getObjectData().getPlace().getAddress());
        } else {
            // The address text is cleared before the container is hidden, so no earlier place's
            // address stays in the view.
            itemView.viewTextAddress.setText("");
            itemView.viewContainerAddress.setVisibility(View.INVISIBLE);
        }

        // Set the distance text.
        if(Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            // The distance shows only for places not offered by subscription or in full version.
            // The widget setting and a valid string are checked first.
            if(!place.isAvailableForSubscription() || place.isFullVersion()) {
                itemView.viewTextDistance.setVisibility(View.VISIBLE);
                itemView.viewTextDistance.setText(place.getDistanceString());
            } else {
                itemView.viewTextDistance.setVisibility(View.INVISIBLE);
            }
        } else {
            itemView.viewTextDistance.setVisibility(View.INVISIBLE);
        }

        // Set image's cell.
        GBImageLoader.Companion.init()
                .url(place.getXLargeThumbnailByDensity())
                .displayInto(itemView.getViewImageThumbnail())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Borders are applied before margins, both through base-class helpers given this cell and
        // its parameters. Unlike the other map cells, the thumbnail load above sets no default
        // bitmap.
        manageBorders(itemView, uiParameters);

        manageMargins(itemView, uiParameters);
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        return new WMapListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        WMapListCardCell itemView = ((WMapListCardCell)(holder.itemView));
        itemView.initUI((WMapListCardCell.UIParameters) uiParameters);
        // The card type is set after initUI has applied the parameters.
        itemView.setCurrentCardViewType(cardViewType);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String cellUid) {
        // The parameters are generated from the cell uid and this widget's id. initCell and
        // refreshCell cast them to WMapListCardCell.UIParameters.
        return new WMapListCardCell.UIParameters().generateWidgetParameters(cellUid, widgetItem.getWidgetId());
    }

    /**
     * This throws ClassCastException if the base data is not a GBWidgetMap.
     */
    @Override
    public GBWidgetMap getObjectData() { return ((GBWidgetMap)super.getObjectData()); }
}
