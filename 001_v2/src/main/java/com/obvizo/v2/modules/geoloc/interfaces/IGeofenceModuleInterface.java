package com.obvizo.v2.modules.geoloc.interfaces;

import android.app.Activity;

/** What the geofence module's bridge gives the geoloc module. */
public interface IGeofenceModuleInterface {

    /** Explains, in a popup, why background location is asked for, before asking it. */
    void initBackgroundLocationPopup(Activity activity);
}
