/*
 * Shows a section's user search results as a grid inside a pull-to-refresh recycler and opens a
 * user's detail screen on tap. onCreateView chooses the grid variant from the screen width, builds
 * the list and sends the first search. searchUsers, onRefresh and onLoadMore send requests to
 * DataManager with this fragment as listener, and results return through itemsRetrieved or
 * itemsNotRetrieved. Those callbacks use the swipe layout's refreshing or loading-more state to
 * choose between replacing mUsersList and appending to it. They also store mNextPage, which
 * controls whether a further page can be fetched.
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
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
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
import com.obvizo.v2.core.users.v1.search.adapters.UsersListGridResultRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves at once as the data listener, the adapter's click listener and the swipe layout's
 * callbacks.
 */
public class UsersListGridResultFragment extends UsersListBaseResultFragment
        implements IDataManager.ItemsListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, SwipeRefreshLayout.Callbacks {

    private static final String TAG = UsersListGridResultFragment.class.getSimpleName();

    public static Fragment newInstance(String sectionId, String search) {
        Fragment f = new UsersListGridResultFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putString("search", search);
        f.setArguments(args);
        return f;
    }

    /**
     * Holds every page received so far; the positions the adapter reports index into this list.
     */
    private ArrayList<GBUser> mUsersList = new ArrayList<GBUser>();
    private GBRecyclerView usersList;

    /**
     * Next-page URL from the last answer, or null; it may still hold the [GEOLOC] placeholder.
     */
    protected String mNextPage;

    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;

    private GBBaseRecyclerAdapter adapter;
    private SwipeRefreshLayout mSwipeLayout;


    public UsersListGridResultFragment() {
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.mSectionId = getArguments().getString("sectionId");
        // The section id and the search keywords are both read from the arguments that newInstance
        // sets.
        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = super.onCreateView(inflater, container, savedState);
        // This call needs the mLayoutListContainer that super.onCreateView provides, so it has to
        // come after it.
        inflater.inflate(R.layout.users_list_results_recycler, mLayoutListContainer, true);

        // The screen width in pixels is converted to dp, so the grid choice below depends on width
        // in dp rather than pixel count.
        int screenWidthDp = (int)UiUtils.convertPixelsToDp(UiUtils.getScreenDimensions(v.getContext()).x, v.getContext());
        // The top padding is the section's collapsed navbar height plus mUnderNavbarHeight; the
        // other sides get no padding.
        int topPadding = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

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
        usersList.setPadding(0,topPadding  + mUnderNavbarHeight, 0, 0);
        //  configure adapter and data
        boolean isLandscape = screenWidthDp > 380;
        // Screens wider than 380 dp count as landscape, so 411 dp gives true and 360 dp gives
        // false, and the adapter receives that flag.
        adapter = new UsersListGridResultRecyclerAdapter(getContext(),mSectionId, isLandscape);
        // Taps are handled by this fragment's onItemClick.
        adapter.setOnClickRecyclerAdapterViewListener(this);
        usersList.setAdapter(adapter);
        // navbar attachment
        attachNavbarToScroll(usersList);
        // load users at startup
        searchUsers(true, null, getUserGroupsFilters());
        return v;
    }


    @Override
    public void itemsNotRetrieved() {
        // A failed request only stops the running indicator and passes null to setUsersResult;
        // earlier results stay in the list.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else if(mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
        setUsersResult(null);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        // Refresh answers replace the list and load-more answers add to it; for any other answer,
        // the container's isLoadMore flag decides which of the two happens.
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
        // Load-more is offered only while the latest answer has a next page.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        getmListItems().addAll(container.items);

        // The adapter receives the full accumulated list each time.
        adapter.addListData(getmListItems(), true);

        if (!container.isLoadMore) {
            ViewGroup listRecyclerViewGroup = (ViewGroup) usersList;
            // Grid cells can take focus first, and the grid itself only when none of them takes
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
        // The refresh is logged with the section title, then the search restarts with geolocation;
        // the user's filters are added only when a search was requested.
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        if (mSearchRequested) {
            searchUsers(true, getFilters(), getUserGroupsFilters());
        } else {
            searchUsers(true, null, getUserGroupsFilters());
        }
    }

    @Override
    public void onLoadMore() {
        // Returns at once when there is no next page.
        if (mNextPage == null) return;

        // The last known position fills the placeholder as "lat,lng", so 45.76 and 4.84 give
        // "45.76,4.84"; with no position the placeholder is removed.
        Location loc = GBGeolocManager.getInstance().getLastLocation();
        String nextPath = "";
        if (loc != null) {
            nextPath = mNextPage.replace("[GEOLOC]", loc.getLatitude() + "," + loc.getLongitude());
        }
        else {
            nextPath = mNextPage.replace("[GEOLOC]", "");
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("keywords", mSearch);

        // A "filters" entry is always sent here, even when only the group filters apply.
        if (mSearchRequested) {
            parameters.put("filters", getCombinedFilters(getFilters(), getUserGroupsFilters()));
        } else {
            parameters.put("filters", getCombinedFilters(null, getUserGroupsFilters()));
        }

        // This request sets the load-more flag, so itemsRetrieved appends its answer.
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
        String path = Settings.getGbsettingsSectionsSearchurl(mSectionId);
        // With no valid search URL for the section, no request is sent and no callback follows.
        if (!Utils.isStringValid(path)) return;

        // set the search parameters
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("keywords", mSearch);
        // The filter strings are merged by getCombinedFilters only when at least one of them is
        // non-null.
        if (filters != null || usersFilter != null) {
            parameters.put("filters", getCombinedFilters(filters, usersFilter));
        }

        // Only URLs containing [GEOLOC] get location handling; other URLs go to DataManager with
        // just the section and subsection.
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
        // The path is forwarded with its placeholder intact.
        DataManager.instance().searchUsersByGeoloc(this, path, mSectionId, mSubsectionIndex, null, false, false, false, parameters);
    }

    private void searchUsersWithoutGeoloc(String path, Map<String, String> parameters) {
        // Without a location the placeholder becomes a lone comma, so "near=[GEOLOC]" becomes
        // "near=,".
        String pathReplace = path.replace("[GEOLOC]", ",");
        //load without loc
        DataManager.instance().searchUsers(this, pathReplace, mSectionId, mSubsectionIndex,
                null, false, false, false, false, parameters);
    }

    private boolean hasGeolocPattern(String path) {
        return path.contains("[GEOLOC]");
    }

    @Override
    protected void computeUnderNavbarHeight() {
        // onCreateView adds this height to the grid's top padding.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // The tapped position indexes getmListItems(), the same list the adapter was last given.
        final Intent i = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmListItems(),
                position, getActivity());
        startActivity(i);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(),
                NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
}
