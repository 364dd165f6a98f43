/*
 * Keeps the dots in step with a ViewPager through three listeners. A page selection passes its
 * position to selectOnDotPageSelected. A swap of the pager's adapter moves the data observer to
 * the new adapter. A change in the adapter's data recounts the dots. The pager and its adapter are
 * kept in fields, so both sets of listeners can be detached before new ones are attached.
 * refreshCount reads both fields to set the count and then reselect the pager's current page.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Page dots following a ViewPager: one dot per page of its adapter, the current page selected.
 */
public class ViewPagerIndicatorDots extends PagerBaseIndicatorDots {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;

    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectOnDotPageSelected(position);
        }
    };

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshCount();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
        }
    };

    public ViewPagerIndicatorDots(Context context) {
        super(context);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Follows this pager from now on, the selected dot drawn in onColor. */
    public void setViewPager(ViewPager viewPager, int onColor) {
        // Detaching from the previous pager first keeps an old pager from still driving these dots
        // after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        setOnColor(onColor);
        viewPager.addOnPageChangeListener(mPageListener);
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        // Called directly because the adapter-change listener only hears later setAdapter calls.
        // This also counts the dots for an adapter already in place.
        watchAdapter(viewPager.getAdapter());
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        refreshCount();
    }

    private void refreshCount() {
        // A pager without an adapter gets zero dots. The current item is reselected after every
        // recount, so a shrink from 5 pages to 3 with item 2 current still marks dot 2.
        setDotsCount(mAdapter == null ? 0 : mAdapter.getCount());
        if (mViewPager != null) {
            selectOnDotPageSelected(mViewPager.getCurrentItem());
        }
    }
}
