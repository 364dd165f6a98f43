/*
 * Declares the location side of the geoloc module: three permission checks, requests made from an
 * activity, from a fragment or with a result callback, and the location alert popup, whose
 * readiness comes as LiveData. Background location has its own request methods, apart from the
 * foreground ones.
 */
package com.obvizo.v2.modules.geoloc.interfaces;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.obvizo.v2.core.common.utils.PermissionsUtils;

/** What the geoloc module's bridge gives the app: location permissions and the location alert popup. */
public interface IGeolocModuleInterface {

    boolean isLocationPermissionGranted();

    boolean isForegroundPermissionGranted();

    boolean isBackgroundPermissionGranted();

    void requestLocationPermissionFromActivity(Activity activity);

    /**
     * The only request that reports its result through a callback rather than through the
     * activity.
     */
    void requestLocationPermission(Activity activity, PermissionsUtils.PermissionResultCallback permissionResultCallback);

    void requestLocationPermissionFromFragment(Fragment fragment);

    void requestBackgroundLocationPermissionFromActivity(Activity activity);

    void requestBackgroundLocationPermissionFromFragment(Fragment fragment);

    void showToastForLocationPermission();

    boolean hasGeofenceModule();

    IGeofenceModuleInterface getGeofenceModuleManager();

    void initLocationAlertPopup(Context context);

    LiveData<Boolean> isPopupInitialized();
}
