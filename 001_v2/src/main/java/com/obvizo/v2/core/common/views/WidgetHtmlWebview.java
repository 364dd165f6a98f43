/*
 * Switches a web view between owning its scroll gestures and staying pinned at the origin. One
 * flag is read in three places: touch handling, where it asks the parent not to intercept;
 * overScrollBy, where it refuses the scroll; and scrollTo, where it forces any position to 0,0.
 */
package com.obvizo.v2.core.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The web view of the HTML widget. With scrolling enabled it scrolls its own content and keeps the
 * list around it from taking the gesture; disabled, it never scrolls and the list scrolls over it.
 */
public class WidgetHtmlWebview extends PluginWebView {

    private boolean mScrollEnabled = true;

    public WidgetHtmlWebview(Context context) {
        super(context);
    }

    public WidgetHtmlWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetHtmlWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
        setVerticalScrollBarEnabled(scrollEnabled);
        setHorizontalScrollBarEnabled(scrollEnabled);
        // The flag is already false here, so this call goes through the overridden scrollTo and
        // lands at 0,0.
        if (!scrollEnabled) {
            scrollTo(0, 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScrollEnabled && getParent() != null) {
            // The parent is held off for the whole gesture and released on UP or CANCEL, so the
            // next gesture starts with the parent free to claim it.
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!mScrollEnabled) {
            // Returning false without calling super means this scroll step does not move the
            // content while scrolling is disabled.
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(mScrollEnabled ? x : 0, mScrollEnabled ? y : 0);
    }
}
