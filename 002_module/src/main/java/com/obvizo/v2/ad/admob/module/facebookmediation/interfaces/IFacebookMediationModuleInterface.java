package com.obvizo.v2.ad.admob.module.facebookmediation.interfaces;

/**
 * What the Facebook mediation module gives.
 */
public interface IFacebookMediationModuleInterface {

    /**
     * The bridge starts Audience Network with the application context.
     */
    void initializeFacebookAudienceNetwork();
}
