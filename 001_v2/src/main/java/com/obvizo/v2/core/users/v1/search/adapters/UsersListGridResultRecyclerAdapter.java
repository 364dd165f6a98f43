/*
 * Shows search results as a grid whose column count depends on screen size, turning each GBUser
 * into a UsersListGridIndicator that carries the display flags and the screen-size flag.
 */
package com.obvizo.v2.core.users.v1.search.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseIndicator;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.indicators.UsersListGridIndicator;

import java.util.ArrayList;
import java.util.List;

public class UsersListGridResultRecyclerAdapter extends GBBaseRecyclerAdapter<GBUser> {

    /**
     * mShowDate and mShowDistance are private and assigned nowhere in this class, so each
     * indicator receives false for them.
     */
    private boolean mShowDate;
    private boolean mShowDistance;
    private boolean mIsBigScreen;

    public UsersListGridResultRecyclerAdapter(Context context, String sectionId,boolean isBiggerScreen){
        super(context, sectionId);
        mIsBigScreen = isBiggerScreen;
    }

    @Override
    public int getGBColumnsCount() {
        // Example: isBiggerScreen true gives 3 columns, false gives 2.
        return mIsBigScreen ? 3 : 2;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public void addListData(List<GBUser> data, boolean removeHeaderIfNull) {
        List<GBBaseIndicator> users = new ArrayList<>();
        // Items are tested with instanceof, so null entries are skipped instead of failing the
        // cast.
        for (Object item : data)
            if(item instanceof GBUser)
                users.add(new UsersListGridIndicator(((GBUser)item), mShowDistance, mShowDate, mIsBigScreen));
        addGBListIndicators(users, removeHeaderIfNull);
    }
}
