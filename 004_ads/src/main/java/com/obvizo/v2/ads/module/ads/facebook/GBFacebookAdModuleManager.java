/*
 * Gives one shared manager for the Facebook native ads module and names the module and its bridge
 * class for the base manager.
 */
package com.obvizo.v2.ads.module.ads.facebook;

import com.obvizo.v2.ads.module.ads.facebook.Interfaces.IFacebookAdModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

/**
 * Singleton manager of the Facebook native ads module.
 */
public class GBFacebookAdModuleManager extends AbsBaseModuleManager<IFacebookAdModuleInterface> {

    private static GBFacebookAdModuleManager sInstance;

    public static synchronized GBFacebookAdModuleManager getInstance() {
        // Created on first use; synchronized so concurrent first calls share one instance.
        if (sInstance == null) {
            sInstance = new GBFacebookAdModuleManager();
        }
        return sInstance;
    }

    @Override
    protected String getModuleName() {
        return "GBFacebookAdModule";
    }

    @Override
    protected String getBridgeClassName() {
        // This full class name must match the bridge's package and name.
        return "com.obvizo.v2.ad.facebook.module.GBFacebookAdModuleBridge";
    }
}
