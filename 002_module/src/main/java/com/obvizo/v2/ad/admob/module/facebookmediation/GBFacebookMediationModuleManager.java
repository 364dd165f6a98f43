/*
 * Names the Facebook mediation module and its bridge class for the base manager, which finds the
 * bridge by that name.
 */
package com.obvizo.v2.ad.admob.module.facebookmediation;

import com.obvizo.v2.ad.admob.module.facebookmediation.interfaces.IFacebookMediationModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

/**
 * Manager of the Facebook mediation module, which starts Audience Network for AdMob's mediation.
 */
public class GBFacebookMediationModuleManager extends AbsBaseModuleManager<IFacebookMediationModuleInterface> {

    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    public static final GBFacebookMediationModuleManager INSTANCE = new GBFacebookMediationModuleManager();

    private GBFacebookMediationModuleManager() {
    }

    @Override
    protected String getModuleName() {
        return "GBFacebookMediationModule";
    }

    @Override
    protected String getBridgeClassName() {
        return "com.obvizo.v2.ad.facebook.module.GBFacebookMediationModuleBridge";
    }
}
