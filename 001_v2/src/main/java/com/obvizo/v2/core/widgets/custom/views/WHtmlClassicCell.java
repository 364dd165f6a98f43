/*
 * Widget cell that shows HTML content in a web view and passes the host activity's pause and
 * resume events on to that view. Each constructor inflates the same layout into the inherited
 * mContent container, and findViews caches the web view from it. getWebView, initUI and the
 * lifecycle callback all use that cached reference, so findViews must have run before any of them.
 * initUI applies the base styling and then gives the web view a transparent background.
 */
package com.obvizo.v2.core.widgets.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Widget cell that renders its content in a {@link com.obvizo.v2.core.common.views.WidgetHtmlWebview}.
 */
public class WHtmlClassicCell extends WidgetCommonCell implements GBBaseRecyclerAdapter.OnActivityLifecycleMethod {

    /**
     * Set only in findViews and null until then; every method below dereferences it without a
     * check.
     */
    private WidgetHtmlWebview mWebview;

    public WHtmlClassicCell(Context context) {
        super(context);
        // Passing mContent with attachToRoot true makes the HTML layout a child of the base cell's
        // content area instead of returning a detached view.
        LayoutInflater.from(context).inflate(R.layout.v2_widget_html_classic_content, mContent, true);
    }

    public WHtmlClassicCell(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.v2_widget_html_classic_content, mContent, true);
    }

    public WHtmlClassicCell(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater.from(context).inflate(R.layout.v2_widget_html_classic_content, mContent, true);
    }

    public WidgetHtmlWebview getWebView() {
        return mWebview;
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        // The transparent background is set after the base call, so the base styling runs before
        // it.
        super.initUI(uiParameters);
        ((WebView) mWebview).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void findViews() {
        // The cast requires the v2_classic_widget_webview id in the inflated layout to be a
        // WidgetHtmlWebview; any other view type throws ClassCastException.
        mWebview = (WidgetHtmlWebview) findViewById(R.id.v2_classic_widget_webview);
    }

    @Override
    public void onActivityMethodCalled(GBBaseRecyclerAdapter.ActivityLifeCycleMethod methodCalled, Bundle savedInstanceState) {
        // Only pause and resume reach the web view; every other lifecycle method falls through the
        // switch and does nothing.
        switch (methodCalled) {
            case ONPAUSE:
                mWebview.onPause();
                break;
            case ONRESUME:
                mWebview.onResume();
                break;
        }
    }

    /**
     * Parameters type for this cell; generateWidgetParameters returns this subclass rather than
     * the base type, so the call can be chained or assigned directly.
     */
    public static class WCustomUIParameters extends WidgetCommonBaseUIParameters {
        public WCustomUIParameters generateWidgetParameters(String uiID, String widgetId) {
            super.generateWidgetParameters(uiID, widgetId);
            return this;
        }
    }
}
