// Stand-in for Facebook login and the Facebook app-install tracker (sign-in service and SDK not to be had):
// login never offered, the tracker only logs.
package com.obvizo.v2.core.data.sharing;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Stand-in for the app's link to Facebook (Facebook login and the Facebook app-install tracker),
 * whose SDK and service can't be had here. Facebook login is never available: the login screens hide
 * its button, and a login attempt fails. The install tracker only logs the screen activating it.
 */
public class FacebookManager {

    private static final String TAG = FacebookManager.class.getSimpleName();

    private static FacebookManager sInstance;

    private final CallbackManager mCallbackManager = new CallbackManager();

    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    /** Whether the app has Facebook credentials to log in with: never, here. */
    public static boolean hasValidCredentialsAndAuthEnabled() {
        return false;
    }

    public void doLogin(Activity activity, OnFacebookLoginCallback callback) {
        GBLog.w(TAG, "Facebook login is not available");
        callback.onFailed("Facebook login is not available");
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    public void activateInstallTracker(Activity activity) {
        GBLog.d(TAG, "install tracker activated by " + activity.getClass().getSimpleName());
    }

    /** Takes the results of the screens a Facebook login opens: there are none here. */
    public static class CallbackManager {

        /** Returns whether the result belonged to a Facebook login. */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }

    public interface OnFacebookLoginCallback {

        void onSuccessLogin(GBUserFacebookProfile profile);

        void onCancelled();

        void onFailed(String error);
    }

    /** The Facebook account a login gives, to log in or sign up with on the app's backend. */
    public static class GBUserFacebookProfile {

        private final String mId;
        private final String mAccessToken;
        private final String mEmail;

        public GBUserFacebookProfile(String id, String accessToken, String email) {
            mId = id;
            mAccessToken = accessToken;
            mEmail = email;
        }

        public String getId() {
            return mId;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public String getEmail() {
            return mEmail;
        }
    }
}
