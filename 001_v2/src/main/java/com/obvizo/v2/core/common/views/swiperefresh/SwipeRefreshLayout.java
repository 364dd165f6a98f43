package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Holds a scrolling list (its first child, or the target it is given): pulling the list down from its top asks for a refresh,
 * scrolling it to its end asks for more, while more may be loaded. Its owner loads and then says
 * so with {@link #setRefreshing(boolean) setRefreshing(false)} / {@link #setLoadingMore(boolean)
 * setLoadingMore(false)}.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface Callbacks {
        void onRefresh();

        void onLoadMore();
    }

    private final ProgressBar mRefreshIndicator;
    private final TextView mLoadMoreIndicator;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private Callbacks mCallbacks;
    private View mTarget;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadMoreEnabled;
    private float mDownY;
    private boolean mPulling;

    /**
     * Kept in a field so that onDetachedFromWindow removes the same instance it added; a new
     * method reference there would not match and would stay registered.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::checkLoadMore;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // How far below the touch-down point a pull must be released to ask for a refresh (used in
        // onTouchEvent).
        mRefreshDistance = UiUtils.convertDpToPixel(64, context);
        mRefreshIndicator = new ProgressBar(context);
        mRefreshIndicator.setVisibility(GONE);
        mLoadMoreIndicator = new TextView(context);
        mLoadMoreIndicator.setText(R.string.swiperefresh_loading_navbar);
        mLoadMoreIndicator.setGravity(Gravity.CENTER);
        mLoadMoreIndicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addIndicators();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The indicators also come in through addView, so they are skipped here. Only the first
        // other child becomes the target; setTarget replaces it at any time.
        if (mTarget == null && child != mRefreshIndicator && child != mLoadMoreIndicator) {
            mTarget = child;
        }
    }

    /** The view whose scrolling decides on a pull or on loading more (by default the first child). */
    public void setTarget(View target) {
        mTarget = target;
    }

    private void addIndicators() {
        // Called from both onFinishInflate and initUI; the parent check makes sure the two
        // indicators are added only once.
        if (mRefreshIndicator.getParent() == null) {
            addView(mRefreshIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            addView(mLoadMoreIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /**
     * @param sectionId         the section of the list
     * @param categoryTemplate  the category bar above the list (none here)
     * @param refreshColor      the refresh indicator's colour (0: the default)
     * @param loadMoreTextColor the colour of the "loading" text at the end of the list
     */
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int refreshColor, int loadMoreTextColor) {
        // More can't be loaded until setLoadMoreEnabled(true) is called.
        initUI(sectionId, categoryTemplate, refreshColor, loadMoreTextColor, false);
    }

    /** @param loadMoreEnabled more may be loaded from the start */
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int refreshColor, int loadMoreTextColor,
                       boolean loadMoreEnabled) {
        addIndicators();
        // A colour of 0 keeps the progress bar's default tint, and the "loading" text's default
        // colour likewise.
        if (refreshColor != 0) {
            mRefreshIndicator.setIndeterminateTintList(ColorStateList.valueOf(refreshColor));
        }
        if (loadMoreTextColor != 0) {
            mLoadMoreIndicator.setTextColor(loadMoreTextColor);
        }
        mLoadMoreEnabled = loadMoreEnabled;
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mRefreshIndicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        mLoadMoreIndicator.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** Asks for a refresh as a pull would; nothing while one is running. */
    public void startRefresh() {
        // The owner must call setRefreshing(false) when done, or every later pull is ignored.
        if (mRefreshing || mCallbacks == null) {
            return;
        }
        setRefreshing(true);
        mCallbacks.onRefresh();
    }

    /** Asks for more when the list shows its end and more may be loaded. */
    public void checkLoadMore() {
        // One request at a time: nothing while more is loading or a refresh runs. The owner must
        // call setLoadingMore(false) for the next end of the list to ask again.
        if (!mLoadMoreEnabled || mLoadingMore || mRefreshing || mCallbacks == null || mTarget == null) {
            return;
        }
        // A target with no height yet (not laid out) can't scroll either; without the height check
        // it would ask for more before it is even shown.
        if (!mTarget.canScrollVertically(1) && mTarget.getHeight() > 0) {
            setLoadingMore(true);
            mCallbacks.onLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super detaches, while getViewTreeObserver still gives the observer the
        // listener was added to.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts afresh: a pull only counts from its own touch-down point.
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With no target, the layout counts as being at its top.
                boolean atTop = mTarget == null || !mTarget.canScrollVertically(-1);
                // A pull starts only when the list can't scroll further up and the finger has
                // moved down by more than the touch slop; upward moves and sideways jitter stay
                // with the list.
                if (!mRefreshing && atTop && ev.getY() - mDownY > mTouchSlop) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true the rest of the gesture is taken from the list and comes to
        // onTouchEvent.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mPulling = false;
            // A shorter pull just ends with nothing asked. For example, with the 64dp distance at
            // a density of 3 (192px), a release 150px below the down point does nothing.
            if (event.getY() - mDownY >= mRefreshDistance) {
                startRefresh();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
        }
        return true;
    }
}
