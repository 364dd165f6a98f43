/*
 * Turns a loaded content list into at most one live banner item for the minimal banner widget,
 * with a click that opens the detail screen. Unlike the classic loader, it searches the whole list
 * rather than the first mNbItems entries. It keeps its own copy of that list for the click
 * handler, and it calls notifyDataRefreshed whether or not a live was found.
 */
package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderLiveBannerMinimal extends WidgetLoaderContent
{
    public WidgetLoaderLiveBannerMinimal(Context context, String customId, WidgetLoader.WidgetLoaderListener callback)
    {
        super(context, customId, callback);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemList)
    {
        // The click listener captures this copy, so later changes to the caller's list do not
        // change what the detail screen receives. The elements themselves are shared.
        final ArrayList<GBItem> items = new ArrayList<>(itemList);

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // Only the first live of the list is displayed
        boolean hasALive = false;
        for (int i=0, l=items.size(); i<l && !hasALive; i++)
        {
            if (items.get(i) instanceof GBLivePlus)
            {
                GBLivePlus live = (GBLivePlus) items.get(i);
                // The index counts from the start of the full list. For example, a list of two
                // articles followed by a live gives 2, so the detail screen opens on the live
                // while still receiving the other items.
                final int itemPosition = i;

                mWidgetItems.add(new GBWidgetLive.Builder(mWidgetId, 42)
                                                 .setLive(live)
                                                 .setId(live.getId())
                                                 .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                                 .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                                                 .setClickListener(new View.OnClickListener()
                                                 {
                                                     @Override
                                                     public void onClick(View v)
                                                     {
                                                         // Builds the detail intent from the parent section
                                                         // widget id, the copied list and the live's index,
                                                         // then starts it with forward navigation animations.
                                                         Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, itemPosition);
                                                         startActivityWithAnim(intent, R.anim.nav_forward_in, R.anim.nav_forward_out);
                                                     }
                                                 })
                                                 .build());

                hasALive = true;
            }
        }

        notifyDataRefreshed();
    }

    @Override
    protected int getItemsNumber()
    {
        // Caps the requested count at 24. A parent value of 30 becomes 24, while 10 stays 10.
        return Math.min(24, super.getItemsNumber());
    }

    @Override
    protected boolean isUnderNavbarEnabled(int pos)
    {
        boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // True only for the first row of the first widget when no header is shown, the same rule
        // as the classic banner loader.
        return mIsFirstWidget && pos == 0 && !hasHeader;
    }

    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }

    @Override
    public void selfInit()
    {
        super.selfInit();
        // This is assigned after super.selfInit, so it wins over whatever the parent set.
        mStandalone = true;
    }
}
