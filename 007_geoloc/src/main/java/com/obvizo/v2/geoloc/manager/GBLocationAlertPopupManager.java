package com.obvizo.v2.geoloc.manager;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.geoloc.utils.LocationPermissionUtils;

/**
 * The location alert popup: asks the user to grant the location permission, once. Its state is a
 * LiveData, true once the popup is set up.
 */
public class GBLocationAlertPopupManager {

    public static final GBLocationAlertPopupManager INSTANCE = new GBLocationAlertPopupManager();

    /**
     * Starts false, so observers see false until the popup has been shown once.
     */
    private final MutableLiveData<Boolean> mPopupInitialized = new MutableLiveData<>(false);

    private GBLocationAlertPopupManager() {
    }

    /** Shows the popup, unless it was set up already. */
    public void initLocationAlertPopup(Context context) {
        // Once set, nothing shown here sets the flag back, so the popup never shows again in this
        // process.
        if (Boolean.TRUE.equals(mPopupInitialized.getValue())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(Languages.getPleaseGrantLocationPermission())
                .setPositiveButton(Languages.getOk(), (dialog, which) -> {
                    // The permission can only be requested from an Activity. With any other
                    // context, OK just closes the popup.
                    if (context instanceof Activity) {
                        LocationPermissionUtils.requestLocationPermissionFromActivity((Activity) context);
                    }
                })
                .setNegativeButton(Languages.getCancel(), null)
                .show();
        // Set after show(). LiveData.setValue must run on the main thread.
        mPopupInitialized.setValue(true);
    }

    public LiveData<Boolean> isPopupInitialized() {
        return mPopupInitialized;
    }
}
