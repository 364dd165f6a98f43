/*
 * Binds a widget's live item into a minimal banner cell that shows the same image twice, once in
 * mImage and once in mBackground. getViewCell creates the WLiveBannerMinimalCell, initCell applies
 * its UI parameters, and refreshCell fills it. In refreshCell, checkIfLiveIsOn from the base
 * indicator chooses the on-air or the off-air layout. Both initCell and refreshCell cast the
 * parameters to WLiveBannerMinimalCell.UIParameters, the type getUIParameters builds. Unlike the
 * classic indicator, no padding is set here, and the on-air layout adds a header title taken from
 * the widget settings.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerMinimalCell;

public class GBWidgetLiveBannerMinimalIndicator extends GBWidgetLiveBannerBaseIndicator
{
    public GBWidgetLiveBannerMinimalIndicator(GBWidgetItem widget)
    {
        super(widget);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int viewtype)
    {
        // The base refresh runs first, so everything set below is applied after it.
        super.refreshCell(holder, adapter, uiParameters, position, viewtype);
        final WLiveBannerMinimalCell listCell = (WLiveBannerMinimalCell) holder.itemView;
        // The live comes from the widget's data object, and the position argument plays no part in
        // choosing it.
        final GBLivePlus live = getObjectData().getLive();
        final WLiveBannerMinimalCell.UIParameters params = (WLiveBannerMinimalCell.UIParameters) uiParameters;

        // The off branch hides mHeader, so the on branch shows it again for recycled cells.
        if (checkIfLiveIsOn())
        {
            listCell.mHeader.setVisibility(View.VISIBLE);
            // The header text is set only on air. The off-air branch leaves the previous text in
            // place but hides the view.
            listCell.mHeader.setText(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetItem.getWidgetId()));
            listCell.mTitle.setText(live.getTitle());
            listCell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

            // The foreground image loads from the live's song image URL, with the settings bitmap
            // named by mLiveDefaultThumb as its default. The load is cached and shown with a fade.
            GBImageLoader.Companion.init()
                         .url(live.getSongImage())
                         .displayInto(listCell.mImage)
                         .defaultBitmap(DataManager.instance().getSettingsBitmap(params.mLiveDefaultThumb))
                         .useCache()
                         .addImagePlugin(new FadeDisplayImagePlugin())
                         .loadImage();

            // The same URL and default are requested a second time for the background view, since
            // each target view gets its own loader request.
            GBImageLoader.Companion.init()
                         .url(live.getSongImage())
                         .displayInto(listCell.mBackground)
                         .defaultBitmap(DataManager.instance().getSettingsBitmap(params.mLiveDefaultThumb))
                         .useCache()
                         .addImagePlugin(new FadeDisplayImagePlugin())
                         .loadImage();
        }
        else
        {
            listCell.mHeader.setVisibility(View.GONE);
            listCell.mTitle.setText(live.getTitle());
            // The off-air subtitle comes from the widget's live-off description setting instead of
            // the content-type info.
            listCell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetItem.getWidgetId()));

            // Off air, mLiveOffBackgroundImage serves both as the URL and as the default-bitmap
            // key, and this is done for both image views.
            GBImageLoader.Companion.init()
                         .url(params.mLiveOffBackgroundImage)
                         .displayInto(listCell.mImage)
                         .defaultBitmap(DataManager.instance().getSettingsBitmap(params.mLiveOffBackgroundImage))
                         .useCache()
                         .addImagePlugin(new FadeDisplayImagePlugin())
                         .loadImage();

            GBImageLoader.Companion.init()
                         .url(params.mLiveOffBackgroundImage)
                         .displayInto(listCell.mBackground)
                         .defaultBitmap(DataManager.instance().getSettingsBitmap(params.mLiveOffBackgroundImage))
                         .useCache()
                         .addImagePlugin(new FadeDisplayImagePlugin())
                         .loadImage();
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        return new WLiveBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        WLiveBannerMinimalCell.UIParameters params = (WLiveBannerMinimalCell.UIParameters) uiParameters;
        WLiveBannerMinimalCell listCell = (WLiveBannerMinimalCell) holder.itemView;
        listCell.initUI(params);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionID)
    {
        WidgetCommonBaseUIParameters parameters = new WLiveBannerMinimalCell.UIParameters();
        // The returned object replaces the new instance, so the caller receives whatever
        // generateWidgetBannerParameters builds for this section and widget id.
        parameters = parameters.generateWidgetBannerParameters(sectionID, widgetItem.getWidgetId());

        return parameters;
    }

    @Override
    public GBWidgetLive getObjectData()
    {
        // Narrows the base data to GBWidgetLive, and throws if the widget holds another data type.
        return (GBWidgetLive)super.getObjectData();
    }
}
