/*
 * Binds one article into a visual list row: title, subtitle and an extra-large thumbnail, then
 * margins, borders, corners and the bottom divider. It differs from the classic row in four ways.
 * The subtitle shows whenever it is non-null, without checking mShowInfos. The thumbnail always
 * loads. The premium title size comes from mUneTitleFont of the visual parameters. Margins get
 * fixed values instead of the position.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListVisualCell;

/**
 * ArticleListVisual widget indicator
 * See {@link WArticleListVisualCell} for the view to create
 */
public class GBWidgetArticleListVisualIndicator extends WidgetBaseIndicator {

    /**
     * Takes only the widget item; this row has no layout variant.
     */
    public GBWidgetArticleListVisualIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WArticleListVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WArticleListVisualCell view = (WArticleListVisualCell) holder.itemView;
        // The cast throws ClassCastException if the parameters are not a
        // WidgetCommonBaseUIParameters.
        view.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonParams, int nbItemsRaw, int position) {
        super.refreshCell(holder, adapter, commonParams, nbItemsRaw, position);
        WArticleListVisualCell view = (WArticleListVisualCell) holder.itemView;
        // refreshCell expects the visual parameter type that getUIParameters builds.
        WArticleListVisualCell.WArticleListVisualCellUIParameters params = (WArticleListVisualCell.WArticleListVisualCellUIParameters) commonParams;

        GBArticle model = getObjectData().getArticle();
        // Premium titles use the headline title font size from the visual parameters, passed as it
        // is.
        if (model.isAvailableForSubscription())
            view.mItemTitleView.configurePremiumItem(params.mUneTitleFont.getSize(), model.getTitle());
        else
            view.mItemTitleView.configurePremiumItem(model.getTitle());

        String subtitle = model.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        // Visibility depends only on Utils.isStringNonNull, not on the infos flag.
        if (Utils.isStringNonNull(subtitle)) {
            ((TextView) view.mSubtitle).setVisibility(View.VISIBLE);
            ((TextView) view.mSubtitle).setText(subtitle);
        } else {
            ((TextView) view.mSubtitle).setVisibility(View.GONE);
        }

        // The title rule is always added, within a four-line total.
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
                .setObservedView(view)
                .addRule(view.mItemTitleView.getTitleView(), 0, 3)
                .setMaxLines(4);
        // A subtitle hidden above is left out of the line limit.
        if (View.GONE != ((TextView) view.mSubtitle).getVisibility()) {
            builder.addRule(view.mSubtitle, 1, 2);
        }
        builder.build();


        // The extra-large thumbnail loads on every refresh, with no default bitmap set.
        GBImageLoader.Companion.init()
                .url(model.getXLargeThumbnailByDensity())
                .displayInto(view.mImage)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Margins receive the fixed values 0, 1 and false, not the row position, and are applied
        // before borders.
        manageMargins(view, commonParams, 0, 1, false);
        manageBorders(view, commonParams);
        manageWidgetCorners(view, commonParams);


        // Last item with a rounded shape: divider hidden; last item with a sharp shape, or any
        // other item: divider shown.
        if (widgetItem.isLastItem() && params.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP)
            view.showBottomDivider(false);
        else
            view.showBottomDivider(true);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String layout) {
        // Builds the visual parameters from the layout name and widget id.
        return new WArticleListVisualCell.WArticleListVisualCellUIParameters().generateWidgetParameters(layout, widgetItem.getWidgetId());
    }


    @Override
    public GBWidgetArticle getObjectData() {
        // Narrows the base data and throws ClassCastException if the item does not hold a
        // GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }
}
