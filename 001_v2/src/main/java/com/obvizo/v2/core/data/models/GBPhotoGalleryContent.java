package com.obvizo.v2.core.data.models;

/** One photo of a detail page's gallery: its URL and the URL of its large version. */
public class GBPhotoGalleryContent {

    private final String mUrl;
    private final String mLargeUrl;

    /**
     * Both URLs are kept as given; neither falls back to the other when empty.
     */
    public GBPhotoGalleryContent(String url, String largeUrl) {
        mUrl = url;
        mLargeUrl = largeUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLargeUrl() {
        return mLargeUrl;
    }
}
