package com.obvizo.v2.modules.classicV3.interfaces;

import com.obvizo.v2.core.common.utils.network.HttpResultAuth;

import java.util.Map;

/** A GET signed with the V3 user's token (renewed first when it has expired). */
public interface IClassicV3AuthJWTRequest {

    /**
     * The caller sets the timeout and the retry count. The caller's headers go along with the
     * user's token.
     */
    HttpResultAuth get(String url, Map<String, String> headers, Map<String, String> params, int timeout, int retries);
}
