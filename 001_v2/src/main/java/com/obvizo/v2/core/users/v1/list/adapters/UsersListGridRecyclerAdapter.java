/*
 * Builds a grid of users in the same way as the classic list adapter. The grid has three columns
 * on a big screen and two otherwise. Each GBUser is wrapped in a grid indicator that carries the
 * distance and date flags chosen from the sorting name, plus the big-screen flag.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.indicators.UsersListGridIndicator;

import java.util.ArrayList;
import java.util.List;

public class UsersListGridRecyclerAdapter extends GBBaseRecyclerAdapter<GBUser> {

    private boolean mShowDate;
    private boolean mShowDistance;
    /**
     * This value drives both the column count and the layout of every indicator, so the two always
     * agree.
     */
    private boolean mIsBigScreen;

    public UsersListGridRecyclerAdapter(Context context, String sectionId, String sortingName, boolean isBigScreen) {
        super(context, sectionId);

        mIsBigScreen = isBigScreen;
        // Both values must be set before addListData runs, since every indicator is built from
        // them.
        initInfosDisplayModeWithSortingName(sortingName);
    }

    @Override
    public void addListData(List<GBUser> data, boolean refresh) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<GBRecyclerViewIndicator>();

        // Only GBUser items become indicators, and anything else in the list is dropped.
        for (Object item : data) {
            if (item instanceof GBUser) {
                indicators.add(new UsersListGridIndicator((GBUser) item, mShowDistance, mShowDate, mIsBigScreen));
            }
        }

        addGBListIndicators(indicators, refresh);
    }

    /**
     * The name matches exactly and case-sensitively: "nearby" turns on distance, "recents" turns
     * on date, and null or any other value turns both off.
     */
    private void initInfosDisplayModeWithSortingName(String sortingName) {

        if (sortingName != null) {
            if (sortingName.contentEquals("nearby")) {
                mShowDistance = true;
                mShowDate = false;
                return;
            }
            else if (sortingName.contentEquals("recents")) {
                mShowDistance = false;
                mShowDate = true;
                return;
            }
        }

        mShowDistance = false;
        mShowDate = false;
    }

    @Override
    public int getGBColumnsCount() {

        // For example, a big screen lays users out as a 3-column grid and any other screen as a
        // 2-column grid.
        if (mIsBigScreen) {
            return 3;
        }
        else {
            return 2;
        }
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }
}
