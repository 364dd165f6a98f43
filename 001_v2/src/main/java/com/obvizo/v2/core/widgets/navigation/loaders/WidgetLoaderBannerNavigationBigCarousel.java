/*
 * Turns a widget's configured navigation elements into one large carousel that swipes
 * horizontally. buildGBWidgetItems reads the elements from WidgetsSettings and wraps each one in a
 * GBWidgetListNavigation that opens its link when clicked. It then nests the whole list inside a
 * single GBWidgetBannerItem placed in the inherited mWidgetItems. The banner's height comes from
 * the full-screen widget height, and allowHeader feeds its top-margin decision.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderBannerNavigationBigCarousel extends WidgetLoaderNavigation
{
    public WidgetLoaderBannerNavigationBigCarousel(Context ctx, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(ctx, widgetId, listener);
    }

    @Override
    public void buildGBWidgetItems()
    {
        final List<GBLinkNavigationElement> navigations = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);

        // Cleared before rebuilding, so a repeated call replaces the earlier banner instead of
        // adding a second one.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // When no elements are configured, mWidgetItems is left empty and notifyDataRefreshed is
        // not called.
        if (!navigations.isEmpty())
        {
            final List items = new ArrayList();
            for (int i=0; i<navigations.size(); i++)
            {
                final GBLinkNavigationElement navigation = navigations.get(i);
                // Only the ends get borders: with three elements, index 0 gets the top border and
                // index 2 the bottom one, and a lone element gets both. The local navigation is
                // final and captured per iteration, so each click listener opens its own element's
                // link.
                items.add(new GBWidgetListNavigation.Builder(mWidgetId, 72).setGBLinkNavigation(navigation)
                        .setSpanWidth(1)
                        .setParentWidgetSectionId(mParentSectionWidgetId)
                        .setShowBorderBottom(i==navigations.size()-1)
                        .setShowBorderTop(i==0)
                        .setId(String.valueOf(i))
                        .setClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                GBLinkNavigationController.openLinkNavigation(mContext, navigation.getLink(), false);
                            }
                        })
                        .build());
            }
            if (!items.isEmpty())
            {
                // Height is the full-screen widget height minus the big-carousel offset dimension.
                // The top margin is applied only when the widget's header setting is disabled,
                // because allowHeader returns true here.
                mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                        .setWidgetItemsList(items)
                        .setDisplayPagerIndicator(false)
                        .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                        .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId) - mContext.getResources().getDimensionPixelSize(R.dimen.widget_navigation_big_carousel_offset))
                        .setId(mWidgetId + "_BANNER")
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(!allowHeader() || !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                        .setShoulApplyMarginBottom(true)
                        .build());
            }
            notifyDataRefreshed();
        }
    }

    @Override
    protected boolean allowHeader()
    {
        return true;
    }

    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }

}
