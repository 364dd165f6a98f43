package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Told, on the main thread, of each native ad a banner manager has loaded.
 */
public interface AdsManagerListener {

    /**
     * Called once for each loaded ad; the ad's index is the position it was asked for.
     */
    void onAdExists(GBNativeAd ad);
}
