package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web client of the app's web pages. The page's JavaScript interfaces (the names a subclass
 * gives in {@link #getJavascriptInterfaceNames()}) give the app's own HTML access to Java code.
 * The first page the view loads is that HTML; when the view then moves on to a page from the web,
 * the interfaces are taken away, so no outside page can call them.
 */
public class CustomWebViewClient extends WebViewClient {

    private static final String TAG = CustomWebViewClient.class.getSimpleName();

    private String mOwnPageUrl;

    private boolean mInterfacesRemoved;

    /** The names under which the page's JavaScript interfaces were added; none by default. */
    protected String[] getJavascriptInterfaceNames() {
        return new String[0];
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mOwnPageUrl == null) {
            // The first URL started counts as the app's own page. String.valueOf turns a null URL
            // into "null", so this branch runs only once.
            mOwnPageUrl = String.valueOf(url);
        } else if (!mInterfacesRemoved && !mOwnPageUrl.equals(url) && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            for (String name : getJavascriptInterfaceNames()) {
                GBLog.d(TAG, "Removing the JavaScript interface " + name + " from " + url);
                view.removeJavascriptInterface(name);
            }
            mInterfacesRemoved = true;
            // The removal applies from the next load, so the page is loaded again without them.
            view.stopLoading();
            view.loadUrl(url);
        }
    }
}
