package com.obvizo.v2.modules.geoloc;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

/**
 * Manager of the geoloc module (007_geoloc): finds its bridge by class name; callers reach the
 * module's location permissions and popup only through {@link IGeolocModuleInterface}.
 */
public class GBGeolocModuleManager extends AbsBaseModuleManager<IGeolocModuleInterface> {

    private static GBGeolocModuleManager sInstance;

    /**
     * Synchronized, so the first concurrent callers share one manager.
     */
    public static synchronized GBGeolocModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBGeolocModuleManager();
        }
        return sInstance;
    }

    @Override
    protected String getModuleName() {
        return "GBGeolocModule";
    }

    @Override
    protected String getBridgeClassName() {
        // The bridge is found by this exact name, so moving or renaming it needs this string
        // changed too.
        return "com.obvizo.v2.geoloc.module.GBGeolocModuleBridge";
    }
}
