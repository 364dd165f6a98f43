/*
 * Lays out a capped article list as a two-column grid led by a highlight tile that opens the
 * widget's section. createGBWidgetItemsFromDataList adds the highlight item first, then one
 * half-width GBWidgetArticle per GBArticle, directly into mWidgetItems. The parity of the copied
 * item count decides whether the highlight fills its own row or shares the first row with article
 * 0, and the top and bottom margins are chosen to match that layout. Article taps open the detail
 * screen, the highlight tap navigates to the section by deep link, and notifyDataRefreshed runs
 * after every item is added.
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

public class WidgetLoaderArticleHighlightGrid extends WidgetLoaderContent {

    public WidgetLoaderArticleHighlightGrid(Context c, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(c, parentSectionWidgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> list) {
        // Keeps at most mNbItems leading items; dataSize below counts these, non-article items
        // included.
        final List<GBItem> subList = new ArrayList<>(list.subList(0, Math.min(list.size(), mNbItems)));

        mWidgetItems.clear();
        final int dataSize = subList.size();
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // With an even count the highlighted item takes the full width
        final boolean mustRemoveLastItem = dataSize % 2 == 0;


        //Add highlighted item
        if (!subList.isEmpty()){
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51)
                    .setId(mWidgetId)
                    .setSpanWidth(mustRemoveLastItem ? 1: 0.5f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!isHeaderEnabled)
                    .setShoulApplyMarginBottom(dataSize < 2)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The subcategory index is read at tap time and built into a deep link
                            // from the custom scheme, "section=", the parent section id and
                            // "&cat=", and the same two ids are also passed to navigateToSection.
                            String catId = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                            GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + catId, null), mParentSectionWidgetId, catId);
                        }
                    })
                    .build());
        }

        for (int i = 0; i < subList.size(); i++) {
            if (subList.get(i) instanceof GBArticle) {
                final GBArticle article = (GBArticle) subList.get(i);
                final int itemPosition = i;
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 59)
                        .setArticle(article)
                        .setId(article.getId())
                        .setSpanWidth(0.5f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(i == 0 && !mustRemoveLastItem && !isHeaderEnabled)
                        .setShoulApplyMarginBottom ( i == ( dataSize-1 ) || i == ( dataSize-2 ) )
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail screen receives the whole copied list and this item's
                                // index in it, so non-article items there still count toward
                                // positions.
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
