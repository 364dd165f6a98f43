/*
 * Builds full-row article entries for a widget from the first mNbItems fetched items, giving index
 * 0 its own layout key. The entries form one rounded block: top corners on the first row, bottom
 * corners on the last, and side corners on every row. mWidgetItems is rebuilt on each call, then
 * the base loader is notified. Each entry's click opens article details over the same capped list
 * at that entry's index.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderArticleListUneClassic extends WidgetLoaderContent
{

    public WidgetLoaderArticleListUneClassic(Context c, String widgetID, WidgetLoaderListener listener)
    {
        super(c, widgetID, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data)
    {
        // The copy detaches the capped items from data, so the listeners' list stays fixed; 7
        // items with mNbItems 3 keeps indexes 0 to 2.
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
        // Cleared so that only entries from this call remain.
        mWidgetItems.clear();

        // With a header on, the first row gets no top border or top margin.
        final boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int itemPosition = 0; itemPosition < items.size(); itemPosition++)
        {
            // the first item uses its own layout key, the others the full row one
            final int keyLayout = (itemPosition == 0) ? 3 : 2;
            // keyLayout is chosen before this check, so if item 0 is not an article, no entry uses
            // the first-row key, and an article at index 1 gets key 2.
            if (!(items.get(itemPosition) instanceof GBArticle)) {
                continue;
            }

            final GBArticle article = (GBArticle) items.get(itemPosition);
            final int clickedPosition = itemPosition;
            // The first and last flags below use indexes in items, so skipped non-articles can
            // leave them unset on every built entry.
            mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, keyLayout)
                    .setArticle(article)
                    .setSpanWidth(1)
                    .setId(article.getId())
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setIsLastItem(itemPosition == (items.size() - 1))
                    .setShowBorderTop(itemPosition == 0 && !hasHeader)
                    .setShowBorderBottom(itemPosition == items.size() - 1)
                    .setShoulApplyMarginTop(itemPosition == 0 && !hasHeader)
                    .setShoulApplyMarginBottom(itemPosition == items.size() - 1)
                    .setShouldApplyTopCorners(itemPosition == 0)
                    .setShouldApplyBottomCorners(itemPosition == items.size() - 1)
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Sends the capped list, non-articles included, with this entry's
                            // index in it.
                            final Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, clickedPosition, mContext);
                            // enter / exit animation resources
                            startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                    })
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(itemPosition))
                    .build());
        }

        // Runs once per rebuild, even if the new list is empty.
        notifyDataRefreshed();
    }


    @Override
    protected boolean applyTopBorderToHeader()
    {
        return true;
    }
}
