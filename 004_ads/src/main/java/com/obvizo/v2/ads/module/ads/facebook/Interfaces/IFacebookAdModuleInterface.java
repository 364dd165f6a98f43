package com.obvizo.v2.ads.module.ads.facebook.Interfaces;

import android.app.Activity;

import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

/**
 * What the Facebook native ads module gives: a handler per ad item (the last one kept) and the
 * article lists' ad indicators.
 */
public interface IFacebookAdModuleInterface {

    /**
     * Its handler is read with getAdHandler right after. Another createAd in between replaces it.
     */
    void createAd(FacebookItem adItem, AdsHandlerListener listener);

    AbstractAdHandler getAdHandler();

    /**
     * The ads bridge answers null for this whenever the Facebook module is off.
     */
    INativeAdsIndicatorsFactory<?> getNativeAdsIndicatorsFactory();

    /** Loads the native ad of the strategy's Facebook entry; the ad is told to the listener. */
    IAdsBannerManager createNativeAdsManager(Activity activity, AdsManagerListener listener);
}
