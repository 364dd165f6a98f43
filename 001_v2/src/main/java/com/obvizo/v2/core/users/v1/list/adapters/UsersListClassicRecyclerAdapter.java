/*
 * Builds a single-column linear list of users. The constructor reads the sorting name once and
 * sets two display flags. Each incoming GBUser is then wrapped in a classic indicator that carries
 * those flags.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.indicators.UsersListClassicIndicator;

import java.util.ArrayList;
import java.util.List;

public class UsersListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBUser> {

    /**
     * At most one of these two flags is true, and both stay fixed for the adapter's lifetime.
     */
    private boolean mShowDate;
    private boolean mShowDistance;

    public UsersListClassicRecyclerAdapter(Context context, String sectionId, String sortingName) {
        super(context, sectionId);

        // The flags have to be set here, before any call to addListData, because each indicator
        // copies them when it is built.
        initInfosDisplayModeWithSortingName(sortingName);
    }

    @Override
    public void addListData(List<GBUser> data, boolean refresh) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<GBRecyclerViewIndicator>();

        // Items that are not GBUser are skipped. The refresh flag is handed unchanged to the base
        // adapter.
        for (Object item : data) {
            if (item instanceof GBUser) {
                indicators.add(new UsersListClassicIndicator((GBUser) item, mShowDistance, mShowDate));
            }
        }

        addGBListIndicators(indicators, refresh);

    }

    /**
     * "nearby" shows distance only and "recents" shows date only. A null or any other name,
     * including a name that differs only in case, shows neither.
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

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
