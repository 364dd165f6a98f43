/*
 * Turns a loaded content list into at most one live banner item for the classic banner widget. It
 * searches for a GBLivePlus only among the first mNbItems entries and builds one GBWidgetLive for
 * the first match. notifyDataRefreshed is called even when no live was found and the item list
 * stays empty.
 */
package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderLiveBannerClassic extends WidgetLoaderContent
{
    public WidgetLoaderLiveBannerClassic(Context context, String customId, WidgetLoader.WidgetLoaderListener callback)
    {
        super(context, customId, callback);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemList)
    {
        // With 10 loaded items and mNbItems of 3, only indices 0 to 2 are searched, so a live at
        // index 5 is never shown.
        final int maxItems = Math.min(itemList.size(), mNbItems);
        ArrayList<GBItem> lives = new ArrayList<>(itemList.subList(0, maxItems));

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // Only the first live of the list is displayed
        boolean hasALive = false;
        for (int i=0, l=lives.size(); i<l && !hasALive; i++)
        {
            if (lives.get(i) instanceof GBLivePlus)
            {
                GBLivePlus live = (GBLivePlus) lives.get(i);
                // The navbar flag is asked for position 0, because the single item built here is
                // always the widget's first row.
                mWidgetItems.add(new GBWidgetLive.Builder(mWidgetId, 41)
                                                 .setLive(live)
                                                 .setId(live.getId())
                                                 .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                                                 .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                                 .build());

                hasALive = true;
            }
        }

        notifyDataRefreshed();
    }

    @Override
    protected boolean isUnderNavbarEnabled(int pos)
    {
        boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // True only for the first row of the first widget when the widget shows no header, so the
        // banner starts under the navbar only when nothing sits above it.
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
        // This is set after super.selfInit, so it overrides any value the parent assigns.
        mStandalone = true;
    }
}
