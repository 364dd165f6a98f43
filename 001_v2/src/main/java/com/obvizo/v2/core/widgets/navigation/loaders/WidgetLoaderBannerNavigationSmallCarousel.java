/*
 * Turns a widget's configured navigation elements into a short, fixed-height carousel of cards
 * with rounded corners. Each element becomes a GBWidgetListNavigation flagged with its position
 * and with whether the list is a single item or long enough for the carousel effect. All of them
 * are wrapped in one GBWidgetBannerItem kept in mWidgetItems. Clicking an item opens that
 * element's link through GBLinkNavigationController.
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
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderBannerNavigationSmallCarousel extends WidgetLoaderNavigation
{
    public WidgetLoaderBannerNavigationSmallCarousel(Context ctx, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(ctx, widgetId, listener);
    }

    @Override
    public void buildGBWidgetItems()
    {
        final List<GBLinkNavigationElement> navigations = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        // Cleared first, so rebuilding replaces the previous banner rather than appending to it.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // An empty element list leaves mWidgetItems empty without calling notifyDataRefreshed.
        if (!navigations.isEmpty())
        {
            final List items = new ArrayList();
            for (int i=0; i<navigations.size(); i++)
            {
                final GBLinkNavigationElement navigation = navigations.get(i);
                // Flags depend on the list size: one element is unique and has no carousel effect,
                // two are not unique but still have no carousel effect, and three or more get the
                // effect. The first and last flags, with the matching top and bottom borders, go
                // to index 0 and index size-1. All four corners are rounded on every item.
                items.add(new GBWidgetListNavigation.Builder(mWidgetId, 71).setGBLinkNavigation(navigation)
                        .setIsUnique(navigations.size()==1)
                        .setHasCarouselEffect(navigations.size()>2)
                        .setSpanWidth(1)
                        .setIsLastItem(i==navigations.size()-1)
                        .setIsFirstItem(i==0)
                        .setParentWidgetSectionId(mParentSectionWidgetId)
                        .setShowBorderBottom(i==navigations.size()-1)
                        .setShowBorderTop(i==0)
                        .setId(String.valueOf(i))
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyTopCorners(true)
                        .setShouldApplyRightCorners(true)
                        .setShouldApplyBottomCorners(true)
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
                // The banner background colour is applied only when there are at least two
                // elements. The height comes from a fixed small-carousel dimension rather than the
                // screen size. The top margin is used only when the widget header is disabled,
                // since allowHeader returns true.
                mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                        .setShouldApplyWidgetBackgroundColor(navigations.size()>1)
                        .setWidgetItemsList(items)
                        .setDisplayPagerIndicator(false)
                        .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                        .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_navigation_small_carousel_height))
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
