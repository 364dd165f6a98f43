/*
 * Builds one banner of article cards, keeping at most mNbItems items, whose height is computed
 * from the screen width. createGBWidgetItemsFromDataList clears mWidgetItems, copies the leading
 * items, and turns each GBArticle into a GBWidgetArticle that opens the article detail screen on
 * click, with borders marking the first and last positions. All cards go into a single
 * GBWidgetBannerItem, which is added only when at least one article was found. notifyDataRefreshed
 * is called once the rebuild is done.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the widget loader for case where we use one banner item per page to handle clicks on articles.
 */

public class WidgetLoaderArticleBannerVisual extends WidgetLoaderContent {

    public WidgetLoaderArticleBannerVisual(Context c, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(c, parentSectionWidgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> list) {
        // With 10 items and mNbItems of 6, indices 0 to 5 are kept; the copy also fixes the list
        // the click listeners later pass on.
        final List<GBItem> subList = new ArrayList<>(list.subList(0, Math.min(list.size(), mNbItems)));

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        //Add  GBWidgetArticleBanner item
        List<GBWidgetItem> bannerItems = new ArrayList<>();
        for (int i = 0; i < subList.size(); i++) {
            if (subList.get(i) instanceof GBArticle) {
                final GBArticle article = (GBArticle) subList.get(i);
                final int itemPosition = i;

                bannerItems.add(new GBWidgetArticle.Builder(mWidgetId, 22)
                        .setArticle(article)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, subList, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == (subList.size() - 1))
                        .build());
            }
        }

        // The height is 90% of the screen width plus 10 dp converted to pixels; on a
        // 1000-pixel-wide screen that is 900 plus the converted 10 dp. It is computed even when no
        // banner is added.
        int bannerHeight = (int) (((double)UiUtils.getScreenDimensions(mContext).x) * 0.9 + UiUtils.convertDpToPixel(10));

        if (!bannerItems.isEmpty()){
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setWidgetHeight(bannerHeight)
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(!isHeaderEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build());
        }
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
