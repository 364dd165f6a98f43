package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.data.models.content.GBUser;

import org.json.JSONObject;

/**
 * The person using the app: the account signed in, as the backend's users API describes it
 * ({"user_id", "login", "email", "display_name", "login_service", "user": the community profile,
 * see {@link GBUser}}), or nobody (an empty account).
 */
public class GBAppUser {

    private static GBAppUser sInstance;

    private JSONObject mAccount = new JSONObject();

    private GBAppUser() {
    }

    public static synchronized GBAppUser instance() {
        if (sInstance == null) {
            sInstance = new GBAppUser();
        }
        return sInstance;
    }

    /** The account signed in; an empty object when the user signs out. */
    public synchronized void setAccount(JSONObject account) {
        mAccount = account == null ? new JSONObject() : account;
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
        return name.isEmpty() ? getClassicUser().getDisplayName() : name;
    }

    public synchronized boolean isAppleLogin() {
        return "apple".equals(mAccount.optString("login_service"));
    }

    /** Someone is signed in. */
    public synchronized boolean isValid() {
        return !getUserId().isEmpty();
    }

    /** Someone is signed in and has a community profile. */
    public synchronized boolean isValidClassicUser() {
        return isValid() && mAccount.optJSONObject("user") != null;
    }

    /** The community profile of the account; an empty one when there is none. */
    public synchronized GBUser getClassicUser() {
        JSONObject user = mAccount.optJSONObject("user");
        return new GBUser(user == null ? new JSONObject() : user);
    }
}
