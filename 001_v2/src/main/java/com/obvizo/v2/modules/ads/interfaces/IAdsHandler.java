package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * Requests of one ad source; results go to the handler's {@link AdsHandlerListener}.
 */
public interface IAdsHandler {

    /**
     * The result arrives as didGetSplash or didFailGetSplash.
     */
    void getSplash(Activity activity);

    /**
     * The result arrives as didGetBanner or didFailGetBanner.
     */
    void getBanner(Activity activity);

    void refreshAdViewBanner(Activity activity);

    /** @param zone the widget's placement ("homeBanner", "homeRectangle") */
    void getWidgetAdContent(Activity activity, String zone);

    void refreshAdWidget(Activity activity, String zone);

    /**
     * stopAutoRefresh is separate from stop and only ends the refreshes.
     */
    void stop();

    void stopAutoRefresh();
}
