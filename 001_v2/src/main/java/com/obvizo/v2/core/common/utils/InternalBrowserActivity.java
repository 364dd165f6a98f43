package com.obvizo.v2.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;

/**
 * The app's own browser ({@link IntentUtils#startInternalBrowser}): one web page filling the
 * screen, links followed inside it, the page's title as the screen's title; back goes back in the
 * page's history, then closes the screen.
 */
public class InternalBrowserActivity extends AppCompatActivity {

    static final String EXTRA_URL = "url";

    private WebView mWebView;

    static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, InternalBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mWebView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setTitle(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (Utils.isStringValid(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (savedInstanceState == null || mWebView.restoreState(savedInstanceState) == null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        NavigationAnimationUtils.overrideBackAnimation(this);
    }
}
