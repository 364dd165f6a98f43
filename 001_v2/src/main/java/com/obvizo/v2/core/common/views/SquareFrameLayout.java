/*
 * Measures this frame square by passing the width spec to FrameLayout as the height spec as well,
 * so the children are laid out against a height equal to the width. Turning square size off
 * restores the given height spec.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout as high as it is wide while its square size is enabled (the default).
 */
public class SquareFrameLayout extends FrameLayout {

    private boolean mSquareSizeEnabled = true;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSquareSizeEnabled(boolean enabled) {
        // Layout is only requested on a real change, so setting the same value again costs no
        // layout pass.
        if (mSquareSizeEnabled != enabled) {
            mSquareSizeEnabled = enabled;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec's mode carries over too, so an EXACTLY 300px width becomes an EXACTLY
        // 300px height.
        super.onMeasure(widthMeasureSpec, mSquareSizeEnabled ? widthMeasureSpec : heightMeasureSpec);
    }
}
