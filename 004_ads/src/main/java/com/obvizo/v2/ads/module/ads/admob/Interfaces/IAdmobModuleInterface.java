package com.obvizo.v2.ads.module.ads.admob.Interfaces;

import com.obvizo.v2.ad.admob.core.DfpHandler;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * What the AdMob module gives: a handler per ad item, the last one created kept.
 */
public interface IAdmobModuleInterface {

    /**
     * Afterwards getAdmodHandler returns this item's handler. A later create replaces it.
     */
    void createAdAdmod(AdmobAdItem adItem, AdsHandlerListener adsHandlerListener);

    void createAdDfp(DfpAdItem adItem, AdsHandlerListener adsHandlerListener);

    AbsAdUserActionHandler getAdmodHandler();

    /**
     * Read right after createAdDfp; the last DFP handler created.
     */
    DfpHandler getDfpHandler();

    /** Starts the Mobile Ads SDK and Audience Network when the Facebook mediation module is active. */
    void initializeFacebookMediation();
}
