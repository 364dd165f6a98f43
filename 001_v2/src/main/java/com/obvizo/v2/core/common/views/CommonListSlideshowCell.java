package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

import java.util.List;

/**
 * A list row showing several items as the pages of a slideshow: one page per indicator
 * ({@link #addIndicators(List)}), swiped one at a time, with page dots over the bottom. A tap on a
 * page tells the listener its index.
 */
public class CommonListSlideshowCell extends CommonCell2 {

    /** Told of a tap on a page of the slideshow, by the page's index. */
    public interface OnSlideshowClickListener {
        void onClickItem(int index);
    }

    /** The section's list parameters, for the slideshow row. */
    public static class CommonSlideshowCellUIParameters extends CommonListCellBaseUIParameters {
        @Override
        public CommonSlideshowCellUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

    private GBRecyclerView mPager;
    private RecyclerPagerIndicatorDots mDots;
    private PagesAdapter mAdapter;

    public CommonListSlideshowCell(Context context) {
        super(context);
        init(context);
    }

    public CommonListSlideshowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonListSlideshowCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        FrameLayout frame = new FrameLayout(context);
        mContent.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mPager = new GBRecyclerView(context);
        frame.addView(mPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mDots = new RecyclerPagerIndicatorDots(context);
        // 8dp in pixels: 8 at density 1.0, 24 at density 3.0.
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams dotsParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = margin;
        // The dots are added after the pager, so they draw over its pages.
        frame.addView(mDots, dotsParams);
    }

    /** The section's look, and the listener told of taps on the pages. */
    public void initUI(final OnSlideshowClickListener listener, CommonSlideshowCellUIParameters parameters) {
        super.initUI(parameters);
        // initUI must run before addIndicators, which uses this adapter. Each call makes a new
        // adapter, which drops the pages already shown.
        mAdapter = new PagesAdapter(getContext(), parameters.mSectionId);
        // The adapter position is passed on as the page index. With a null listener a tap does
        // nothing.
        mAdapter.setOnClickRecyclerAdapterViewListener((view, indicator, position) -> {
            if (listener != null) {
                listener.onClickItem(position);
            }
        });
        mPager.setGBAdapter(mAdapter);
        mPager.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        // The dots' active colour is the title font's colour. With no font, or colour 0 (fully
        // transparent), the dots fall back to white.
        int onColor = parameters.mTitleFont != null && parameters.mTitleFont.getColor() != 0
                ? parameters.mTitleFont.getColor() : Color.WHITE;
        mDots.setRecyclerView(mPager, onColor);
    }

    /** Shows these pages, in place of the ones shown. */
    public void addIndicators(List<? extends GBRecyclerViewIndicator> indicators) {
        // true replaces the current pages instead of appending to them.
        mAdapter.addGBListIndicators(indicators, true);
        // One page or none gets no dots.
        mDots.setVisibility(indicators.size() > 1 ? VISIBLE : GONE);
    }

    /** The pages: each indicator makes and binds its own page, a page as wide as the row. */
    private static class PagesAdapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator> {

        PagesAdapter(Context context, String sectionId) {
            // Horizontal, so the pages sit side by side for swiping.
            super(context, new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.HORIZONTAL).build(), sectionId);
        }

        @Override
        public void addListData(List<GBRecyclerViewIndicator> data, boolean refresh) {
            addGBListIndicators(data, refresh);
        }

        @NonNull
        @Override
        public GBRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GBRecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // Each page is forced to the row's full width, whatever its own layout asked for, so
            // that paging moves one whole page at a time.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return holder;
        }
    }
}
