package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * What the ads module gives the core.
 */
public interface IAdsModuleInterface {

    /**
     * The core reaches the app-open ad through this manager. Its state can also be observed as
     * LiveData.
     */
    IAppOpenAdManager getAppOpenAdManagerInstance();

    /** The ads widget of the home sections: its loader (widget type 11) and its cell (item type 75). */
    IWidgetsFactoryModule getAdsWidgetsModule();

    /**
     * The popup manager; the activity is supplied on each init call.
     */
    ITcfv2PopupManager getTcfv2PopupManager();

    /** The factory of the native ads' list indicators, null when no native ads module is active. */
    INativeAdsIndicatorsFactory<?> getNativeAdsIndicatorsFactory();

    /** Starts loading the native ads of the ads strategy; each loaded ad is told to the listener. */
    IAdsBannerManager createNativeAdsManager(Activity activity, AdsManagerListener listener);

    /** A new handler for the ad item, telling its results to the listener; null for an item no active module serves. */
    AbstractAdHandler createAdHandler(AdItem adItem, AdsHandlerListener listener);
}
