/*
 * Binds one video item into a visual list cell. It has the same flow as the classic row but always
 * loads an extra-large thumbnail and builds WidgetUneUIParameters. refreshCell sets the title, the
 * subtitle, the duration and the image, then applies the base borders, margins and corners. It
 * ends by hiding the bottom divider on a last item that is not SHARP. The subtitle format comes
 * from WidgetsSettings for the widget id.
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
import com.obvizo.v2.core.widgets.WidgetUneUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListVisualCell;

public class GBWidgetVideoListVisualIndicator extends WidgetBaseIndicator {

    /**
     * Only stores the widget item through the base constructor.
     */
    public GBWidgetVideoListVisualIndicator(GBWidgetItem gaItem) {
        super(gaItem);

    }

    @Override
    public View getViewCell(Context context, final ViewGroup parent) {
        // initCell and refreshCell cast holder.itemView to WVideoListVisualCell, so the view built
        // here must keep that type.
        return new WVideoListVisualCell(context);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String itemPosition) {
        // The value is returned as the base type, and refreshCell reads only base fields from it.
        return new WidgetUneUIParameters().generateWidgetParameters(itemPosition, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrows the base data to GBWidgetVideo, and throws ClassCastException for any other
        // data.
        return (GBWidgetVideo)super.getObjectData();
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters itemUiParameters) {
        ((WVideoListVisualCell)holder.itemView).initUI((WidgetCommonBaseUIParameters) itemUiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter pAdapter, CommonListCellBaseUIParameters itemUiParameters, int itemPosition, int coordinate) {
        // The base refresh runs first, so the bindings below override it.
        super.refreshCell(holder, pAdapter, itemUiParameters, itemPosition, coordinate);
        WVideoListVisualCell uneItem = ((WVideoListVisualCell)holder.itemView);
        GBVideo video = getObjectData().getVideo();

        //title managing
        if (video.isAvailableForSubscription()) {
            // The fallback icon size here is 25 rather than 20, so a title font size of 0 gives
            // 25.
            int paywallIconSize = itemUiParameters.mTitleFont.getSize() > 0 ? itemUiParameters.mTitleFont.getSize() : 25;
            uneItem.mItemTitleView.configurePremiumItem(paywallIconSize, video.getTitle());
        } else {
            uneItem.mItemTitleView.configurePremiumItem(video.getTitle());
        }

        //subtitle managing
        String subtitle = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // Hidden when infos are off or when the formatted subtitle fails Utils.isStringNonNull.
        if (itemUiParameters.mShowInfos && Utils.isStringNonNull(subtitle)) {
            uneItem.mSubtitle.setVisibility(View.VISIBLE);
            uneItem.mSubtitle.setText(subtitle);
        } else {
            uneItem.mSubtitle.setVisibility(View.GONE);
        }

        //duration managing
        if (video.getLength() > 0 && Utils.isStringNonNull(video.getDuration())) {
            // Shown only with a positive length and a non-null duration string.
            uneItem.mDuration.setVisibility(View.VISIBLE);
            uneItem.mDuration.setText(video.getDuration());
        } else {
            // INVISIBLE rather than GONE keeps the duration's space, so the layout does not shift
            // between videos with and without a duration.
            uneItem.mDuration.setVisibility(View.INVISIBLE);
        }

        // The image always loads, with no show-thumb check and no default bitmap.
        GBImageLoader.Companion.init()
                .url(((GBItem) video).getXLargeThumbnailByDensity())
                .displayInto(uneItem.mImage)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        manageBorders(uneItem, itemUiParameters);
        manageMargins(uneItem, itemUiParameters);
        // The divider is then hidden only for the last item whose background shape is not SHARP,
        // and every other row shows it.
        manageWidgetCorners(uneItem, itemUiParameters);

        //bottom separator
        if (this.widgetItem.isLastItem() && itemUiParameters.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP)
            uneItem.showBottomDivider(false);
        else
            uneItem.showBottomDivider(true);
    }

}
