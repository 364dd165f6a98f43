package com.obvizo.v2.modules.ads.interfaces;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.modules.ads.data.OpenAdState;

/**
 * The app-open ad: shown at launch or on return from a long absence; home ads wait while it shows.
 */
public interface IAppOpenAdManager {

    void fetchAd(boolean isForced);

    void showAd();

    LiveData<OpenAdState> getOpenAdStateLive();

    boolean checkOpenAdAvailability();

    void setOpenAdShownAtLaunch(boolean value);

    /**
     * A boxed Boolean, unlike the handler's boolean. Unboxing it straight into a boolean throws
     * when it is null.
     */
    Boolean getOpenAdShownAtLaunch();

    boolean shouldDisplayHomeAds();

    void setShouldDisplayHomeAds(boolean value);

    /**
     * Records when the app went away. shouldShowBackgroundAd judges the length of the absence from
     * this time.
     */
    void setBackgroundTimestamp();

    boolean shouldShowBackgroundAd();

    boolean shouldShowBannerAd();
}
