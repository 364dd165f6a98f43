/*
 * Opens a full-screen WebView on the URL passed in the "url" extra by startActivity, set up to run
 * a video player page.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Plays a Dailymotion video full screen in its web player page. */
public class DailymotionVideoPlayerActivity extends AppCompatActivity {

    public static void startActivity(Activity activity, String url) {
        activity.startActivity(new Intent(activity, DailymotionVideoPlayerActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Scripts are enabled and media may start without a user gesture, so the page can begin
        // playback as soon as it loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Setting a WebViewClient keeps link loads inside this view rather than passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
