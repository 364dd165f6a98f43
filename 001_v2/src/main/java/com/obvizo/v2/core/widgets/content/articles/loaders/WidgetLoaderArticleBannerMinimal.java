/*
 * Builds one swipeable banner, sized from the full-screen widget height, that pages through every
 * article in the received list and shows a pager indicator. Unlike the other banner loaders here,
 * the list is copied whole rather than cut to mNbItems, while getItemsNumber caps the requested
 * count at 24. Each GBArticle becomes a GBWidgetArticle card whose click opens the detail screen
 * at its index in the copied list; non-article items are skipped. The banner's height and whether
 * it starts under the navigation bar both depend on isUnderNavbarEnabled(0), and
 * notifyDataRefreshed runs after mWidgetItems is rebuilt.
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
 * This class is the widget loader for case where we use one banner item with multiple pages (called minimal) to handle clicks on articles.
 */

public class WidgetLoaderArticleBannerMinimal extends WidgetLoaderContent {

    public WidgetLoaderArticleBannerMinimal(Context c, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(c, parentSectionWidgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> list) {
        // Copying the whole list keeps the positions captured by the click listeners stable if the
        // caller's list changes later.
        final List<GBItem> subList = new ArrayList<>(list);

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> bannerItems = new ArrayList<>();

        // nbItems holds the size read once; the copy is not modified inside the loop.
        for (int i = 0, nbItems = subList.size(); i < nbItems; i++) {
            if (subList.get(i) instanceof GBArticle) {
                final GBArticle article = (GBArticle) subList.get(i);
                final int itemPosition = i;
                bannerItems.add(new GBWidgetArticle.Builder(mWidgetId, 23)
                        .setArticle(article)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // itemPosition indexes subList, which may also hold non-article
                                // items, so it can differ from the card's index in bannerItems:
                                // with a non-article item followed by an article, that article's
                                // card is index 0 but opens position 1.
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, subList, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }

        if (!bannerItems.isEmpty()) {
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setOnlyVerticalMargin(true)
                    .setWidgetItemsList(bannerItems)
                    .setDisplayPagerIndicator(true)
                    .setApplyIndicatorBottomMargin(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, !isUnderNavbarEnabled(0), mParentSectionWidgetId))
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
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
    protected int getItemsNumber() {
        // With a superclass count of 30 this returns 24; with 10 it returns 10.
        return Math.min(24, super.getItemsNumber());
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
