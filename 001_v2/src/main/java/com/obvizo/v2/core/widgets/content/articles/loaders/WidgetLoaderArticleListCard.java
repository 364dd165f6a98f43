/*
 * Turns fetched content items into card-style article entries for one widget, capped at the
 * widget's item count. The base loader supplies the cap, the widget id, the target list
 * mWidgetItems and the refresh notification. createGBWidgetItemsFromDataList rebuilds that list on
 * each call and then notifies. Each entry's click opens article details over the same capped list,
 * starting at the tapped position.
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

public class WidgetLoaderArticleListCard extends WidgetLoaderContent
{

    public WidgetLoaderArticleListCard(Context c, String widgetID, WidgetLoaderListener listener)
    {
        super(c, widgetID, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data)
    {
        // Copies the head of data because subList is only a view, so the click listeners get a
        // list that later changes to data cannot reach; e.g. 12 items with mNbItems 5 keeps
        // indexes 0 to 4, and 3 items keeps all 3.
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
        mWidgetItems.clear();

        // Read once per rebuild; with a header on, the first row gets neither a top border nor a
        // top margin.
        final boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int itemPosition = 0, size = items.size(); itemPosition < size; ++itemPosition)
        {
            // Skipped items still count toward itemPosition, so first and last flags and click
            // positions are indexes in items, not in mWidgetItems.
            if (!(items.get(itemPosition) instanceof GBArticle)) {
                continue;
            }

            final GBArticle article = (GBArticle) items.get(itemPosition);
            // Copied into a final local so the anonymous listener captures this row's index.
            final int clickedPosition = itemPosition;
            // 5: card layout key
            mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 5)
                    .setArticle(article)
                    .setSpanWidth(1)
                    .setId(article.getId())
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(itemPosition == 0 && !hasHeader)
                    .setShowBorderBottom(itemPosition == items.size() - 1)
                    .setShoulApplyMarginTop(itemPosition == 0 && !hasHeader)
                    .setShoulApplyMarginBottom(itemPosition == items.size() - 1)
                    .setClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            final Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, clickedPosition, mContext);
                            // enter / exit animation resources
                            startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                    })
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(itemPosition))
                    .build());
        }

        // Runs even when data was empty or every item was skipped, once mWidgetItems holds the
        // complete new set.
        notifyDataRefreshed();
    }


    @Override
    protected boolean applyTopBorderToHeader()
    {
        return true;
    }
}
