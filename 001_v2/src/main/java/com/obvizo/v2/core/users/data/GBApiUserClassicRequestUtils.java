package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters every request of the users API carries: the app, the device, and the user signed in. */
public final class GBApiUserClassicRequestUtils {

    private GBApiUserClassicRequestUtils() {
    }

    /** A new map of the common parameters, to which a request adds its own. */
    public static Map<String, String> getUserApiCommonParams() {
        // A new map on each call, so one request's additions never reach another's; LinkedHashMap
        // keeps the order the keys were put in.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("site_id", Settings.getWebzineid());
        params.put("device", StatsManager.getDeviceUdid());
        GBAppUser user = GBAppUser.instance();
        // Without a valid user the request carries no user_id or token.
        if (user.isValid()) {
            params.put("user_id", user.getUserId());
            params.put("token", user.getToken());
        }
        return params;
    }
}
