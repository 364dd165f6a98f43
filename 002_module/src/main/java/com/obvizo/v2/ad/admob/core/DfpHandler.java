/*
 * Gives the base banner handler Ad Manager's view and request classes, AdManagerAdView and
 * AdManagerAdRequest, with the unit ids of a DfpAdItem. The open-ad methods stay the base class's,
 * which do nothing.
 */
package com.obvizo.v2.ad.admob.core;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * The banners of a DFP (Ad Manager) entry of the ads strategy.
 */
public class DfpHandler extends AbsAdmobBannerHandler {

    private final DfpAdItem mItem;

    public DfpHandler(DfpAdItem item, AdsHandlerListener listener) {
        super(listener);
        mItem = item;
    }

    @Override
    protected AdView createAdView(Activity activity) {
        return new AdManagerAdView(activity);
    }

    @Override
    protected AdRequest createAdRequest() {
        // AdManagerAdRequest extends AdRequest, so the base class loads it through the same path
        // as AdMob's.
        return new AdManagerAdRequest.Builder().build();
    }

    @Override
    protected String getBannerUnitId() {
        return mItem.getBannerId();
    }

    @Override
    protected String getWidgetUnitId(String zone) {
        return mItem.getWidgetId(zone);
    }
}
