/*
 * Shows search results as a single-column vertical list, wrapping each GBUser in a
 * UsersListClassicIndicator before handing the batch to the base adapter.
 */
package com.obvizo.v2.core.users.v1.search.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseIndicator;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.indicators.UsersListClassicIndicator;

import java.util.ArrayList;
import java.util.List;

public class UserListClassicResultRecyclerAdapter extends GBBaseRecyclerAdapter<GBUser> {

    public UserListClassicResultRecyclerAdapter(Context context, String sectionId){
        // The builder config fixes vertical orientation, matching the one column and LINEAR_LAYOUT
        // reported below.
        super(context, new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayoutManager.VERTICAL).build(), sectionId);
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public void addListData(List<GBUser> data, boolean removeHeaderIfNull) {
        List<GBBaseIndicator> indicators = new ArrayList<>();
        for(GBUser user : data){
            indicators.add(new UsersListClassicIndicator(user, true, false));
        }
        addGBListIndicators(indicators, removeHeaderIfNull);
    }
}
