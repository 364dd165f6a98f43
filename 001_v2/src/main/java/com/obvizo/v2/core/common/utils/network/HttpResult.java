package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The answer to one HTTP request: its status code (0 when no answer came) and its body. */
public class HttpResult {

    private final int mStatusCode;
    private final byte[] mBody;

    public HttpResult(int statusCode, byte[] body) {
        mStatusCode = statusCode;
        mBody = body == null ? new byte[0] : body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /** The request succeeded: a 2XX status. */
    public boolean is2XX() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }

    /** The body of the answer, read from its start. */
    public InputStream getDownloadStream() {
        return new ByteArrayInputStream(mBody);
    }
}
