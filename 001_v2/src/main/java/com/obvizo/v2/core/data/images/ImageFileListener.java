package com.obvizo.v2.core.data.images;

import com.obvizo.v2.core.data.images.models.GBImageResponse;

/**
 * Told of one image load of {@link GBImageLoader}, on the main thread: once when it starts, then
 * once with the loaded image or, when the URL is empty or can't be read, with the default image.
 */
public interface ImageFileListener {

    void onImageFileLoadStarted();

    void onImageFileLoadSuccess(GBImageResponse response);

    /**
     * Gets the default image with mIsDefaultData true, and its bitmap may be null when there is no
     * default.
     */
    void onImageFileLoadFailed(GBImageResponse response);
}
