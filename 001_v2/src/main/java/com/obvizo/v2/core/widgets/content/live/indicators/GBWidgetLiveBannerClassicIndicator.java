/*
 * Binds a widget's live item into a classic banner cell of a recycler list. getViewCell creates
 * the WLiveBannerClassicCell, initCell applies its UI parameters, and refreshCell fills it with
 * data. refreshCell picks an on-air or an off-air layout through checkIfLiveIsOn from the base
 * indicator. initCell and refreshCell both cast the parameter object to
 * WLiveBannerClassicCell.UIParameters, the type getUIParameters builds, so any other parameter
 * type throws ClassCastException.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerClassicCell;

public class GBWidgetLiveBannerClassicIndicator extends GBWidgetLiveBannerBaseIndicator
{
    public GBWidgetLiveBannerClassicIndicator(GBWidgetItem widget)
    {
        super(widget);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int viewtype)
    {
        // The base refresh runs first, so the text, images and padding set below are applied after
        // whatever it sets.
        super.refreshCell(holder, adapter, uiParameters, position, viewtype);
        final WLiveBannerClassicCell listCell = (WLiveBannerClassicCell) holder.itemView;
        // The live comes from the widget's data object rather than from the position argument,
        // which is not used to pick it.
        final GBLivePlus live = getObjectData().getLive();
        final WLiveBannerClassicCell.UIParameters params = (WLiveBannerClassicCell.UIParameters) uiParameters;

        // Cells are recycled, so each branch sets the mDuration visibility that the other may
        // have changed.
        if (checkIfLiveIsOn())
        {
            listCell.mTitle.setText(live.getTitle());
            listCell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
            listCell.mDuration.setText(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
            listCell.mDuration.setVisibility(View.VISIBLE);

            // On air, the cover loads from the live's song image URL. The settings bitmap named by
            // mLiveDefaultThumb is the default bitmap, and the load is cached and shown with a
            // fade.
            GBImageLoader.Companion.init()
                         .url(live.getSongImage())
                         .displayInto(listCell.mImage)
                         .defaultBitmap(DataManager.instance().getSettingsBitmap(params.mLiveDefaultThumb))
                         .useCache()
                         .addImagePlugin(new FadeDisplayImagePlugin())
                         .loadImage();
        }
        else
        {
            listCell.mTitle.setText(live.getTitle());
            listCell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetItem.getWidgetId()));
            listCell.mDuration.setVisibility(View.GONE);
            // Off air, mLiveOffBackgroundImage is used both as the URL and as the key for the
            // default settings bitmap.
            GBImageLoader.Companion.init()
                         .url(params.mLiveOffBackgroundImage)
                         .displayInto(listCell.mImage)
                         .defaultBitmap(DataManager.instance().getSettingsBitmap((params.mLiveOffBackgroundImage)))
                         .useCache()
                         .addImagePlugin(new FadeDisplayImagePlugin())
                         .loadImage();
        }

        // Top and bottom padding get the full wc_cell_padding size only when the widget shows that
        // border, and half of it otherwise. For a 16 px size with the top border off and the
        // bottom border on, the first argument is 8 and the third is 16. The other two arguments
        // always get the full size.
        int widgetborderSize = listCell.getResources().getDimensionPixelOffset(R.dimen.wc_cell_padding);
        listCell.setWidgetPadding(widgetItem.showBorderTop() ? widgetborderSize : widgetborderSize/2, widgetborderSize, widgetItem.showBorderBottom() ? widgetborderSize : widgetborderSize/2, widgetborderSize);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        return new WLiveBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        WLiveBannerClassicCell.UIParameters params = (WLiveBannerClassicCell.UIParameters) uiParameters;
        WLiveBannerClassicCell listCell = (WLiveBannerClassicCell) holder.itemView;
        listCell.initUI(params);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionID)
    {
        // The returned object replaces the freshly created one, so callers get whatever
        // generateWidgetBannerParameters returns for this section and widget id.
        WidgetCommonBaseUIParameters parameters = new WLiveBannerClassicCell.UIParameters();
        parameters = parameters.generateWidgetBannerParameters(sectionID, widgetItem.getWidgetId());

        return parameters;
    }

    @Override
    public GBWidgetLive getObjectData()
    {
        // Narrows the base data to GBWidgetLive. If the widget holds another data type, this cast
        // throws.
        return (GBWidgetLive)super.getObjectData();
    }
}
