package com.obvizo.v2.geoloc.module.geofence;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeofenceModuleInterface;

/**
 * Manager of the geofence module, found by its bridge's class name. That bridge is not part of this
 * program, so the module reports itself not activated and background location stays off.
 */
public class GeofenceModuleManager extends AbsBaseModuleManager<IGeofenceModuleInterface> {

    public static final GeofenceModuleManager INSTANCE = new GeofenceModuleManager();

    private GeofenceModuleManager() {
    }

    @Override
    protected String getModuleName() {
        // The name this module is known by to the module manager.
        return "GBGeofenceModule";
    }

    @Override
    protected String getBridgeClassName() {
        // The bridge is looked up by this exact name. Renaming or moving the class without this
        // string leaves the module off.
        return "com.obvizo.v2.geofence.module.GBGeofenceModuleBridge";
    }
}
