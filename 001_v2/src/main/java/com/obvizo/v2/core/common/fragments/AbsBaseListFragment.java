package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a section's (or subsection's) feed: loads it through {@link DataManager}, shows it
 * with the subclass's adapter, reloads it when pulled down, and loads the next page when scrolled
 * to its end while the feed has one. An empty feed shows a message instead.
 * Arguments: "sectionId" and "subsectionIndex" ({@link #createBundle}), and a sorted list's "sort"
 * and "tabIndex".
 */
public abstract class AbsBaseListFragment extends Fragment implements IDataManager.ItemsListener,
        SwipeRefreshLayout.Callbacks, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    protected static final String BUNDLE_SECTION_ID = "sectionId";
    protected static final String BUNDLE_SUBSECTION_INDEX = "subsectionIndex";
    protected static final String BUNDLE_SORT = "sort";
    protected static final String BUNDLE_TAB_INDEX = "tabIndex";

    protected String mSectionId;
    protected int mSubsectionIndex = -1;
    /** The sorting of the feed, put in place of "[SORT]" in its request. */
    protected String mSortingName;
    /** The sorting tab this list is shown for. */
    protected int mTabIndex;

    private final ArrayList<GBItem> mItems = new ArrayList<>();
    private String mNextPage;
    private GBRecyclerView mRecyclerView;
    private GBBaseRecyclerAdapter mAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView mEmptyView;
    private int mScrolledY;

    /** Handles a tap on the cell of this position. */
    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator cell, int index);

    /** The adapter turning the feed's items into cells. */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId);

    /** Puts the section and subsection in the arguments (made if there are none yet); returns them. */
    public Bundle createBundle(String sectionId, int subsectionIndex) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putString(BUNDLE_SECTION_ID, sectionId);
        bundle.putInt(BUNDLE_SUBSECTION_INDEX, subsectionIndex);
        recoverBundle(bundle);
        return bundle;
    }

    /** Reads the fragment's state from its arguments; a null bundle changes nothing. */
    protected void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(BUNDLE_SECTION_ID)) {
                mSectionId = bundle.getString(BUNDLE_SECTION_ID);
            }
            mSubsectionIndex = bundle.getInt(BUNDLE_SUBSECTION_INDEX, mSubsectionIndex);
            if (bundle.containsKey(BUNDLE_SORT)) {
                mSortingName = bundle.getString(BUNDLE_SORT);
            }
            mTabIndex = bundle.getInt(BUNDLE_TAB_INDEX, mTabIndex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recoverBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mSwipeLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new GBRecyclerView(context);
        mSwipeLayout.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeLayout.initUI(mSectionId, null, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);
        root.addView(mSwipeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int oldY = mScrolledY;
                mScrolledY = Math.max(0, mScrolledY + dy);
                notifyNavbarOfScroll(oldY);
            }
        });

        mAdapter = createAdapter(context);
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
        mRecyclerView.setGBAdapter(mAdapter);
        if (!mItems.isEmpty()) {
            mAdapter.addListData(mItems, true);
        }
        return root;
    }

    /**
     * The navbar of the screen holding this list follows its scrolling while this list's
     * subsection is the one shown; otherwise it only keeps where this list is scrolled to.
     */
    private void notifyNavbarOfScroll(int oldY) {
        if (!(getParentFragment() instanceof SimpleNavbarFragment)) {
            return;
        }
        CommonNavbar navbar = ((SimpleNavbarFragment) getParentFragment()).mNavbar;
        if (navbar == null) {
            return;
        }
        if (navbar.getCurrentSubsectionIndex() == mSubsectionIndex) {
            navbar.notifyScrollChanged(mScrolledY, oldY, 0);
        } else {
            navbar.updateSubsectionScrolledY(mSubsectionIndex, mScrolledY);
        }
    }

    /** The adapter of the list, as the subclass makes it. */
    protected GBBaseRecyclerAdapter createAdapter(Context context) {
        return generateAdapter(context, mSectionId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mItems.isEmpty()) {
            loadData();
        }
    }

    /**
     * The list's padding (pixels), below the navbar where the navbar has a background.
     *
     * @param clipToPadding false lets the cells scroll through the padding (under the navbar)
     */
    protected void setTemplateMargins(int left, int top, int right, int bottom, boolean clipToPadding) {
        int navbar = NavbarUtils.isNavbarTransparent(mSectionId) ? 0 : NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        mRecyclerView.setPadding(left, top + navbar, right, bottom);
        mRecyclerView.setClipToPadding(clipToPadding);
    }

    /** The feed's request: the section's (or subsection's) content source, with its sorting. */
    protected String getRequest() {
        GBContentSource contentSource = mSubsectionIndex == -1
                ? Settings.getGbsettingsSectionsContentsourceObject(mSectionId)
                : Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);
        if (!contentSource.isValid()) {
            return null;
        }
        String request = contentSource.getRequestString();
        if (mSubsectionIndex != -1) {
            request = request.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }
        return request;
    }

    /** Loads the first page of the feed (from the cache where it is there). */
    protected void loadData() {
        String request = getRequest();
        if (request == null) {
            showEmptyState(false);
            return;
        }
        DataManager.instance().getItems(this, request, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, false);
    }

    /** Loads the first page of the feed again from the backend. */
    @Override
    public void onRefresh() {
        String request = getRequest();
        if (request == null) {
            mSwipeLayout.setRefreshing(false);
            return;
        }
        DataManager.instance().getItems(this, request, mSectionId, mSubsectionIndex, mSortingName, false, false, true, false, false);
    }

    /** Loads the feed's next page, if it has one. */
    @Override
    public void onLoadMore() {
        if (mNextPage == null) {
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setLoadMoreEnabled(false);
            return;
        }
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }

    /** A further page is added after the items shown; a first page replaces them. */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        List<GBItem> items = itemsContainer.items == null ? new ArrayList<>() : itemsContainer.items;
        if (!itemsContainer.isLoadMore) {
            mItems.clear();
        }
        mItems.addAll(items);
        mNextPage = itemsContainer.nextPage;
        if (mAdapter != null) {
            mAdapter.addListData(items, !itemsContainer.isLoadMore);
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }
        showEmptyState(true);
    }

    /** The items shown stay; with none, the error is shown. */
    @Override
    public void itemsNotRetrieved() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }
        showEmptyState(false);
    }

    private void showEmptyState(boolean retrieved) {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.setText(retrieved ? R.string.list_empty_navbar : R.string.list_error_navbar);
        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        processOnCellClick(view, indicator, position);
    }

    /** The items of the feed loaded so far, in the list's order. */
    public ArrayList<GBItem> getmItemsList() {
        return mItems;
    }

    /** The feed's next page request; null when the last page is shown. */
    public String getNextPage() {
        return mNextPage;
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected GBBaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }
}
