package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that reports its vertical scroll to the callbacks added with
 * {@link #addOnScrollChangedCallback(OnScrollChangedCallback)}.
 */
public class ObservableWebView extends WebView {

    /** Told of each vertical scroll: the previous scroll Y, then the new one. */
    public interface OnScrollChangedCallback {
        void onScroll(int oldScrollY, int scrollY);
    }

    private final List<OnScrollChangedCallback> mCallbacks = new ArrayList<>();

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedCallback(OnScrollChangedCallback callback) {
        // Null and already added callbacks are ignored, so none is told twice.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Iterates over a copy so a callback may add callbacks while being told. A horizontal
        // scroll calls it too, with equal old and new Y.
        for (OnScrollChangedCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onScroll(oldt, t);
        }
    }
}
