package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * Loads the banner ads of the ads strategy and refreshes them.
 */
public interface IAdsBannerManager {

    /**
     * Takes the activity on every call rather than holding one.
     */
    void refreshBanner(Activity activity);

    void stopBanner();

    void stopAutoRefresh();
}
