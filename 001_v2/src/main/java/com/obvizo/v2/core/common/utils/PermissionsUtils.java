package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;

/**
 * Runtime permissions: whether the app holds them, and asking for several at once. The answers of
 * the requests made here come back to the screen's onRequestPermissionsResult with
 * {@link #REQUEST_CODE_MULTIPLE_PERMISSIONS}.
 */
public final class PermissionsUtils {

    /** The request code of {@link #requestMultiplePermissionFromActivity} and its fragment twin. */
    public static final int REQUEST_CODE_MULTIPLE_PERMISSIONS = 4;

    /** Told whether what was asked for is granted. */
    public interface PermissionResultCallback {
        void onPermissonResult(boolean granted);
    }

    private PermissionsUtils() {
    }

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(GBApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCameraPermissionGranted() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    /**
     * Reading the photos, as the callers ask for it: write access (the profile editors), or from
     * API 29 read access (the signup's next step).
     */
    public static boolean isStoragePermissionGranted() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || Utils.has_API29() && isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestMultiplePermissionFromActivity(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_MULTIPLE_PERMISSIONS);
    }

    public static void requestMultiplePermissionFromFragment(Fragment fragment, String[] permissions) {
        fragment.requestPermissions(permissions, REQUEST_CODE_MULTIPLE_PERMISSIONS);
    }

    public static void showToastForStoragePermission() {
        Toast.makeText(GBApplication.getAppContext(), R.string.utils_storage_permission_needed, Toast.LENGTH_LONG).show();
    }
}
