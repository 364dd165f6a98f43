package com.obvizo.v2.core.data.images.models;

import android.graphics.Bitmap;

/** The outcome of one image load, handed to an {@link com.obvizo.v2.core.data.images.ImageFileListener}. */
public class GBImageResponse {

    private final ImageData mImageData;

    public GBImageResponse(ImageData imageData) {
        mImageData = imageData;
    }

    public ImageData getImageData() {
        return mImageData;
    }

    /** The image shown: the loaded one, or the default one (possibly none) in its place. */
    public static class ImageData {

        /**
         * Null when the default image stands in and there is none, so check it before setting it
         * on a view.
         */
        public final Bitmap mBitmap;

        /** True when the loader fell back to the default image instead of the URL's. */
        public final boolean mIsDefaultData;

        public ImageData(Bitmap bitmap, boolean isDefaultData) {
            mBitmap = bitmap;
            mIsDefaultData = isDefaultData;
        }
    }
}
