/*
 * Builds one paging banner of article cards, keeping at most mNbItems items, with a pager
 * indicator and a height taken from the full-screen widget helper. createGBWidgetItemsFromDataList
 * clears mWidgetItems, copies the leading items, turns each GBArticle into a GBWidgetArticle that
 * opens the article detail screen on click, and places all cards in a single full-width
 * GBWidgetBannerItem. Non-article items get no card but keep their positions in the copied list
 * used by the detail intent. notifyDataRefreshed follows the rebuild, including when no article
 * was found and no banner was added.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the widget loader for case where we use one banner item per page to handle clicks on articles.
 */

public class WidgetLoaderArticleBannerPolaroid extends WidgetLoaderContent {

    public WidgetLoaderArticleBannerPolaroid(Context c, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(c, parentSectionWidgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> list) {
        // Keeps the leading mNbItems items at most; with 3 items and mNbItems of 8, all 3 are
        // kept.
        final List<GBItem> subList = new ArrayList<>(list.subList(0, Math.min(list.size(), mNbItems)));

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);


        //Add  GBWidgetArticleBanner item
        List<GBWidgetItem> bannerItems = new ArrayList<>();
        for (int i = 0, nbItems = subList.size(); i < nbItems; i++) {
            if (subList.get(i) instanceof GBArticle) {
                final GBArticle article = (GBArticle) subList.get(i);
                final int itemPosition = i;

                // No border setters are called here, unlike the classic and visual banners, so
                // card borders are whatever the builder uses when none is set.
                bannerItems.add(new GBWidgetArticle.Builder(mWidgetId, 24)
                        .setArticle(article)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail screen receives the whole copied list, articles and
                                // non-articles, together with the tapped item's index in it.
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, subList, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }

        if (!bannerItems.isEmpty()) {
            mContext.getResources();
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
                    .setSpanWidth(1)
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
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
