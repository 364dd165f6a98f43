/*
 * Exercises the geoloc bridge from GBGeolocModuleManager against Robolectric's permission, toast
 * and dialog shadows, plus the activation state of two stats module managers. Permission requests
 * are read from the activity shadow and answered by calling onRequestPermissionsResult directly,
 * after granting or leaving ungranted the permissions on the application shadow. The main looper
 * is idled after setup and after each answer, so posted callbacks have run before any assertion.
 */
package com.obvizo.v2.modules.geoloc;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.externalstats.module.smartprofilestats.SmartProfileStatsModuleManager;
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Jobs 21 and 22: the geoloc module's permissions, popup and geofence lookup; the stats modules. */
@RunWith(RobolectricTestRunner.class)
public class GeolocModulesTest {

    private RootActivity mActivity;
    private IGeolocModuleInterface mGeoloc;

    @Before
    public void start() {
        mActivity = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The bridge comes from the module manager's singleton, not from the activity.
        mGeoloc = GBGeolocModuleManager.getInstance().getBridgeImplementation();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    /**
     * Asks through the module as the app does, from a screen of its own (the system holds one prompt
     * per screen), and answers the prompt with this grant result.
     */
    private Boolean askAndAnswer(int grantResult) {
        mActivity = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Holds what the module's callback reports; it stays null if the callback never runs,
        // which the callers' assertEquals against Boolean.FALSE or Boolean.TRUE tells apart from
        // false.
        AtomicReference<Boolean> answer = new AtomicReference<>();
        mGeoloc.requestLocationPermission(mActivity, answer::set);
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        // The module must ask for coarse and fine together, in that order, in one request.
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            // Granting on the application shadow before delivering the result makes later
            // permission checks agree with the answer; a denial changes nothing, so the
            // permissions stay ungranted.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        }
        // Both requested permissions get the same result, under the request's own code so the
        // activity routes it back to this request.
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grantResult, grantResult});
        // Work posted by the result handler runs here, before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @Test
    public void locationPermissionRefusedThenGranted() {
        // Starts with the module on and nothing granted, so the refusal below is not masked by an
        // earlier grant.
        assertTrue(GBGeolocModuleManager.getInstance().isModuleActivated());
        assertFalse(mGeoloc.isLocationPermissionGranted());

        assertEquals(Boolean.FALSE, askAndAnswer(PackageManager.PERMISSION_DENIED));
        mGeoloc.showToastForLocationPermission();
        // This is the same message the alert popup shows in the next test.
        assertEquals("Please allow access to your location", ShadowToast.getTextOfLatestToast());

        assertEquals(Boolean.TRUE, askAndAnswer(PackageManager.PERMISSION_GRANTED));
        assertTrue(mGeoloc.isLocationPermissionGranted());
        // Only fine with coarse counts: coarse alone is not enough.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION);
        assertFalse(mGeoloc.isForegroundPermissionGranted());
    }

    @Test
    public void locationAlertPopupShowsOnceInitialised() {
        mGeoloc.initLocationAlertPopup(mActivity);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals("Please allow access to your location",
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        // The value turns TRUE once the popup has been made.
        assertEquals(Boolean.TRUE, mGeoloc.isPopupInitialized().getValue());

        mGeoloc.initLocationAlertPopup(mActivity);
        // A second init makes no new dialog: the latest dialog is still the first one.
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutGeofenceOrStatsBridgesTheirModulesAreOff() {
        assertFalse(mGeoloc.hasGeofenceModule());
        assertNull(mGeoloc.getGeofenceModuleManager());
        mGeoloc.requestBackgroundLocationPermissionFromActivity(mActivity);
        // mActivity from start has made no request yet, so null here proves the background request
        // asked nothing.
        assertNull(shadowOf(mActivity).getLastRequestedPermission());
        mGeoloc.requestLocationPermissionFromActivity(mActivity);
        // The foreground request still goes out, but background location is not among its
        // permissions.
        assertFalse(java.util.Arrays.asList(shadowOf(mActivity).getLastRequestedPermission().requestedPermissions)
                .contains(ACCESS_BACKGROUND_LOCATION));

        // The smart profile stats module is off and has no bridge; the external stats module is
        // off too.
        assertFalse(SmartProfileStatsModuleManager.INSTANCE.isModuleActivated());
        assertNull(SmartProfileStatsModuleManager.INSTANCE.getBridgeImplementation());
        assertFalse(ExternalStatsModuleManager.INSTANCE.isModuleActivated());
    }
}
