/*
 * Implements the geolocation module interface by forwarding every permission check and request to
 * LocationPermissionUtils. Geofence questions go to the GeofenceModuleManager singleton, and the
 * location alert popup is handled by the GBLocationAlertPopupManager singleton. The class keeps no
 * instance state of its own, so any instance behaves the same, and calls can come in any order.
 */
package com.obvizo.v2.geoloc.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.geoloc.manager.GBLocationAlertPopupManager;
import com.obvizo.v2.geoloc.module.geofence.GeofenceModuleManager;
import com.obvizo.v2.geoloc.utils.LocationPermissionUtils;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeofenceModuleInterface;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

public class GBGeolocModuleBridge implements IGeolocModuleInterface {
    private static final String TAG = "GBGeolocModuleBridge";

    public boolean isLocationPermissionGranted() {
        return LocationPermissionUtils.isLocationPermissionGranted();
    }

    public boolean isForegroundPermissionGranted() {
        return LocationPermissionUtils.isForegroundPermissionGranted();
    }

    public boolean isBackgroundPermissionGranted() {
        return LocationPermissionUtils.isBackgroundPermissionGranted();
    }

    public void requestLocationPermissionFromActivity(Activity activity) {
        LocationPermissionUtils.requestLocationPermissionFromActivity(activity);
    }

    /**
     * The callback is handed to the activity-result launcher path, and it is told only whether the
     * foreground (coarse and fine) permissions ended up granted.
     */
    public void requestLocationPermission(Activity activity, PermissionsUtils.PermissionResultCallback permissionResultCallback) {
        LocationPermissionUtils.requestLocationPermission(activity, permissionResultCallback);
    }

    public void requestLocationPermissionFromFragment(Fragment fragment) {
        LocationPermissionUtils.requestLocationPermissionFromFragment(fragment);
    }

    @Override
    public void requestBackgroundLocationPermissionFromActivity(Activity activity) {
        LocationPermissionUtils.requestBackgroundLocationPermissionFromActivity(activity);
    }

    public void requestBackgroundLocationPermissionFromFragment(Fragment fragment) {
        LocationPermissionUtils.requestBackgroundLocationPermissionFromFragment(fragment);
    }

    public void showToastForLocationPermission() {
        LocationPermissionUtils.showToastForLocationPermission();
    }

    @Override
    public boolean hasGeofenceModule() {
        // LocationPermissionUtils uses this answer to decide whether background location must be
        // requested and checked at all.
        AbsBaseModuleManager geofenceModuleManager = GeofenceModuleManager.INSTANCE;
        return geofenceModuleManager.isModuleActivated();
    }

    @Override
    public IGeofenceModuleInterface getGeofenceModuleManager() {
        // The cast relies on the geofence manager's bridge implementing IGeofenceModuleInterface;
        // any other object makes it throw ClassCastException.
        return (IGeofenceModuleInterface) (GeofenceModuleManager.INSTANCE).getBridgeImplementation();
    }

    public void initLocationAlertPopup(Context context) {
        GBLocationAlertPopupManager.INSTANCE.initLocationAlertPopup(context);
    }

    /**
     * Returned as LiveData so callers can observe the popup becoming initialized rather than poll
     * for it.
     */
    public LiveData<Boolean> isPopupInitialized() {
        return GBLocationAlertPopupManager.INSTANCE.isPopupInitialized();
    }
}
