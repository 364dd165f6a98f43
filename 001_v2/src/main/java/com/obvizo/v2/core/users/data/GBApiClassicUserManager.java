package com.obvizo.v2.core.users.data;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;

/** The sign-ins of the users API that end in a web page of the sign-in service (Apple). */
public class GBApiClassicUserManager {

    private static GBApiClassicUserManager sInstance;

    /**
     * Synchronized, so two threads asking at once still share one instance.
     */
    public static synchronized GBApiClassicUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiClassicUserManager();
        }
        return sInstance;
    }

    /**
     * Signs in with the state of a finished Apple sign-in: the backend answers the account it
     * made or found; needsUpdate turns true when that account still lacks its mandatory fields.
     */
    public void doAppleLoginWithState(Context context, Map<String, String> params, GBApiUserManager.GBApiUserListener listener,
                                      MutableLiveData<Boolean> needsUpdate) {
        // Added to the caller's map; the same "social" action as the Facebook and Twitter
        // sign-ins.
        params.put("service", "apple");
        GBApiUserManager.instance().request("social", params, null, answer -> {
            GBApiUserManager.instance().keepAccount(answer);
            // A missing needs_update reads false. setValue is allowed here because request answers
            // on the main thread.
            needsUpdate.setValue(answer.optBoolean("needs_update"));
            listener.onRequestSuccess();
        }, listener);
    }
}
