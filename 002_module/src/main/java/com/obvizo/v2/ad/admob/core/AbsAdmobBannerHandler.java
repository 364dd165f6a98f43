/*
 * Loads Google Mobile Ads banners for both AdMob and Ad Manager. Subclasses give the view class,
 * the request and the unit ids, and loadAdView does the rest on the UI thread. Each load first
 * destroys the previous view, so at most one view is kept in mAdView, and only that view's result
 * reaches the listener. The refresh calls load anew, and the open-ad methods do nothing.
 */
package com.obvizo.v2.ad.admob.core;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * Banners of the Google Mobile Ads SDK (AdMob and DFP): a banner or a home widget's ad is loaded in
 * a new view, told to the listener once loaded, or its failure. No splash and no app-open ad.
 */
public abstract class AbsAdmobBannerHandler extends AbsAdUserActionHandler {

    private static final String TAG = AbsAdmobBannerHandler.class.getSimpleName();
    /**
     * The widget zone shown as a medium rectangle; any other zone, or null, gets a standard
     * banner. For example, "homeRectangle" gives MEDIUM_RECTANGLE and "homeBanner" gives BANNER.
     */
    private static final String ZONE_RECTANGLE = "homeRectangle";

    /**
     * Set in loadAdView on the UI thread and cleared by stop; the ad callbacks compare their own
     * view against it.
     */
    private AdView mAdView;

    protected AbsAdmobBannerHandler(AdsHandlerListener listener) {
        super(listener);
    }

    protected abstract AdView createAdView(Activity activity);

    protected abstract AdRequest createAdRequest();

    protected abstract String getBannerUnitId();

    protected abstract String getWidgetUnitId(String zone);

    /** Loads an ad in a new view on the UI thread; callers reach this from background tasks. */
    private void loadAdView(final Activity activity, final String unitId, final AdSize size) {
        activity.runOnUiThread(() -> {
            // Destroys the old view first, so its late callbacks find mAdView changed and are
            // dropped.
            stop();
            final AdView adView = createAdView(activity);
            // Stored before loadAd, so the callbacks find this view current.
            mAdView = adView;
            adView.setAdUnitId(unitId);
            adView.setAdSize(size);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // A view replaced by a newer request is not delivered.
                    if (adView == mAdView) {
                        mListener.didGetBanner(adView);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    GBLog.d(TAG, error.getMessage());
                    if (adView == mAdView) {
                        mListener.didFailGetBanner();
                    }
                }

                @Override
                public void onAdClosed() {
                    // A close is reported whatever view it came from, unlike load results.
                    onUserClosedAd();
                }
            });
            adView.loadAd(createAdRequest());
        });
    }

    @Override
    public void getSplash(Activity activity) {
        // There is no splash on this path, so the failure is told at once and the caller is not
        // left waiting.
        mListener.didFailGetSplash();
    }

    @Override
    public void getBanner(Activity activity) {
        loadAdView(activity, getBannerUnitId(), AdSize.BANNER);
    }

    @Override
    public void refreshAdViewBanner(Activity activity) {
        // A refresh is a full new load in a new view, not a reload of the current one.
        getBanner(activity);
    }

    @Override
    public void getWidgetAdContent(Activity activity, String zone) {
        loadAdView(activity, getWidgetUnitId(zone), ZONE_RECTANGLE.equals(zone) ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
    }

    @Override
    public void refreshAdWidget(Activity activity, String zone) {
        getWidgetAdContent(activity, zone);
    }

    @Override
    public void stop() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void stopAutoRefresh() {
        // Only pauses; the view is kept, and stop is what destroys it.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public LiveData<OpenAdState> getOpenAdState() {
        // Returns null, not an empty LiveData, so an observer must handle null.
        return null;
    }

    @Override
    public void fetchOpenAd(boolean shouldShow) {
    }

    @Override
    public void showOpenAd() {
    }

    @Override
    public void setOpenAdShownAtLaunch(boolean isShown) {
    }

    @Override
    public boolean getOpenAdShownAtLaunch() {
        return false;
    }
}
