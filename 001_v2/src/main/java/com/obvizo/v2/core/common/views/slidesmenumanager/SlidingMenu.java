package com.obvizo.v2.core.common.views.slidesmenumanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind a screen's content and shows when the content slides aside
 * ({@link #showMenu()}); a tap on the slid content puts it back. {@link #attachToActivity} moves
 * the activity's content into it; {@link #setMenu(View)} gives the menu.
 */
public class SlidingMenu extends FrameLayout {

    /** Modes: the menu lies on the left or on the right. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /** Touch modes above: the content reacts only to taps while the menu shows. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** What attachToActivity moves: the window's decor or the content only. */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindWidth;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private float mFadeDegree;
    private boolean mMenuShowing;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // While the menu shows, the content's children get no touches. Every touch goes to
                // onTouchEvent below.
                return mMenuShowing || super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (mMenuShowing) {
                    // Closing on ACTION_UP makes it the end of the tap.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        showContent();
                    }
                    // Every event is consumed, the down included, so the up is still delivered
                    // here.
                    return true;
                }
                return super.onTouchEvent(event);
            }
        };
        // Added first, so the menu is drawn below the content.
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until showMenu.
        mBehind.setVisibility(INVISIBLE);
        // An opaque content hides the menu until it slides aside.
        mAbove.setBackgroundColor(Color.WHITE);
    }

    public void setMode(int mode) {
        mMode = mode;
        // mBehind's layout params exist from the constructor, so this can run at any time.
        applyBehindWidth();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        applyBehindWidth();
    }

    /** How much the menu is dimmed while it is only partly shown (0 to 1). */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    /** The content no longer paints a background of its own, so what lies below shows. */
    public void setTransparentBackground() {
        mAbove.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        // A view can have only one parent, so addView would throw without this detach.
        if (menu.getParent() instanceof ViewGroup) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content (SLIDING_CONTENT) or its whole decor (SLIDING_WINDOW) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // SLIDING_WINDOW takes the decor's children. Any other value takes the content view's.
        ViewGroup host = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        // Each child is detached before it is re-parented. Index 0 is taken until the host is
        // empty.
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            mAbove.addView(child);
        }
        // Then this view takes the emptied host's place.
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(VISIBLE);
        // With a fade of 0.35, the menu starts at alpha 0.65 and reaches 1 within 250 ms.
        mBehind.setAlpha(1f - mFadeDegree);
        mBehind.animate().alpha(1f).setDuration(250);
        // The content slides by the menu width, away from the menu's side. At a width of 0 it does
        // not move.
        mAbove.animate().translationX(mMode == RIGHT ? -mBehindWidth : mBehindWidth).setDuration(250);
        // This redraw brings in the shadow.
        invalidate();
    }

    public void showContent() {
        mMenuShowing = false;
        // The flag is cleared first, so the end action sees whether showMenu ran during the slide
        // back.
        mAbove.animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                // If the menu was reopened meanwhile, it stays visible.
                if (!mMenuShowing) {
                    mBehind.setVisibility(INVISIBLE);
                }
            }
        });
    }

    private void applyBehindWidth() {
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        // A width of 0 or less fills the parent.
        params.width = mBehindWidth > 0 ? mBehindWidth : LayoutParams.MATCH_PARENT;
        params.gravity = mMode == RIGHT ? android.view.Gravity.END : android.view.Gravity.START;
        mBehind.setLayoutParams(params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadowDrawable != null && mShadowWidth > 0 && mMenuShowing) {
            // The shadow sits on the content's edge facing the menu. For a left menu with a 240 px
            // slide and a 10 px shadow, it spans 230 to 240.
            int edge = (int) (mMode == RIGHT ? mAbove.getRight() + mAbove.getTranslationX() : mAbove.getLeft() + mAbove.getTranslationX());
            int left = mMode == RIGHT ? edge : edge - mShadowWidth;
            mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }
}
