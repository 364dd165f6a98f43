/*
 * Picks the freshest fix among the last-known locations of the device's enabled providers, behind
 * one lazily created shared instance; it requests no new fix.
 */
package com.obvizo.v2.core.data.geoloc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.obvizo.v2.GBApplication;

/** The user's location, as the device last knew it. */
public class GBGeolocManager {

    private static GBGeolocManager sInstance;

    private GBGeolocManager() {
    }

    /**
     * Synchronized so that two threads calling at once still get the same instance.
     */
    public static synchronized GBGeolocManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBGeolocManager();
        }
        return sInstance;
    }

    /**
     * The most recent location the device's providers know; null without the location permission or
     * when none knows one.
     */
    public Location getLastLocation() {
        Context context = GBApplication.getAppContext();
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the fine or the coarse permission alone is enough to go on.
        if ((!fine && !coarse) || manager == null) {
            return null;
        }
        Location latest = null;
        // The true argument limits this to enabled providers.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The newer fix wins, e.g. times 100 then 200 keep 200; on equal times the earlier
            // provider's fix is kept.
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        return latest;
    }
}
