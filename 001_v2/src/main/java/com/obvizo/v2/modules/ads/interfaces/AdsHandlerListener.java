/*
 * Requests of IAdsHandler report here; banner and splash requests each have a success and a
 * failure callback.
 */
package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Results of an ad handler's requests.
 */
public interface AdsHandlerListener {

    void didClosed();

    void didGetBanner(View banner);

    void didFailGetBanner();

    void didGetNativeAd(GBNativeAd ad);

    /**
     * Passes back the handler that produced the splash, through which its app-open ad can be
     * reached.
     */
    void didGetSplash(View splashView, boolean isDisplayed, boolean splashTimeoutEnded, AbstractAdHandler handler);

    void didFailGetSplash();
}
