package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's web pages: their console goes to the app's log, and a video
 * waiting to play shows no system poster (a grey play icon) over the page's own design.
 */
public class CustomWebChromeClient extends WebChromeClient {

    private static final String TAG = CustomWebChromeClient.class.getSimpleName();

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        GBLog.d(TAG, message.sourceId() + ":" + message.lineNumber() + " " + message.message());
        // True marks the message as handled, so WebView does not log it a second time.
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A new ARGB_8888 bitmap has all-zero, fully transparent pixels, so the poster draws
        // nothing.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
