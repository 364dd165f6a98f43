// Stand-in for Twitter login (sign-in service and SDK not to be had): never offered.
package com.obvizo.v2.core.data.sharing;

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Stand-in for the app's link to Twitter (Twitter login), whose SDK and service can't be had here.
 * Twitter login is never available: the login screens hide its button, and a login attempt only
 * logs that it can't run.
 */
public class TwitterSharer {

    private static final String TAG = TwitterSharer.class.getSimpleName();

    private static TwitterSharer sInstance;

    public static synchronized TwitterSharer getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterSharer();
        }
        return sInstance;
    }

    /** Whether the app has Twitter credentials to log in with: never, here. */
    public static boolean hasValidCredentialsAndAuthEnabled() {
        return false;
    }

    public void doLoginToTwitter(Context context) {
        GBLog.w(TAG, "Twitter login is not available");
    }

    /** The Twitter account of the last Twitter sign-in; null when none ran (never, here). */
    public String getSessionUserId() {
        return null;
    }

    /** The token of the last Twitter sign-in; null when none ran. */
    public String getSessionToken() {
        return null;
    }
}
