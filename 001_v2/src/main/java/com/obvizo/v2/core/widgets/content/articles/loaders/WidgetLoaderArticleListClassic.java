/*
 * Builds full-row article entries for a widget from the first mNbItems fetched items and shapes
 * them as one rounded block. The first row takes the top corners, the last row the bottom ones,
 * and every row the side corners. mWidgetItems is cleared and refilled on each call, then the base
 * loader is notified. Each row's click opens article details over the same capped list at that
 * row's index.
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

public class WidgetLoaderArticleListClassic extends WidgetLoaderContent
{
    public WidgetLoaderArticleListClassic(Context c, String widgetID, WidgetLoaderListener listener)
    {
        super(c, widgetID, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data)
    {
        // A detached copy, not the subList view, backs both the rows and the click intents; with 2
        // items and mNbItems 10, both rows are kept.
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
        // Cleared first so rows from an earlier call never mix with the new ones.
        mWidgetItems.clear();

        final boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int itemPosition = 0; itemPosition < items.size(); itemPosition++)
        {
            // A skipped item keeps its index, so if the last item is not an article, no row gets
            // the last-item, bottom border, bottom margin or bottom corner flags.
            if (!(items.get(itemPosition) instanceof GBArticle)) {
                continue;
            }

            // The instanceof check above guarantees this cast succeeds.
            final GBArticle article = (GBArticle) items.get(itemPosition);
            final int clickedPosition = itemPosition;
            // 2: full row layout key
            mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 2)
                    .setArticle(article)
                    .setSpanWidth(1)
                    .setId(article.getId())
                    .setIsLastItem(itemPosition==(items.size()-1))
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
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
                            // Passes the whole capped list, non-articles included, together with
                            // this row's index in it; e.g. a tap on the third row sends index 2.
                            final Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, clickedPosition, mContext);
                            // enter / exit animation resources
                            startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                        }
                    }).build()
            );
        }

        // Fires once per rebuild, after the list is complete, even if it ended up empty.
        notifyDataRefreshed();
    }


    @Override
    protected boolean applyTopBorderToHeader()
    {
        return true;
    }
}
