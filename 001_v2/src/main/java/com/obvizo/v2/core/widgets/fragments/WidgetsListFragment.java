/*
 * Builds a section's widget list in code. newInstance stores the section id in the arguments,
 * onCreateView wraps a GBRecyclerView in a SwipeRefreshLayout, and onViewCreated wires a
 * WidgetsRecyclerViewAdapter and a WidgetsManager and starts the first load. The manager reports
 * to both the adapter and this fragment, and the fragment uses those reports only to stop the
 * refresh spinner. refresh and refreshAdWidgets do nothing until onViewCreated has created the
 * manager.
 */
package com.obvizo.v2.core.widgets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsManager;
import com.obvizo.v2.core.widgets.WidgetsRecyclerViewAdapter;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;

import java.util.List;

/**
 * The screen of a home section: its widgets, in the settings' order, loaded by a WidgetsManager;
 * pulling the list down reloads them. Each build or reload shows the HTML widget's page anew.
 */
public class WidgetsListFragment extends Fragment implements WidgetsManager.WidgetManagerListener {

    private static final String ARG_SECTION_ID = "sectionId";

    private String mSectionId;
    private WidgetsManager mWidgetsManager;
    /** Held here: the manager keeps its listeners weakly. */
    private WidgetsRecyclerViewAdapter mAdapter;
    private GBRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The section id goes in the arguments, the only place onCreateView reads it from; a fragment
     * made without them fails in requireArguments.
     */
    public static WidgetsListFragment newInstance(String sectionId) {
        WidgetsListFragment fragment = new WidgetsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mSectionId = requireArguments().getString(ARG_SECTION_ID);
        mRecyclerView = new GBRecyclerView(requireContext());
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tags the list with the section id plus "_widgets", for example "home_widgets" for
        // section "home".
        mRecyclerView.setTag(mSectionId + "_widgets");
        mSwipeRefreshLayout = new SwipeRefreshLayout(requireContext());
        mSwipeRefreshLayout.addView(mRecyclerView);
        mSwipeRefreshLayout.initUI(mSectionId, null, 0, 0);
        // A pull to refresh reloads every widget; onLoadMore is left empty, so the list does not
        // page.
        mSwipeRefreshLayout.setCallbacks(new SwipeRefreshLayout.Callbacks() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        return mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new WidgetsRecyclerViewAdapter(requireActivity(), mSectionId);
        mRecyclerView.setGBAdapter(mAdapter);
        mWidgetsManager = new WidgetsManager(requireActivity(), mSectionId);
        // The adapter is registered before the fragment, and both before loadWidgets runs, so
        // neither misses the first load's results.
        mWidgetsManager.addListener(mAdapter);
        mWidgetsManager.addListener(this);
        GBWidgetHtmlClassicIndicator.resetLastWebviewLoaded();
        mWidgetsManager.loadWidgets();
    }

    /** Reloads every widget of the section. */
    public void refresh() {
        // The manager is null until onViewCreated, so a refresh asked for before the view exists
        // is dropped.
        if (mWidgetsManager != null) {
            GBWidgetHtmlClassicIndicator.resetLastWebviewLoaded();
            mWidgetsManager.refreshWidgets();
        }
    }

    /** Reloads the section's ads widgets. */
    public void refreshAdWidgets() {
        if (mWidgetsManager != null) {
            mWidgetsManager.refreshAdWidgets();
        }
    }

    @Override
    public void onDataRefreshedSuccess(List<GBWidgetItem> parsedItems, boolean dataSetChanged) {
        // Both outcomes stop the spinner, so a failed reload does not leave it turning; the items
        // themselves reach the list through the adapter, the other listener.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataRefreshedError() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Loaders are cleaned before the view goes away; the manager stays set, and the next
        // onViewCreated replaces it with a new one.
        if (mWidgetsManager != null) {
            mWidgetsManager.cleanWidgetLoaders();
        }
        super.onDestroyView();
    }
}
