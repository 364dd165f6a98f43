/*
 * Loads Facebook Audience Network native ads for one configured placement and reports each outcome
 * to an AdsHandlerListener. Banner requests and banner refreshes both build a fresh NativeAd on
 * the UI thread, with this object as its load listener, and the SDK then calls back onAdLoaded or
 * onError. A loaded ad is wrapped in the app's native ad model and handed to the listener. Splash
 * requests fail at once, and the widget and open-ad hooks do no work.
 */
package com.obvizo.v2.ad.facebook.core;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

public class FacebookHandler extends AbstractAdHandler implements NativeAdListener {

    private static final String TAG = FacebookHandler.class.getSimpleName();
    private AdsHandlerListener mListener;
    /**
     * Supplies the placement id for every request and the index attached to each delivered ad.
     */
    private FacebookItem mItem = null;
    private NativeAd mNativeAd;


    public FacebookHandler(FacebookItem item, AdsHandlerListener listener) {
        mItem = item;
        mListener = listener;
    }



    /**
     * Creation and loadAd run inside runOnUiThread, so background callers can use this. mNativeAd
     * is set before loadAd so that onAdLoaded can recognise the newest request.
     */
    private void createNativeAd(final Activity activity) {
        activity.runOnUiThread(() -> {
            NativeAd ad = new NativeAd(activity, mItem.getPlacementId());
            mNativeAd = ad;
            ((NativeAdBase) ad).loadAd(
                    ((NativeAdBase) ad).buildLoadAdConfig()
                            .withAdListener(FacebookHandler.this)
                            .build()
            );
        });
    }

    @Override
    public void getSplash(Activity activity) {
        // This handler never provides a splash, so every request reports failure immediately.
        mListener.didFailGetSplash();
    }

    @Override
    public void getBanner(Activity activity) {
        createNativeAd(activity);
    }


    @Override
    public void refreshAdViewBanner(Activity activity) {
        createNativeAd(activity);
    }

    @Override
    public void refreshAdWidget(Activity activity, String zone) {
        // Delegates to getWidgetAdContent, whose body is empty, so a widget refresh produces no
        // callback.
        getWidgetAdContent(activity, zone);
    }

    @Override
    public void getWidgetAdContent(Activity activity, String zone) {

    }


    @Override
    public void stop() {
        //empty
    }


    @Override
    public void stopAutoRefresh() {
        //empty
    }




    //Facebook native ad callbacks

    @Override
    public void onError(Ad ad, AdError error) {
        GBLog.i(TAG, "onError");
        if (error != null) {
            Log.d(TAG, error.getErrorMessage());
            // Errors with a code of 6000 or more are only logged. For example, code 1001 reports
            // didFailGetBanner, while code 6001 sends nothing to the listener. A null error counts
            // as a failure.
            if (error.getErrorCode() < 6000) {
                mListener.didFailGetBanner();
            }
        } else {
            mListener.didFailGetBanner();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        GBLog.i(TAG, "onAdLoaded");
        // Identity check against the latest request: if a refresh replaced mNativeAd before an
        // earlier ad finished loading, the earlier ad is dropped here.
        if (ad != mNativeAd) {
            return;
        }

        if (ad == null || !(ad instanceof NativeAd)) {
            return;
        }

        mListener.didGetNativeAd(FacebookNativeAdFactory.Companion.createGBNativeAd((NativeAd) ad, mItem.getIndex()));
    }

    @Override
    public void onAdClicked(Ad ad) {
        GBLog.i(TAG, "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        GBLog.i(TAG, "onLoggingImpression");
    }

    @Override
    public LiveData<OpenAdState> getOpenAdState() {
        // Returns null, so callers must cope with having no open-ad state.
        return null;
    }

    @Override
    public void fetchOpenAd(boolean shouldShow) {
        //Not implemented
    }

    @Override
    public void setOpenAdShownAtLaunch(boolean isShown) {
        //Not implemented
    }

    @Override
    public void showOpenAd() {
        //Not implemented
    }

    @Override
    public boolean getOpenAdShownAtLaunch() {
        return false;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        GBLog.i(TAG, "onMediaDownloaded");
    }
}
