package com.obvizo.v2.modules.ads;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;

/**
 * Singleton manager of the ads module; its bridge hands out the app-open ad manager, the TCF v2
 * popup manager, the native ads indicator factory and the ad handlers.
 */
public class AdsModuleManager extends AbsBaseModuleManager<IAdsModuleInterface> {

    /**
     * Created lazily by the first getInstance call.
     */
    private static AdsModuleManager sInstance;

    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized AdsModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdsModuleManager();
        }
        return sInstance;
    }

    @Override
    protected String getModuleName() {
        return "GBAdsModule";
    }

    @Override
    protected String getBridgeClassName() {
        // A plain string, so the compiler does not catch a rename or move of the bridge class.
        return "com.obvizo.v2.ads.module.GBAdsModuleBridge";
    }
}
