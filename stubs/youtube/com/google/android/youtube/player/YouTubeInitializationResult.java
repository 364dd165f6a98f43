/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the library is not
 * served by any registry): why the YouTube player could not start. In this build the player's
 * service is always missing, an error the user can't recover from.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        // False even for SERVICE_MISSING, which the real YouTube API counts as recoverable.
        return false;
    }

    /** A dialog telling the user the YouTube player can't be used here. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("The YouTube player is not available.")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
