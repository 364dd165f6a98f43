package com.obvizo.v2.core.geopush;

import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the push API asks of each request. */
public final class PushAPIUtils {

    private PushAPIUtils() {
    }

    /** The headers naming the app and, when someone is signed in, carrying the user's token. */
    public static Map<String, String> getAuthHeaders() {
        // LinkedHashMap keeps the headers in insertion order: site id first, then Authorization.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Site-Id", Settings.getWebzineid());
        // Without a valid user the request carries the site id only.
        if (GBAppUser.instance().isValid()) {
            headers.put("Authorization", "Bearer " + GBAppUser.instance().getToken());
        }
        return headers;
    }
}
