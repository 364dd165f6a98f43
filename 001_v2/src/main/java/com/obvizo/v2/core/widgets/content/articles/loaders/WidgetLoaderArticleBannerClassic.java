/*
 * Turns a content list into one horizontal banner of article cards, keeping at most mNbItems
 * items. createGBWidgetItemsFromDataList rebuilds mWidgetItems from scratch: it copies the leading
 * items, wraps each GBArticle in a GBWidgetArticle whose click opens the article detail screen,
 * then groups those cards in a single GBWidgetBannerItem whose height comes from a dimension
 * resource. Items that are not articles get no card but stay in the copied list, so the positions
 * given to the detail screen index that list. notifyDataRefreshed runs last, once mWidgetItems
 * holds its final contents.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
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

public class WidgetLoaderArticleBannerClassic extends WidgetLoaderContent {

    public WidgetLoaderArticleBannerClassic(Context c, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(c, parentSectionWidgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> list) {

        // The copy detaches the click listeners from later changes to the caller's list. With 10
        // items and mNbItems of 4, only indices 0 to 3 are kept, and an empty input gives an empty
        // copy.
        final List<GBItem> subList = new ArrayList<>(list.subList(0, Math.min(list.size(), mNbItems)));

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);


        //Add  GBWidgetArticleBanner item
        List<GBWidgetItem> bannerItems = new ArrayList<>();
        // i counts every copied item, not only articles, so itemPosition matches the index in
        // subList that the detail intent receives.
        for (int i = 0; i < subList.size(); i++) {
            if (subList.get(i) instanceof GBArticle) {
                final GBArticle article = (GBArticle) subList.get(i);
                final int itemPosition = i;

                bannerItems.add(new GBWidgetArticle.Builder(mWidgetId, 21)
                        .setArticle(article)
                        .setId(article.getId())
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(false)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, subList, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }

        // If the copy holds no article, no banner is added and listeners are still notified with
        // an empty item list.
        if (!bannerItems.isEmpty()){
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setWidgetHeight(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.wc_banner_classic_widget_height))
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
