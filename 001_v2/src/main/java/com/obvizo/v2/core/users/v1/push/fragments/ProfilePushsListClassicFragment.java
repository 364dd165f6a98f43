/*
 * Shows a paged, pull-to-refresh list of push notifications for one section and opens a tapped
 * push as an in-app link or in the internal browser. onCreateView builds the navbar and list, then
 * starts a cached load of page 1. DataManager reports back through pushsRetrieved or
 * pushsNotRetrieved, which merge the results into mPushsList, stop the swipe indicators and store
 * the next page number. onRefresh and onLoadMore reuse loadPushs, so mPage must hold the page to
 * request before each call. The adapter is built with this fragment as an argument, and the click
 * handler reads the same mPushsList, so positions in the list view index straight into it.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v1.push.adapters.ProfilePushsListClassicAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProfilePushsListClassicFragment extends SimpleNavbarFragment implements IDataManager.PushsListener, SwipeRefreshLayout.Callbacks
{
    private static final String TAG = ProfilePushsListClassicFragment.class.getSimpleName();

    /**
     * Next page to request; starts at 1, is reset to 1 on refresh, and is replaced by the
     * container's nextPage after each successful load.
     */
    private int mPage = 1;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mPushsListView;
    private ProfilePushsListClassicAdapter mAdapter;
    private com.obvizo.v2.core.common.views.dragview.VerticalDragLayout mDragLayout;
    /**
     * Backing list shared by the adapter and the click handler; it is cleared and appended in
     * place, never replaced.
     */
    private ArrayList<GBPush> mPushsList = new ArrayList<>();


    /**
     * The section id travels in the arguments bundle so it is restored with the fragment; onCreate
     * reads it back under the same "sectionId" key.
     */
    public static Fragment newInstance(String sectionId)
    {
        Fragment fragment = new ProfilePushsListClassicFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mSectionId =  getArguments().getString("sectionId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.fragment_profile_pushs_list_classic, getContentView(), true);
        mDragLayout = v.findViewById(R.id.profile_pushs_drag_layout);

        showBackButton(false);
        showMenuButton(false);
        showHomeButton(false);

        // The default back, menu and home buttons are hidden above and replaced by this one, which
        // closes with a swipe for the cover transition and otherwise finishes with the back
        // animation.
        mNavbar.addLeftButton(CommonNavbarButton.createDetailsBackButton(getActivity(), mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(isCoverTransition())
                    finishWithSwipeAnimation();
                else
                {
                    getActivity().overridePendingTransition(R.anim.nav_back_in, R.anim.nav_back_out);
                    getActivity().finish();
                }
            }
        });


        mNavbar.setTitle(Languages.getPushNotifications(), true);

        mNavbar.removeRightButtons();
        // The settings button is added only when this section's setting allows it; it opens the
        // pushs list activity for the same section with true as its last argument.
        if(Settings.getGbsettingsSectionsDisplayscheduledpush(mSectionId))
            mNavbar.addRightButton(CommonNavbarButton.createSettingsButton(getActivity(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    ProfilePushsListActivity.startActivity(getContext(), mSectionId, true);
                }
            });


        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.profile_pushs_swipe);
        mSwipeLayout.initUI("", SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);


        mPushsListView = (ListView) v.findViewById(R.id.profile_pushs_listview);
        UiUtils.reinitListView(mPushsListView);

        // Top padding equal to the navbar height keeps the first row from starting under the
        // navbar.
        mPushsListView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

        mPushsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // A section id wins over the push's own url: section "42" with item "7" becomes
                // the custom deep-link scheme followed by "section=42&item=7", and with no valid
                // item only "section=42" is used. If neither a section nor a url is valid, the tap
                // does nothing.
                GBPush push = mPushsList.get(i);
                String sectionId = push.getSectionId();
                String itemId = push.getItemId();
                String url = push.getUrl();

                if(Utils.isStringValid(sectionId))
                {
                    url = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + sectionId;
                    if(Utils.isStringValid(itemId))
                        url += "&item=" + itemId;
                }

                if(!Utils.isStringValid(url))
                    return;


                // Links that the link manager does not handle internally fall back to the internal
                // browser.
                if(!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId)))
                {
                    IntentUtils.openInternalBrowser(null, url, new WeakReference<>(getActivity()));
                }
            }
        });

        mAdapter = new ProfilePushsListClassicAdapter(this, mSectionId);
        mPushsListView.setAdapter(mAdapter);
        attachNavbarToScroll(mPushsListView);

        // The first load asks for page 1 with the cache allowed; refresh later reloads without the
        // cache.
        loadPushs(false, true);


        mDragLayout.setIsDragEnabled(false);

        return v;
    }

    @Override
    public void pushsRetrieved(IDataManager.PushsContainer pushs)
    {
        // A refresh replaces the list, a load-more appends to it, and any other non-load-more
        // result also replaces it, so stale rows never mix with a fresh first page.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmListItems().clear();
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        } else if (!pushs.isLoadMore)
            getmListItems().clear();


        mPage = pushs.nextPage;
        // A nextPage of -1 marks the last page and turns load-more off; any other value, for
        // example 3, becomes the page the next onLoadMore requests.
        mSwipeLayout.setLoadMoreEnabled(!(mPage == -1));
        getmListItems().addAll(pushs.pushs);

        ((BaseAdapter)mPushsListView.getAdapter()).notifyDataSetChanged();

        if (!pushs.isLoadMore)
            mPushsListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * On failure only the spinners are stopped; the rows already shown stay in place.
     */
    @Override
    public void pushsNotRetrieved() {
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
        }
        else if (mSwipeLayout.isLoadingMore())
            mSwipeLayout.setLoadingMore(false);
    }

    public ArrayList<GBPush> getmListItems() {
        return mPushsList;
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));

        // Resetting to page 1 before loading makes pushsRetrieved treat the result as a fresh
        // first page.
        mPage = 1;
        loadPushs(false, false);
    }

    @Override
    public void onLoadMore() {
        loadPushs(true, false);
    }

    private void loadPushs(boolean isLoadMore, boolean withCache)
    {
        // This fragment is passed as the listener, so the result comes back through pushsRetrieved
        // or pushsNotRetrieved.
        DataManager.instance().getPushs(ProfilePushsListClassicFragment.this, mSectionId, mPage, isLoadMore, withCache, true, true);

    }

    @Override
    protected boolean isCoverTransition() {
        return Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
}
