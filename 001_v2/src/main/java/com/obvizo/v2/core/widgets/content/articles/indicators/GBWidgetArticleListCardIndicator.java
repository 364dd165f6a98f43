/*
 * Binds one article to a list card cell: a title with premium handling, an optional subtitle,
 * optional body text and an extra-large thumbnail, then borders and margins. The card view type
 * given at construction is passed into the view in initCell. refreshCell fills the cell each time,
 * after the base refresh. The subtitle and body formats come from WidgetsSettings for this widget
 * id, while whether they show depends on the parameter flags.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;

/**
 * ArticleListCard widget indicator
 * See {@link WArticleListCardCell} for the view to create
 */
public class GBWidgetArticleListCardIndicator extends WidgetBaseIndicator {

    /**
     * Card variant, handed to the view each time initCell runs.
     */
    private WArticleListCardCell.CardViewType cardViewType;

    public GBWidgetArticleListCardIndicator(GBWidgetItem item,
                                            WArticleListCardCell.CardViewType cardViewType) {
        super(item);
        this.cardViewType = cardViewType;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonParams, int nbItemsRaw, int position) {
        super.refreshCell(holder, adapter, commonParams, nbItemsRaw, position);

        WArticleListCardCell view = (WArticleListCardCell) holder.itemView;
        WArticleListCardCell.WArticleListCardCellUIParameters params = (WArticleListCardCell.WArticleListCardCellUIParameters) commonParams;

        // Title

        String title = getObjectData().getArticle().getTitle();
        // The title view is made visible on every refresh, whatever state the reused view holds.
        view.getItemTitleView().getTitleView().setVisibility(View.VISIBLE);

        if (getObjectData().getArticle().isAvailableForSubscription()) {
            // The default is the dimension in pixels passed through UiUtils.convertPixelsToDp and
            // truncated to an int.
            int defaultSize = (int)UiUtils.convertPixelsToDp(holder.itemView.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.wc_list_card_title_text_size));

            // A configured font size above zero takes precedence over the default.
            int size = params.mUneTitleFont.getSize() > 0 ? params.mUneTitleFont.getSize():defaultSize;
            view.getItemTitleView().configurePremiumItem(size, title);
        } else {
            // Non-premium titles use the overload without a size.
            view.getItemTitleView().configurePremiumItem(title);
        }

        // Subtitle

        String subtitle = getObjectData().getArticle().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        
        // The subtitle is formatted even when hidden; INVISIBLE keeps its space in the layout,
        // unlike the body text below.
        if (params.mShowInfos) {
            view.getViewTextSubtitle().setVisibility(View.VISIBLE);
            view.getViewTextSubtitle().setText(subtitle);
        } else {
            view.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        // Text

        String textContent = getObjectData().getArticle().formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));

        // The body format comes from the widget's text content type setting; hiding it with GONE
        // collapses its space.
        if (params.mShowText) {
            view.getViewTextInfos().setVisibility(View.VISIBLE);
            view.getViewTextInfos().setText(textContent);
        } else {
            view.getViewTextInfos().setVisibility(View.GONE);
        }

        // Image

        GBImageLoader.Companion.init()
                .url(((GBItem) getObjectData().getArticle()).getXLargeThumbnailByDensity())
                .displayInto(view.getViewImageThumbnail())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Borders and margins use the two-argument base forms, with no position or column values.
        manageBorders(view, params);

        manageMargins(view, params);

    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // Returns an unstyled card; initCell applies the parameters and the card type.
        return new WArticleListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WArticleListCardCell view = (WArticleListCardCell) holder.itemView;
        view.initUI((WArticleListCardCell.WArticleListCardCellUIParameters) params);
        // The card type is set after initUI.
        view.setCurrentCardViewType(cardViewType);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String layoutName) {
        // Builds the card parameters from the layout name and widget id.
        return new WArticleListCardCell.WArticleListCardCellUIParameters().generateWidgetParameters(layoutName, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        // Narrows the base data and throws ClassCastException if the item does not hold a
        // GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }

}
