/*
 * Turns a loaded list of content items into a single horizontally scrolling banner of user cells
 * for one widget. createGBWidgetItemsFromDataList caps the list at mNbItems and wraps each GBUser
 * in a user widget item whose click opens the detail screen on the capped list. It then nests all
 * of those items inside one banner item stored in mWidgetItems and notifies listeners. selfInit
 * marks the loader as standalone, and the header is drawn without a top border.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

/**
 * User widget loader
 * type : Banner classic - rounded corner
 */
public class WidgetLoaderUserBannerClassicRounded extends WidgetLoaderContent {



    /**
     * Main constructor
     */
    public WidgetLoaderUserBannerClassicRounded(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /*
     *  (non-Javadoc)
     * @see com.obvizo.v2.core.widgets.WidgetLoaderContent#createGBWidgetItemsFromDataList(java.util.List)
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> list) {

        // Limit items
        final List<GBItem> items = new ArrayList<>(list.subList(0, Math.min(list.size(), mNbItems)));

        // Cleared before rebuilding so each load replaces the previous banner; an empty or
        // all-non-user list leaves no items but still reaches the notification below.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // Read once per build; it decides below whether the banner gets its own top margin.
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Build banner items
        List<GBWidgetItem> childItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof GBUser) {
                // Index into the capped list, which may also hold non-user entries, so it can
                // differ from the cell's index in the banner: with entries user, other, user, the
                // second banner cell opens position 2 of that same list.
                final int position = i;
                final GBUser user = (GBUser) items.get(i);
                childItems.add(new GBWidgetUser.Builder(mWidgetId, 46)
                        .setGBUser(user)
                        .setId(user.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Open the item
                                Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, position);
                                startActivityWithAnim(intent, R.anim.slide_in_right, R.anim.hold);
                            }
                        })
                        .build());
            }
        }

        // The banner is added only when at least one user cell exists, so a capped list without
        // any GBUser produces no banner at all.
        if (!childItems.isEmpty()) {
            // Build banner
            int desiredHeight = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_cell_users_banner_height);

            // The banner takes a top margin only when the widget header is disabled, and its id is
            // the widget id with a fixed suffix, so there is one banner per widget.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(childItems)
                    .setWidgetHeight(desiredHeight)
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build());
        }

        // Notify
        notifyDataRefreshed();
    }

    /*
     *  (non-Javadoc)
     * @see com.obvizo.v2.core.widgets.WidgetLoader#selfInit()
     */
    @Override
    public void selfInit() {
        super.selfInit();
        // Set after the base initialization, so this is the value in effect once selfInit returns.
        mStandalone = true;
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
