package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.content.GBUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The person using the app: the account signed in, as the backend's users API describes it
 * ({"user_id", "login", "email", "display_name", "login_service", "user": the community profile,
 * see {@link GBUser}}), or nobody (an empty account). The account is kept in the app's preferences,
 * so the user signed in is restored when the app starts again.
 */
public class GBAppUser {

    /**
     * The application context the instance was read with; a different context rebuilds the
     * instance.
     */
    private static GBAppUser sInstance;
    private static Context sApp;

    private static final String PREFERENCES = "gb_app_user";
    private static final String KEY_ACCOUNT = "account";

    private JSONObject mAccount = new JSONObject();

    private GBAppUser() {
        // Null when nothing is kept yet; the account then stays empty (nobody signed in).
        String kept = preferences().getString(KEY_ACCOUNT, null);
        if (kept != null) {
            try {
                mAccount = new JSONObject(kept);
            } catch (JSONException e) {
                // A kept value that is not valid JSON counts as nobody signed in, so start-up does
                // not fail on it.
                mAccount = new JSONObject();
            }
        }
    }

    static SharedPreferences preferences() {
        // The file name starts with the sandbox prefix, so each prefix keeps its own signed-in
        // account.
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The user of the running app: read again from the preferences when the app (its process) starts anew. */
    public static synchronized GBAppUser instance() {
        // Rebuilt when the app context changes, so the account is read from that context's
        // preferences and not carried over.
        if (sInstance == null || sApp != GBApplication.getAppContext()) {
            sApp = GBApplication.getAppContext();
            sInstance = new GBAppUser();
        }
        return sInstance;
    }

    /** The account signed in; an empty object when the user signs out. */
    public synchronized void setAccount(JSONObject account) {
        // Null means sign-out; "{}" is then stored, so the next start restores nobody. apply()
        // writes in the background, but the account held here changes at once.
        mAccount = account == null ? new JSONObject() : account;
        preferences().edit().putString(KEY_ACCOUNT, mAccount.toString()).apply();
    }

    /** The backend's token of the account signed in; "" for nobody. */
    public synchronized String getToken() {
        // optString gives "" when the key is missing, so the getters of this class never return
        // null.
        return mAccount.optString("token");
    }

    public synchronized String getUserId() {
        return mAccount.optString("user_id");
    }

    public synchronized String getLogin() {
        return mAccount.optString("login");
    }

    public synchronized String getEmail() {
        return mAccount.optString("email");
    }

    /** The name the account shows, else its community profile's. */
    public synchronized String getDisplayName() {
        String name = mAccount.optString("display_name");
        // An empty display name falls back to the community profile's name, which may also be "".
        return name.isEmpty() ? getClassicUser().getDisplayName() : name;
    }

    public synchronized boolean isAppleLogin() {
        return "apple".equals(mAccount.optString("login_service"));
    }

    /** Someone is signed in. */
    public synchronized boolean isValid() {
        // The user id alone decides; an account with a token but no "user_id" counts as nobody.
        return !getUserId().isEmpty();
    }

    /** The backend lets the account in (false while its email awaits confirmation, with double opt-in). */
    public synchronized boolean isAuthorized() {
        // A missing "authorized" counts as authorized; only an explicit false keeps the account
        // out.
        return mAccount.optBoolean("authorized", true);
    }

    /** Someone is signed in and has a community profile. */
    public synchronized boolean isValidClassicUser() {
        // "user" must be a JSON object; null or any other type counts as no profile.
        return isValid() && mAccount.optJSONObject("user") != null;
    }

    /** The community profile of the account; an empty one when there is none. */
    public synchronized GBUser getClassicUser() {
        JSONObject user = mAccount.optJSONObject("user");
        return new GBUser(user == null ? new JSONObject() : user);
    }
}
