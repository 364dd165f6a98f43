package com.obvizo.v2.core.data.images.plugins;

import android.widget.ImageView;

/** Fades in an image that {@link com.obvizo.v2.core.data.images.GBImageLoader} has just loaded. */
public class FadeDisplayImagePlugin {

    private static final long FADE_DURATION_MS = 300;

    /** Called once the loaded image is set on the view; not for images taken from the cache. */
    public void onImageDisplayed(ImageView view) {
        // The view starts fully transparent and ends at alpha 1. Any alpha set on it before is
        // lost.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
    }
}
