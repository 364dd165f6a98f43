package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.users.data.GBAppleSigninManager;

/**
 * Apple's sign-in page in a web view: the page ends by opening the app's callback URL, which the
 * sign-in manager reads (success, cancel or failure); leaving the page cancels a sign-in still pending.
 */
public class GBAppleExternalSigninActivity extends Activity {

    private WebView mWebView;

    /** Opens the page of the sign-in the manager started. */
    public static void startActivity() {
        Intent intent = new Intent(GBApplication.getAppContext(), GBAppleExternalSigninActivity.class);
        // Started from the application context, which has no task of its own, so a new task is
        // needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GBApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL the page opens goes to the manager first; the callback it takes closes
                // the screen unloaded, others load here.
                if (GBAppleSigninManager.getInstance().onInterceptUrlRequest(url)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(mWebView);
        mWebView.loadUrl(GBAppleSigninManager.getInstance().generateAppleSigninOAuthUrl());
    }

    @Override
    protected void onDestroy() {
        // Only a screen that is really closing while the sign-in is still pending cancels it; a
        // destroy for re-creation, or one after the manager answered, leaves the state alone.
        if (isFinishing() && GBAppleSigninManager.getInstance().getAppleSigninStateLiveData().getValue() == GBAppleSigninManager.AppleSigninState.PENDING) {
            GBAppleSigninManager.getInstance().onCancelledSignin();
        }
        super.onDestroy();
    }
}
