package com.obvizo.v2.core.common.utils.network;

import android.net.Uri;

/** A file the user picked (a photo...) to send to the backend. */
public class GBFileToUpload {

    private final Uri mUri;

    public GBFileToUpload(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
