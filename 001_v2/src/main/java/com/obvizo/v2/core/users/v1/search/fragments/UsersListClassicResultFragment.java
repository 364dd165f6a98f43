/*
 * Shows a section's user search results in a pull-to-refresh recycler list and opens a user's
 * detail screen when a row is tapped. onCreateView builds the list and sends the first search.
 * searchUsers, onRefresh and onLoadMore send requests to DataManager with this fragment as
 * listener, and answers come back through itemsRetrieved or itemsNotRetrieved. Those callbacks
 * read the swipe layout's refreshing or loading-more state to decide whether mUsersList is cleared
 * or appended to. They also set mNextPage, which controls whether onLoadMore can fetch a further
 * page.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.search.adapters.UserListClassicResultRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts both as the listener for every request it sends and as the swipe layout's refresh and
 * load-more callback.
 */
public class UsersListClassicResultFragment extends UsersListBaseResultFragment implements IDataManager.ItemsListener, SwipeRefreshLayout.Callbacks {

    private static final String TAG = UsersListClassicResultFragment.class.getSimpleName();

    public static Fragment newInstance(String sectionId, String search) {
        Fragment f = new UsersListClassicResultFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putString("search", search);
        f.setArguments(args);
        return f;
    }

    /**
     * Holds the results of every page received so far; both the adapter and the detail intent read
     * this same list, so row positions match its indexes.
     */
    private ArrayList<GBUser> mUsersList = new ArrayList<GBUser>();
    private GBRecyclerView usersList;

    /**
     * Next-page URL from the latest answer, or null when there is none; it may still contain the
     * [GEOLOC] placeholder.
     */
    protected String mNextPage;

    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
    private SwipeRefreshLayout mSwipeLayout;
    private UserListClassicResultRecyclerAdapter adapter;

