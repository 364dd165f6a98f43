package com.obvizo.v2.core.common.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that a section's right-to-left setting can mirror ({@link #setIsRtl(boolean)}).
 */
public class GBFrameLayout extends FrameLayout {

    public GBFrameLayout(Context context) {
        super(context);
    }

    public GBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lays the children out right to left (start on the right) when isRtl, left to right otherwise. */
    public void setIsRtl(boolean isRtl) {
        // An explicit direction replaces the one inherited from the parent. Children left on
        // inherited direction then mirror with this layout.
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }
}
