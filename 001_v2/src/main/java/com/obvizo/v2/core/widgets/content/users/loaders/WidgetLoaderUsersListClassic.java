/*
 * Turns a loaded list of content items into one vertical row per user for a list-style widget.
 * createGBWidgetItemsFromDataList caps the list at mNbItems and adds a GBWidgetUser item for each
 * GBUser straight to mWidgetItems. Each row's borders and margins depend on its position and on
 * whether the widget header is enabled. The method then notifies listeners; selfInit marks the
 * loader standalone, and the header keeps its top border.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

/**
 * User widget loader
 * type : List - Classic
 */
public class WidgetLoaderUsersListClassic extends WidgetLoaderContent {




    /**
     * Basic constructor
     */
    public WidgetLoaderUsersListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /*
     *  (non-Javadoc)
     * @see com.obvizo.v2.core.widgets.WidgetLoaderContent#createGBWidgetItemsFromDataList(java.util.List)
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {

        // Limit items
        items = new ArrayList<>(items.subList(0, Math.min(items.size(), mNbItems)));

        // Cleared so each load replaces the previous rows; an empty list still reaches the
        // notification below with no rows.
        mWidgetItems.clear();

        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Build standard loaded items
        for (int i = 0; i < items.size(); i++) {
            if (i >= mNbItems) {
                break;
            }
            if (items.get(i) instanceof GBUser) {
                final int position = i;
                // Copied into a local because the items parameter was reassigned and so cannot be
                // captured by the click listener; the listener opens the detail screen on this
                // capped list at this row's index.
                final List<GBItem> finalItems = items;
                final GBUser GBUser = (GBUser) items.get(i);
                // Top border and margin go to index 0 only when no header is shown, and the bottom
                // pair goes to the last index of the capped list, so it appears only when that
                // entry is a GBUser. For three users with the header off, row 0 gets the top pair
                // and row 2 the bottom pair.
                mWidgetItems.add(new GBWidgetUser.Builder(mWidgetId, 29)
                        .setGBUser(GBUser)
                        .setSpanWidth(1)
                        .setId(GBUser.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShoulApplyMarginTop(i == 0 && !isHeaderEnabled)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Open the item
                                Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, finalItems, position);
                                startActivityWithAnim(intent, R.anim.slide_in_right, R.anim.hold);
                            }
                        })
                        .build());
            }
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
        mStandalone = true;
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Unlike the banner loader, which returns false here, this list keeps the header's top
        // border.
        return true;
    }
}
