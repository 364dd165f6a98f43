/*
 * Decides which Android location permissions to request and what counts as granted, based on the
 * API level and whether the geofence module is present. On API 29 only, with geofencing,
 * background location is asked for in the same dialog as coarse and fine. From API 30 it is
 * requested separately, and only after foreground access is granted. Requests made through the
 * activity and fragment entry points use request code 1 for foreground and 5 for background, so
 * callers' result handlers can tell them apart.
 */
package com.obvizo.v2.geoloc.utils;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ActivityResultManager;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

public class LocationPermissionUtils {

    /**
     * The result reaches the activity's onRequestPermissionsResult with request code 1.
     */
    public static void requestLocationPermissionFromActivity(Activity activity) {
        // On API 29 the background permission is requested together with the foreground ones
        if (!Utils.has_API30() && Utils.has_API29()
                && ((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).hasGeofenceModule()) {
            // For example, an API 29 device with geofencing gets a single dialog covering all
            // three permissions.
            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION}, 1);
        } else {
            // Below API 29, from API 30 on, or without geofencing, only coarse and fine are
            // requested here.
            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, 1);
        }
    }

    public static void requestLocationPermission(Activity activity, PermissionsUtils.PermissionResultCallback permissionResultCallback) {
        if (!Utils.has_API30() && Utils.has_API29()
                && ((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).hasGeofenceModule()) {
            // The lambda ignores the returned grant map and re-reads the current grants. The null
            // return only satisfies the launcher callback's return type.
            ActivityResultManager.INSTANCE.launchRequestMultiplePermission(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION}, (permissions) -> {
                permissionResultCallback.onPermissonResult(isForegroundPermissionGranted());
                return null;
            });
        } else {
            ActivityResultManager.INSTANCE.launchRequestMultiplePermission(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, (permissions) -> {
                // From API 30 the background permission has to be asked for separately, once foreground is granted
                if (Utils.has_API30() && isForegroundPermissionGranted()
                        && ((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).hasGeofenceModule()) {
                    // If the system advises showing a rationale, the geofence module's background
                    // popup is shown instead of prompting directly. Otherwise background access is
                    // requested with code 5 through the bridge.
                    if (activity.shouldShowRequestPermissionRationale(ACCESS_BACKGROUND_LOCATION)) {
                        ((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).getGeofenceModuleManager().initBackgroundLocationPopup(activity);
                    } else {
                        ((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).requestBackgroundLocationPermissionFromActivity(activity);
                    }
                }
                // This runs right after any background request is launched, not after it is
                // answered, so it always reports foreground status only.
                permissionResultCallback.onPermissonResult(isForegroundPermissionGranted());
                return null;
            });
        }
    }

    /**
     * The same selection as the activity variant, but results go to the fragment's
     * onRequestPermissionsResult.
     */
    public static void requestLocationPermissionFromFragment(Fragment fragment) {
        if (!Utils.has_API30() && Utils.has_API29()
                && ((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).hasGeofenceModule()) {
            fragment.requestPermissions(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION}, 1);
        } else {
            fragment.requestPermissions(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Without a geofence module this does nothing, and no result callback follows.
     */
    public static void requestBackgroundLocationPermissionFromActivity(Activity activity) {
        if (((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).hasGeofenceModule()) {
            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_BACKGROUND_LOCATION}, 5);
        }
    }

    public static void requestBackgroundLocationPermissionFromFragment(Fragment fragment) {
        if (((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).hasGeofenceModule()) {
            fragment.requestPermissions(new String[]{ACCESS_BACKGROUND_LOCATION}, 5);
        }
    }

    /**
     * For example, on API 30 with both modules active, granted coarse and fine but denied
     * background give false. Below API 29 only coarse and fine matter.
     */
    public static boolean isLocationPermissionGranted() {
        if (Utils.has_API29() && GBGeolocModuleManager.getInstance().isModuleActivated()
                && ((IGeolocModuleInterface) GBGeolocModuleManager.getInstance().getBridgeImplementation()).hasGeofenceModule()) {
            return isForegroundPermissionGranted() && isBackgroundPermissionGranted();
        } else {
            return isForegroundPermissionGranted();
        }
    }

    /**
     * Approximate-only access (coarse granted, fine denied) counts as not granted.
     */
    public static boolean isForegroundPermissionGranted() {
        return PermissionsUtils.isPermissionGranted(ACCESS_COARSE_LOCATION)
                && PermissionsUtils.isPermissionGranted(ACCESS_FINE_LOCATION);
    }

    public static boolean isBackgroundPermissionGranted() {
        return PermissionsUtils.isPermissionGranted(ACCESS_BACKGROUND_LOCATION);
    }

    public static void showToastForLocationPermission() {
        // Uses the application context, so it can be called without an activity at hand.
        Toast.makeText(GBApplication.getAppContext(), Languages.getPleaseGrantLocationPermission(), Toast.LENGTH_LONG).show();
    }
}
