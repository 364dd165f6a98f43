/*
 * Builds a grid whose first row is a full-width highlight tile leading to the widget's section,
 * followed by articles placed two per row. createGBWidgetItemsFromDataList copies at most mNbItems
 * items, adds the highlight, then adds a GBWidgetArticle for each GBArticle directly into
 * mWidgetItems; an article at the last index of an odd-sized copy gets a full-width builder code
 * and span. Margins are picked from the copied count so that the last row carries the bottom
 * spacing. Article taps open the detail screen, the highlight tap opens the section by deep link,
 * and notifyDataRefreshed runs after all items are added.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the widget loader for article collections
 * The abstraction used for articles is the grid one
 */

public class WidgetLoaderArticleHighlightUneGrid extends WidgetLoaderContent {

    public WidgetLoaderArticleHighlightUneGrid(Context c, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(c, parentSectionWidgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> list) {
        final List<GBItem> subList = new ArrayList<>(list.subList(0, Math.min(list.size(), mNbItems)));

        mWidgetItems.clear();
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        //Add highlighted item
        final int dataSize = subList.size();
        if (!subList.isEmpty()) {
            // The highlight spans the full width regardless of the count, unlike the highlight
            // grid loader, where parity decides its span.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
                    .setId(mWidgetId)
                    .setSpanWidth(1)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!isHeaderEnabled)
                    .setShoulApplyMarginBottom(subList.isEmpty())
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The subcategory index is read at tap time and built into a deep link
                            // from the custom scheme, "section=", the parent section id and
                            // "&cat=", with the same ids passed to navigateToSection.
                            String catId = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                            GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + catId, null), mParentSectionWidgetId, catId);
                        }
                    })
                    .build());
        }

        for (int i = 0; i < subList.size(); i++) {
            if (subList.get(i) instanceof GBArticle) {
                final GBArticle article = (GBArticle) subList.get(i);
                final int itemWidgetId;
                // A trailing odd article takes the full width
                if (((i + 1) == subList.size()) && subList.size() % 2 != 0) {
                    itemWidgetId = 60;
                } else {
                    itemWidgetId = 59;
                }
                final int itemPosition = i;
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, itemWidgetId)
                        .setArticle(article)
                        .setId(article.getId())
                        .setSpanWidth(itemWidgetId == 59 ? 0.5f : 1.0f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(false)
                        .setShoulApplyMarginBottom(i == (dataSize - 1) || ((dataSize % 2 == 0) && (i == (dataSize - 2))))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail screen receives the whole copied list and this item's
                                // index in it, non-article items included.
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, subList, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                            }
                        })
                        .build());
            }
        }
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

}
