/*
 * Ties a RecyclerView to the dot row through two listeners: a scroll listener picks the selected
 * dot, and an adapter observer resets the dot count. setRecyclerView attaches both and
 * removeRecyclerView detaches them. The adapter is read once, so one set on the list later is not
 * followed until setRecyclerView runs again.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page dots following a horizontal RecyclerView carousel: one dot per item, the item the list
 * settles on selected.
 */
public class RecyclerPagerIndicatorDots extends PagerBaseIndicatorDots {

    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The selection moves only when scrolling stops, not during a drag or fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                selectOnDotPageSelected(currentPosition(recyclerView));
            }
        }
    };

    /**
     * Only inserts, removes and full changes can alter the item count, so the other observer
     * callbacks keep their empty defaults.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshCount();
        }
    };

    private RecyclerView.Adapter<?> mAdapter;

    public RecyclerPagerIndicatorDots(Context context) {
        super(context);
    }

    public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Follows this list from now on, the selected dot drawn in onColor. */
    public void setRecyclerView(RecyclerView recyclerView, int onColor) {
        // Detaches any earlier list and adapter first, so a previous carousel stops driving these
        // dots and the same list never gets the scroll listener twice.
        removeRecyclerView();
        mRecyclerView = recyclerView;
        setOnColor(onColor);
        recyclerView.addOnScrollListener(mScrollListener);
        mAdapter = recyclerView.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }
        // Counts at once, because the observer only reports later changes. Without an adapter the
        // count is 0, and the base class draws nothing below 2 dots.
        refreshCount();
    }

    /** Stops following the list. */
    public void removeRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mRecyclerView = null;
        mAdapter = null;
    }

    private void refreshCount() {
        setDotsCount(mAdapter == null ? 0 : mAdapter.getItemCount());
    }

    private static int currentPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            // Prefers the first fully visible item: with item 3 cut off at the left and item 4
            // whole, 4 is selected. When no item is whole, the first partly visible one is used.
            int position = linear.findFirstCompletelyVisibleItemPosition();
            return position != RecyclerView.NO_POSITION ? position : linear.findFirstVisibleItemPosition();
        }
        // Other layout managers use the adapter position of the first child, or 0 when the list
        // has no children.
        View child = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
        return child == null ? 0 : recyclerView.getChildAdapterPosition(child);
    }
}
