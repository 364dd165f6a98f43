/*
 * Binds one article into a classic list row: title, optional subtitle and optional medium
 * thumbnail, then borders, margins, corners and the bottom divider. After the text is set, a
 * TextLinesLimiterHandler observing the cell shares a four-line limit between the title and a
 * visible subtitle. The divider is hidden on the widget's last item when the background shape is
 * not sharp.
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
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListClassicCell;

/**
 * ArticleListClassic widget indicator
 * See {@link WArticleListClassicCell} for the view to create
 */
public class GBWidgetArticleListClassicIndicator extends WidgetBaseIndicator {

    /**
     * Takes only the widget item; this row has no layout variant.
     */
    public GBWidgetArticleListClassicIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WArticleListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WArticleListClassicCell articleCell = (WArticleListClassicCell) holder.itemView;
        // The cast throws ClassCastException if the parameters are not a
        // WidgetCommonBaseUIParameters.
        articleCell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonParams, int nbItemsRaw, int position) {
        super.refreshCell(holder, adapter, commonParams, nbItemsRaw, position);
        WArticleListClassicCell articleCell = (WArticleListClassicCell) holder.itemView;

        GBArticle model = getObjectData().getArticle();
        if (model.isAvailableForSubscription()) {
            // Premium titles pass the common title font size as it is.
            articleCell.mItemTitleView.configurePremiumItem(commonParams.mTitleFont.getSize(), model.getTitle());
        } else
            articleCell.mItemTitleView.configurePremiumItem(model.getTitle());

        // The subtitle format comes from the widget's info content type setting.
        String subtitle = model.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        // The subtitle shows only when Utils.isStringNonNull accepts it and infos are enabled;
        // otherwise it is GONE.
        if (Utils.isStringNonNull(subtitle)
                && commonParams.mShowInfos) {
            ((TextView) articleCell.mSubtitle).setText(subtitle);
            ((TextView) articleCell.mSubtitle).setVisibility(View.VISIBLE);
        } else {
            ((TextView) articleCell.mSubtitle).setVisibility(View.GONE);
        }

        // The title rule is always added and the total is capped at four lines.
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
                .setObservedView(articleCell)
                .addRule(articleCell.mItemTitleView.getTitleView(), 0, 3)
                .setMaxLines(4);
        // This reads the visibility set just above, so a GONE subtitle is left out of the line
        // limit.
        if (View.GONE != ((TextView) articleCell.mSubtitle).getVisibility()) {
            builder.addRule(articleCell.mSubtitle, 1, 2);
        }
        // build applies the rules to the observed cell.
        builder.build();

        // When thumbnails are off, the image is set to GONE and no load starts.
        if (commonParams.mShowThumb) {
            articleCell.mImage.setVisibility(View.VISIBLE);
            GBImageLoader.Companion.init()
                    .url(model.getMediumThumbnailByDensity())
                    .displayInto(articleCell.mImage)
                    .defaultBitmap(commonParams.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else
            articleCell.mImage.setVisibility(View.GONE);

        // Borders, margins and widget corners are applied in that order after the content is set.
        manageBorders(articleCell, commonParams);
        manageMargins(articleCell, commonParams);

        manageWidgetCorners(articleCell, commonParams);

        // Last item with a rounded shape: divider hidden; last item with a sharp shape, or any
        // other item: divider shown.
        if (widgetItem.isLastItem() && commonParams.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP)
            articleCell.showBottomDivider(false);
        else
            articleCell.showBottomDivider(true);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String layout) {
        // Uses the plain common parameters, which matches the cast in initCell.
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(layout, widgetItem.getWidgetId());
    }


    @Override
    public GBWidgetArticle getObjectData() {
        // Narrows the base data and throws ClassCastException if the item does not hold a
        // GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }
}
