/*
 * Turns a widget's navigation elements into a paging slideshow with a page indicator. Each page is
 * a GBWidgetListNavigation that opens its element's link on click, and all pages are held by one
 * GBWidgetBannerItem in mWidgetItems. The same isUnderNavbarEnabled(0) check both adds the
 * collapsed navbar height to the banner and tells the banner to begin under the navbar.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderBannerNavigationSmallSlideshow extends WidgetLoaderNavigation
{
    public WidgetLoaderBannerNavigationSmallSlideshow(Context ctx, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(ctx, widgetId, listener);
    }

    @Override
    public void buildGBWidgetItems()
    {
        final List<GBLinkNavigationElement> navigations = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        // Cleared first, so repeated builds replace the previous banner.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // Unlike the carousel loaders, this method has no early return. An empty element list
        // yields no items and no banner, yet notifyDataRefreshed below still runs and publishes
        // the empty list.
        final List items = new ArrayList();
        for (int i=0; i<navigations.size(); i++)
        {
            final GBLinkNavigationElement navigation = navigations.get(i);
            // Borders mark only the first and last pages, and with a single element both go on
            // index 0. Ids are the element indices as strings.
            items.add(new GBWidgetListNavigation.Builder(mWidgetId, 69).setGBLinkNavigation(navigation)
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
            // A banner-height setting of 0 selects the standard slideshow dimension, and any other
            // value selects the big one. The navbar height is then added when the banner begins
            // under the navbar: for example, standard height H with collapsed navbar height N
            // gives H + N.
            final int heightWidget = WidgetsSettings.getGbsettingsWidgetsBannerheight(mWidgetId)==0? mContext.getResources().getDimensionPixelSize(R.dimen.widget_navigation_slideshow_height) : mContext.getResources().getDimensionPixelSize(R.dimen.widget_navigation_slideshow_height_big);
            // The banner uses pager swiping with a visible indicator and rounded corners on all
            // sides. It applies a top margin only when the widget header is disabled, as
            // allowHeader returns true.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(items)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setOnlyVerticalMargin(false)
                    .setWidgetHeight(heightWidget + (isUnderNavbarEnabled(0)?NavbarUtils.getCollapsedNavbarHeight(mParentSectionWidgetId):0))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!allowHeader() || !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                    .setShoulApplyMarginBottom(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyTopCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setShouldApplyBottomCorners(true)
                    .build());
        }

        notifyDataRefreshed();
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
