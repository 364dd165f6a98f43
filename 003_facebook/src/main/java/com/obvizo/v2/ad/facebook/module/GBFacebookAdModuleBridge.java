/*
 * Gives the Facebook ads path its objects. createAd builds a FacebookHandler for a strategy item
 * and keeps it for getAdHandler, while the factory and the native ads manager are built anew on
 * each call.
 */
package com.obvizo.v2.ad.facebook.module;

import android.app.Activity;

import com.obvizo.v2.ad.facebook.core.FacebookHandler;
import com.obvizo.v2.ad.facebook.core.FacebookNativeAdsManager;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.module.ads.facebook.Interfaces.IFacebookAdModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

/**
 * The Facebook native ads module's bridge, found by GBFacebookAdModuleManager. Each createAd
 * replaces the handler getAdHandler gives.
 */
public class GBFacebookAdModuleBridge implements IFacebookAdModuleInterface {

    /**
     * Only the latest handler is kept; it is null until the first createAd, and getAdHandler
     * returns it as is.
     */
    private FacebookHandler mHandler;

    @Override
    public void createAd(FacebookItem adItem, AdsHandlerListener listener) {
        mHandler = new FacebookHandler(adItem, listener);
    }

    @Override
    public AbstractAdHandler getAdHandler() {
        return mHandler;
    }

    @Override
    public INativeAdsIndicatorsFactory<?> getNativeAdsIndicatorsFactory() {
        return new FacebookNativeAdsIndicatorFactory();
    }

    @Override
    public IAdsBannerManager createNativeAdsManager(Activity activity, AdsManagerListener listener) {
        // Each call makes a manager bound to the given activity and listener; none is kept here.
        return new FacebookNativeAdsManager(activity, listener);
    }
}
