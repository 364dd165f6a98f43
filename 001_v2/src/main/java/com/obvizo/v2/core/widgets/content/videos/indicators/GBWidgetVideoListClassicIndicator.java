/*
 * Binds one video item into a classic list row. refreshCell reads the GBVideo once and sets the
 * title, the subtitle, the duration and an optional medium thumbnail. It then applies the base
 * borders, margins and corners, and decides on the bottom divider. The subtitle format comes from
 * WidgetsSettings for the widget id, and the parameters are the plain
 * WidgetCommonBaseUIParameters.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListClassicCell;

public class GBWidgetVideoListClassicIndicator extends WidgetBaseIndicator {

    /**
     * Only stores the widget item through the base constructor, with no state of its own.
     */
    public GBWidgetVideoListClassicIndicator(GBWidgetItem gaItem) {
        super(gaItem);


    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter pAdapter, CommonListCellBaseUIParameters itemUiParameters, int itemPosition, int coordinate) {
        // The base refresh runs first, so the bindings below override it.
        super.refreshCell(holder, pAdapter, itemUiParameters, itemPosition, coordinate);
        WVideoListClassicCell item = (WVideoListClassicCell)holder.itemView;

        // Fetched once and reused, and refreshCell uses no other data.
        GBVideo video = getObjectData().getVideo();

        //title managing
        if (video.isAvailableForSubscription()) {
            // A title font size of zero or less falls back to 20, so size 0 gives an icon size of
            // 20.
            int paywallIconSize = itemUiParameters.mTitleFont.getSize() > 0 ? itemUiParameters.mTitleFont.getSize() : 20;
            item.mItemTitleView.configurePremiumItem(paywallIconSize, video.getTitle());
        } else {
            item.mItemTitleView.configurePremiumItem(video.getTitle());
        }

        //subtitle managing
        String subtitle = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle is hidden when infos are off or when Utils.isStringNonNull rejects the
        // formatted string, so an item with no infos does not leave an empty line.
        if (itemUiParameters.mShowInfos && Utils.isStringNonNull(subtitle)) {
            item.mSubtitle.setVisibility(View.VISIBLE);
            item.mSubtitle.setText(subtitle);
        } else {
            item.mSubtitle.setVisibility(View.GONE);
        }

        //duration managing
        if (video.getLength() > 0 && Utils.isStringNonNull(video.getDuration())) {
            // Duration needs both a positive length and a non-null duration string.
            item.mDuration.setVisibility(View.VISIBLE);
            item.mDuration.setText(video.getDuration());
        } else {
            item.mDuration.setVisibility(View.GONE);
        }

        //show thumb managing
        if (itemUiParameters.mShowThumb) {
            // With mShowThumb off no image is loaded, and the image view's visibility is not
            // changed here.
            GBImageLoader.Companion.init()
                    .url(((GBItem) video).getMediumThumbnailByDensity())
                    .displayInto(item.mImage)
                    .defaultBitmap(itemUiParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }

        manageBorders(item, itemUiParameters);
        manageMargins(item, itemUiParameters);
        // After corners, the divider is hidden only on the last item whose background shape is not
        // SHARP, so a rounded last row shows no divider, while a SHARP last row and every other
        // row keep it.
        manageWidgetCorners(item, itemUiParameters);

        //bottom separator
        if (this.widgetItem.isLastItem() && itemUiParameters.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP)
            item.showBottomDivider(false);
        else
            item.showBottomDivider(true);
    }

    @Override
    public View getViewCell(Context context, final ViewGroup parent) {
        // initCell and refreshCell cast holder.itemView to WVideoListClassicCell, so the view
        // built here must keep that type.
        return new WVideoListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters itemUiParameters) {
        ((WVideoListClassicCell)holder.itemView).initUI((WidgetCommonBaseUIParameters) itemUiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String itemPosition) {
        // The base parameter type is enough here, because refreshCell reads only base fields and
        // never casts them.
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(itemPosition, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrows the base data to GBWidgetVideo, and throws ClassCastException for any other
        // data.
        return (GBWidgetVideo)super.getObjectData();
    }

}
