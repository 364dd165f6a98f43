// Stand-in for Firebase Cloud Messaging's instance id (com.google.firebase.iid; the push service is
// not reachable here): this device's push token, made on the device (a random id) when first asked;
// no push is ever delivered.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private final String mToken = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public String getToken() {
        // This is never null, unlike Firebase's before a token exists.
        return mToken;
    }
}
