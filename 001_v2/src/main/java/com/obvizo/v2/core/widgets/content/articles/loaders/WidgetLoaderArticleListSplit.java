/*
 * Turns fetched content items into split-layout article entries for one widget, limited to the
 * widget's item count. Each call throws away the previous entries in mWidgetItems, rebuilds them
 * from the capped list and notifies the base loader. A tap on an entry opens article details over
 * that capped list at the entry's position.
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

public class WidgetLoaderArticleListSplit extends WidgetLoaderContent
{

    public WidgetLoaderArticleListSplit(Context c, String widgetID, WidgetLoaderListener listener)
    {
        super(c, widgetID, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data)
    {
        // Copies at most mNbItems items; e.g. with mNbItems 4 and 9 items, indexes 0 to 3 remain,
        // and an empty data list yields no entries.
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
        // Cleared before the loop so entries from an earlier call never mix with the new set.
        mWidgetItems.clear();

        // When a header is enabled, the first row drops its top border and top margin.
        final boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // size can be cached because items is not changed inside the loop.
        for (int itemPosition = 0, size = items.size(); itemPosition < size; ++itemPosition)
        {
            // Non-articles are skipped yet keep their index, so the first and last flags and the
            // click index refer to positions in items.
            if (!(items.get(itemPosition) instanceof GBArticle)) {
                continue;
            }

            final GBArticle article = (GBArticle) items.get(itemPosition);
            final int clickedPosition = itemPosition;
            // 4: split layout key
            mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 4)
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
                            // The intent gets the full capped list and the row's index within it,
                            // which matches the list it was built from.
                            final Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, clickedPosition, mContext);
                            // enter / exit animation resources
                            startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                    })
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(itemPosition))
                    .build());
        }

        // Notifies after the rebuild, including when no entries were made.
        notifyDataRefreshed();
    }


    @Override
    protected boolean applyTopBorderToHeader()
    {
        return true;
    }
}
