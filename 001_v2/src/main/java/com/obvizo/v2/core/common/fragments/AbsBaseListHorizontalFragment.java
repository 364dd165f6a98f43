/*
 * A horizontal version of the feed list: it builds its adapter with horizontal configs, scrolls
 * one item per swipe, and adds page dots over the bottom of the list. onCreateView creates the
 * dots hidden. Call enablePagerIndicator or disablePagerIndicator only after the view exists,
 * since the dots field is null before that.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;

/**
 * A feed list swiped sideways one item at a time, optionally with dots showing the item on screen.
 */
public abstract class AbsBaseListHorizontalFragment extends AbsBaseListFragment {

    /**
     * Null until onCreateView; the enable, disable and getter methods all rely on it being set.
     */
    private RecyclerPagerIndicatorDots mPagerIndicatorDots;

    /** The adapter of the list, made for these (horizontal) configs. */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId);

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // The layout-manager orientation here is what makes every subclass's list scroll sideways.
        GBBaseAdapterConfigs configs = new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.HORIZONTAL).build();
        return generateAdapter(context, configs, sectionId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is cast to ViewGroup so the dots can be added, so the parent's view must be a
        // ViewGroup.
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        getRecyclerView().setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        mPagerIndicatorDots = new RecyclerPagerIndicatorDots(inflater.getContext());
        // Stays hidden and unbound until enablePagerIndicator is called.
        mPagerIndicatorDots.setVisibility(View.GONE);
        // The dots are full width and 20dp high, converted to pixels, and pinned to the bottom of
        // the root.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.convertDpToPixel(20, inflater.getContext()), Gravity.BOTTOM);
        root.addView(mPagerIndicatorDots, params);
        return root;
    }

    /** Dots under the list: the item on screen in onColor, on this background. */
    protected void enablePagerIndicator(int onColor, int backgroundColor, float backgroundOpacity) {
        mPagerIndicatorDots.setRecyclerView(getRecyclerView(), onColor);
        mPagerIndicatorDots.setBackgroundColor(backgroundColor, backgroundOpacity);
        mPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes enablePagerIndicator. The dots view stays in the layout, unbound and hidden, so it
     * can be enabled again.
     */
    protected void disablePagerIndicator() {
        mPagerIndicatorDots.removeRecyclerView();
        mPagerIndicatorDots.setVisibility(View.GONE);
    }

    public RecyclerPagerIndicatorDots getRecyclerPagerIndicatorDots() {
        return mPagerIndicatorDots;
    }
}