    public UsersListClassicResultFragment() {
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.mSectionId = getArguments().getString("sectionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View v = super.onCreateView(inflater, container, savedState);
        // mLayoutListContainer comes from the base view, so this inflate has to follow
        // super.onCreateView.
        inflater.inflate(R.layout.users_list_results_recycler, mLayoutListContainer, true);

        // These per-section margins become the list padding below, with mUnderNavbarHeight added
        // to the top one so the first row starts under the navbar.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

        mSwipeLayout = v.findViewById(R.id.users_results_swipe);
        mSwipeLayout.initUI("",
                SettingsConstants.CategoryTemplate.NONE,
                NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);
        // configure list
        usersList = v.findViewById(R.id.users_results_list);
        UiUtils.reinitRecyclerView(usersList);
        // reset padding
        usersList.setPadding(marginLeft, marginTop + mUnderNavbarHeight, marginRight, marginBottom);
        //  configure adapter and data
        adapter = new UserListClassicResultRecyclerAdapter(getContext(),mSectionId);
        usersList.setAdapter(adapter);
        adapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
                // The tapped position indexes getmListItems(), which holds the same users the
                // adapter was last given.
                final Intent i = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmListItems(),
                        position, getActivity());
                startActivity(i);
                NavigationAnimationUtils.overrideForwardAnimation(getActivity(),
                        NavigationAnimationUtils.NavigationAnimationType.LATERAL);
            }
        });
        // navbar attachment
        attachNavbarToScroll(usersList);
        // load users at startup
        searchUsers(true, null, getUserGroupsFilters());
        return v;
    }

    @Override
    public void itemsNotRetrieved() {
        // Stops whichever indicator is running and passes null to setUsersResult; the list and
        // mNextPage keep their earlier values.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else if(mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
        setUsersResult(null);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        // A pull-to-refresh answer replaces the list and a load-more answer is appended; any other
        // answer replaces the list unless the container itself is marked as a load-more page.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmListItems().clear();
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        } else {
            if (!container.isLoadMore) {
                getmListItems().clear();
            }
        }

        mNextPage = container.nextPage;
        // Load-more is switched off when the answer has no next page.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        getmListItems().addAll(container.items);

        // The adapter is given the whole accumulated list each time, not just the new page.
        adapter.addListData(getmListItems(), true);

        if (!container.isLoadMore) {
            ViewGroup listRecyclerViewGroup = (ViewGroup) usersList;
            // Child rows can take focus first, and the list itself only when none of them takes
            // it.
            listRecyclerViewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        setUsersResult(getmListItems());
    }

    public ArrayList<GBUser> getmListItems() {
        return mUsersList;
    }

    @Override
    public void onRefresh() {
        // The refresh is logged with the section title, then the search restarts from the first
        // page with geolocation; the user's filters are added only once a search has been
        // requested.
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        if (mSearchRequested) {
            searchUsers(true, getFilters(), getUserGroupsFilters());
        } else {
            searchUsers(true, null, getUserGroupsFilters());
        }
    }

    @Override
    public void onLoadMore() {
        if (mNextPage == null) return;

        // The last known position replaces the placeholder as "latitude,longitude", so 48.85 and
        // 2.35 give "48.85,2.35"; with no known position the placeholder is removed.
        Location loc = GBGeolocManager.getInstance().getLastLocation();
        String nextPath = "";
        if (loc != null) {
            nextPath = mNextPage.replace("[GEOLOC]", loc.getLatitude() + "," + loc.getLongitude());
        }
        else {
            nextPath = mNextPage.replace("[GEOLOC]", "");
        }
        Map<String, String> parameters = new HashMap<String, String>();
        // Unlike searchUsers, this method always adds a "filters" entry, built with null search
        // filters when no search was requested.
        parameters.put("keywords", mSearch);

        if (mSearchRequested) {
            parameters.put("filters", getCombinedFilters(getFilters(), getUserGroupsFilters()));
        } else {
            parameters.put("filters", getCombinedFilters(null, getUserGroupsFilters()));
        }

        // The load-more flag is set on this request, and itemsRetrieved appends its answer.
        DataManager.instance().searchUsers(this, nextPath, mSectionId, mSubsectionIndex, null, false, true, false, false, parameters);
    }

    /**
     * Search user in webservice with or without parameters
     * @param withGeoloc true to fill the geoloc pattern of the url with the location
     * @param filters search filters, or null
     * @param usersFilter user groups filters, or null
     */
    @Override
    protected void searchUsers(boolean withGeoloc, String filters, String usersFilter) {
        // Without a valid search URL for the section, no request is sent, so neither callback
        // runs.
        String path = Settings.getGbsettingsSectionsSearchurl(mSectionId);
        if (!Utils.isStringValid(path)) return;

        // set the search parameters
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("keywords", mSearch);
        // "filters" is added only when at least one of the two filter strings is non-null.
        if (filters != null || usersFilter != null) {
            parameters.put("filters", getCombinedFilters(filters, usersFilter));
        }

        // A URL with [GEOLOC] goes whole to the geolocation search when location is wanted, or has
        // the placeholder filled with a bare comma otherwise; a URL without it goes to DataManager
        // with only the section and subsection.
        if (hasGeolocPattern(path) && withGeoloc) {
            // geoloc
            searchUsersWithGeoloc(path, parameters);
        } else if (hasGeolocPattern(path)) {
            // path with empty parameters
            searchUsersWithoutGeoloc(path, parameters);
        }  else {
            // load with manager url
            DataManager.instance().searchUsers(this, mSectionId, mSubsectionIndex, false, parameters);
        }
    }

    private void searchUsersWithGeoloc(String path, Map<String, String> parameters) {
        // The path is passed on with its placeholder still in it.
        DataManager.instance().searchUsersByGeoloc(this, path, mSectionId, mSubsectionIndex, null, false, false, false, parameters);
    }

    private void searchUsersWithoutGeoloc(String path, Map<String, String> parameters) {
        // The placeholder becomes an empty latitude and longitude pair, so "loc=[GEOLOC]" becomes
        // "loc=,".
        String pathReplace = path.replace("[GEOLOC]", ",");
        //load without loc
        DataManager.instance().searchUsers(this, pathReplace, mSectionId, mSubsectionIndex,
                null, false, false, false, false, parameters);
    }

    private boolean hasGeolocPattern(String path) {
        return path.contains("[GEOLOC]");
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    protected void computeUnderNavbarHeight() {
        // onCreateView adds the value set here to the list's top padding.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }
}
