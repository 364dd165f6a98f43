package com.obvizo.v2.ad.facebook.module;

import com.facebook.ads.AudienceNetworkAds;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ad.admob.module.facebookmediation.interfaces.IFacebookMediationModuleInterface;

/**
 * The Facebook mediation module's bridge, found by GBFacebookMediationModuleManager: starts
 * Audience Network so AdMob can mediate its ads.
 */
public class GBFacebookMediationModuleBridge implements IFacebookMediationModuleInterface {

    @Override
    public void initializeFacebookAudienceNetwork() {
        // Uses the application context, so it holds no activity.
        AudienceNetworkAds.initialize(GBApplication.getAppContext());
    }
}
