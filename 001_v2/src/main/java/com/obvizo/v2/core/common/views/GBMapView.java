package com.obvizo.v2.core.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map view that can keep its gestures from the list or page it scrolls in
 * ({@link #disableParentTouch()}).
 */
public class GBMapView extends MapView {

    /**
     * Once set, it is never cleared.
     */
    private boolean mParentTouchDisabled;

    public GBMapView(Context context) {
        super(context);
    }

    public GBMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** From now on, a gesture that starts on the map stays the map's: its parents don't take it. */
    public void disableParentTouch() {
        mParentTouchDisabled = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mParentTouchDisabled && getParent() != null) {
            int action = event.getActionMasked();
            // A parent clears this request when a new gesture starts, so every event but UP and
            // CANCEL asks again. UP and CANCEL let the parents intercept again.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
