/*
 * Binds one article to a classic banner cell in a widget list. getViewCell builds the cell,
 * initCell applies the parameters that getUIParameters produced, and refreshCell fills the title,
 * subtitle and thumbnail and then sets the padding. Each of these casts to the concrete cell or
 * parameter type, so all four must agree. Per-widget settings, looked up by widget id, choose how
 * the subtitle is formatted.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerClassicCell;

public class GBWidgetArticleBannerClassicIndicator extends WidgetBaseIndicator {
    public GBWidgetArticleBannerClassicIndicator(GBWidgetItem obj) {
        super(obj);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int type) {
        super.refreshCell(holder, adapter, uiParameters, position, type);

        // The cast only holds if the holder's view came from getViewCell below.
        WArticleBannerClassicCell view = (WArticleBannerClassicCell)holder.itemView;

        GBArticle displayObject = getObjectData().getArticle();

        // Subscription articles use the overload that also takes the configured title font size;
        // both calls pass true as the last flag.
        if (displayObject.isAvailableForSubscription()) {
            view.mItemTitleView.configurePremiumItem(uiParameters.mTitleFont.getSize(),displayObject.getTitle(),true);
        }
        else
            view.mItemTitleView.configurePremiumItem(displayObject.getTitle(), true);

        String header = displayObject.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        view.mSubtitle.setText(header);

        // The subtitle text is assigned even when it is then hidden; GONE removes the row from
        // layout, so an empty header leaves no gap.
        if (Utils.isStringValid(header)) {
            view.mSubtitle.setVisibility(View.VISIBLE);
        }
        else { view.mSubtitle.setVisibility(View.GONE); }

        // Both branches set visibility, so a recycled cell never keeps the previous article's
        // image state.
        if (uiParameters.mShowThumb) {
            view.mImage.setVisibility(View.VISIBLE);
            GBImageLoader.Companion.init()
                    .url(displayObject.getMediumThumbnailByDensity())
                    .displayInto(view.mImage)
                    .defaultBitmap(uiParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            view.mImage.setVisibility(View.GONE);
        }

        int resBorder = view.getResources().getDimensionPixelSize(R.dimen.common_edge_border_margin);

        // Only the top padding depends on the widget's border flag and the other three sides
        // always get the border margin, e.g. a 16 px margin without a top border gives (0, 16, 16,
        // 16).
        int top = 0;
        if(widgetItem.showBorderTop()){
            top = resBorder;
        }

        view.setWidgetPadding(top, resBorder, resBorder, resBorder);
    }

    @Override
    public View getViewCell(Context inflater, ViewGroup resourceParent) {
        return new WArticleBannerClassicCell(inflater);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        ((WArticleBannerClassicCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String contentAlias) {
        WArticleBannerClassicCell.WidgetArticleBannerClassicCellUIParams obj = new WArticleBannerClassicCell.WidgetArticleBannerClassicCellUIParams();
        return obj.generateWidgetBannerParameters(contentAlias, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData(){
        return (GBWidgetArticle)super.getObjectData();
    }

}
