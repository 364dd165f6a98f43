package com.obvizo.v2.core.common.utils.network;

/** The answer to a request of the V3 users API, signed with the user's token. */
public class HttpResultAuth extends HttpResult {

    public HttpResultAuth(int statusCode, byte[] body) {
        super(statusCode, body);
    }
}
