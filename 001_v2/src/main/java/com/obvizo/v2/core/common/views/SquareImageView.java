package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GBImageView as high as it is wide, unless its square size is turned off
 * ({@link #setSquareSizeEnabled(boolean)}).
 */
public class SquareImageView extends GBImageView {

    public SquareImageView(Context context) {
        super(context);
        // Every constructor turns square size on, so the view is square however it is built or
        // inflated.
        setSquareSizeEnabled(true);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSquareSizeEnabled(true);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSquareSizeEnabled(true);
    }
}
