/*
 * The Builder collects a navbar, one or both scrolling views and a threshold. build() registers
 * the scroll callbacks on those views and sets the navbar's state once. No reference to the helper
 * is needed afterwards, because the listeners live on the views. Building twice for the same view
 * adds a second listener.
 */
package com.obvizo.v2.core.common.navbar.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.ObservableScrollView;

/**
 * Makes a navbar follow the scrolling of a view: each scroll is told to the navbar, which turns
 * opaque once the content has scrolled beyond the threshold.
 */
public class NavbarScrollHelper {

    private final CommonNavbar mNavbar;
    private final int mAnimThreshold;
    /**
     * RecyclerView reports only deltas, so the offset is summed here; it may drift from the real
     * position.
     */
    private int mRecyclerScrollY;

    private NavbarScrollHelper(Builder builder) {
        mNavbar = builder.mNavbar;
        mAnimThreshold = builder.mAnimThreshold;
        if (builder.mScrollView != null) {
            builder.mScrollView.addOnScrollChangedCallback((oldScrollY, scrollY) ->
                    mNavbar.notifyScrollChanged(scrollY, oldScrollY, mAnimThreshold));
        }
        if (builder.mRecyclerView != null) {
            builder.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int old = mRecyclerScrollY;
                    // Clamped at 0. For example, at 30 a dy of -50 gives 0, not -20.
                    mRecyclerScrollY = Math.max(0, mRecyclerScrollY + dy);
                    mNavbar.notifyScrollChanged(mRecyclerScrollY, old, mAnimThreshold);
                }
            });
        }
        // Applies the navbar's look right away, so it is correct before the first scroll.
        mNavbar.refreshNavbarState(mAnimThreshold);
    }

    public static class Builder {
        private final CommonNavbar mNavbar;
        private ObservableScrollView mScrollView;
        private RecyclerView mRecyclerView;
        /**
         * Defaults to 0, so any scroll past the top turns a translucent navbar opaque.
         */
        private int mAnimThreshold;

        public Builder(CommonNavbar navbar) {
            mNavbar = navbar;
        }

        public Builder setScrollView(ObservableScrollView scrollView) {
            mScrollView = scrollView;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            return this;
        }

        /** How far (pixels) the content scrolls before the navbar turns opaque. */
        public Builder setAnimThreshold(int animThreshold) {
            mAnimThreshold = animThreshold;
            return this;
        }

        public NavbarScrollHelper build() {
            return new NavbarScrollHelper(this);
        }
    }
}
