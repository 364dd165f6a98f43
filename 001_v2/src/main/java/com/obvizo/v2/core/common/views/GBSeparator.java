/*
 * Draws nothing itself: the line is the View background set through setColor, and onMeasure
 * decides how thick it is.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin line of one colour ({@link #setColor(int)}): one dp high unless its layout gives it an
 * exact height.
 */
public class GBSeparator extends View {

    public GBSeparator(Context context) {
        super(context);
    }

    public GBSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSeparator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height from the layout is kept. Any other mode gets one dp rounded to pixels,
        // so density 2.625 gives 3px. The max keeps very low densities from rounding to 0.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        // Width follows the usual View rule: the spec's size when it has one, the suggested
        // minimum when it is UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
