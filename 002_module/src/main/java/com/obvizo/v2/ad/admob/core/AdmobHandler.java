/*
 * Backs an AdMob strategy entry. Banners come from the base class, using plain AdView and
 * AdRequest with the ids of the AdmobAdItem, and the app-open ad has its own flow. fetchOpenAd
 * loads into mOpenAd while mOpenAdState says LOADING, and showOpenAd takes the ad out and shows
 * it. The full-screen callbacks then move the state on to SHOWING, DISMISSED or FAILED.
 */
package com.obvizo.v2.ad.admob.core;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * The banners and the app-open ad of an AdMob entry of the ads strategy. An app-open ad is shown
 * once: showing it uses it up, and another must be fetched.
 */
public class AdmobHandler extends AbsAdmobBannerHandler {

    private static final String TAG = AdmobHandler.class.getSimpleName();

    private final AdmobAdItem mItem;
    /**
     * Has no value until the first fetch; written only through setOpenAdState.
     */
    private final MutableLiveData<OpenAdState> mOpenAdState = new MutableLiveData<>();
    private AppOpenAd mOpenAd;
    /**
     * Only stored and returned here.
     */
    private boolean mOpenAdShownAtLaunch;

    public AdmobHandler(AdmobAdItem item, AdsHandlerListener listener) {
        super(listener);
        mItem = item;
    }

    @Override
    protected AdView createAdView(Activity activity) {
        return new AdView(activity);
    }

    @Override
    protected AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    protected String getBannerUnitId() {
        return mItem.getBannerId();
    }

    @Override
    protected String getWidgetUnitId(String zone) {
        return mItem.getWidgetId(zone);
    }

    private void setOpenAdState(OpenAdState state) {
        // LiveData's setValue may only run on the main thread; from any other thread the value is
        // posted and reaches observers later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mOpenAdState.setValue(state);
        } else {
            mOpenAdState.postValue(state);
        }
    }

    @Override
    public LiveData<OpenAdState> getOpenAdState() {
        return mOpenAdState;
    }

    /** Loads an app-open ad unless one is loaded or loading; shows it once loaded if asked. */
    @Override
    public void fetchOpenAd(final boolean shouldShow) {
        // A loaded ad is kept, not reloaded; with shouldShow it is shown now.
        if (mOpenAd != null) {
            if (shouldShow) {
                showOpenAd();
            }
            return;
        }
        // A load in progress is not started twice, and this call's shouldShow is dropped. So
        // fetchOpenAd(false) followed by fetchOpenAd(true) during the load leaves the ad unshown.
        if (mOpenAdState.getValue() == OpenAdState.LOADING) {
            return;
        }
        setOpenAdState(OpenAdState.LOADING);
        // Loads with the application context, so no activity is needed until the ad is shown.
        AppOpenAd.load(GBApplication.getAppContext(), mItem.getOpenPublisherId(), createAdRequest(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        mOpenAd = ad;
                        setOpenAdState(OpenAdState.LOADED);
                        if (shouldShow) {
                            showOpenAd();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        GBLog.d(TAG, error.getMessage());
                        // Only LOADING blocks a fetch, so after FAILED the next call tries again.
                        setOpenAdState(OpenAdState.FAILED);
                    }
                });
    }

    /** Shows the loaded app-open ad over the foreground activity, if there are both. */
    @Override
    public void showOpenAd() {
        final AppOpenAd ad = mOpenAd;
        final Activity activity = GBApplication.getForegroundActivity();
        // With nothing to show or nowhere to show it, the loaded ad stays for a later call.
        if (ad == null || activity == null) {
            return;
        }
        // Cleared before showing so the ad is used once, even if it then fails to show; the next
        // fetch loads another.
        mOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                setOpenAdState(OpenAdState.SHOWING);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                setOpenAdState(OpenAdState.DISMISSED);
                // A dismissal is also told to the listener as a closed ad.
                onUserClosedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                setOpenAdState(OpenAdState.FAILED);
            }
        });
        ad.show(activity);
    }

    @Override
    public void setOpenAdShownAtLaunch(boolean isShown) {
        mOpenAdShownAtLaunch = isShown;
    }

    @Override
    public boolean getOpenAdShownAtLaunch() {
        return mOpenAdShownAtLaunch;
    }
}
