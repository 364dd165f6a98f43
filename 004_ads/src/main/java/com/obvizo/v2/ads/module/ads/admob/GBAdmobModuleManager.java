/*
 * Gives one shared manager for the AdMob module and names the module and its bridge class for the
 * base manager.
 */
package com.obvizo.v2.ads.module.ads.admob;

import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

/**
 * Singleton manager of the AdMob module, whose bridge creates the AdMob and DFP handlers.
 */
public class GBAdmobModuleManager extends AbsBaseModuleManager<IAdmobModuleInterface> {

    private static GBAdmobModuleManager sInstance;

    public static synchronized GBAdmobModuleManager getInstance() {
        // Created on first use; synchronized so concurrent first calls share one instance.
        if (sInstance == null) {
            sInstance = new GBAdmobModuleManager();
        }
        return sInstance;
    }

    @Override
    protected String getModuleName() {
        return "GBAdmobModule";
    }

    @Override
    protected String getBridgeClassName() {
        // This full class name must match the bridge's package and name.
        return "com.obvizo.v2.ad.admob.module.GBAdmobModuleBridge";
    }
}
