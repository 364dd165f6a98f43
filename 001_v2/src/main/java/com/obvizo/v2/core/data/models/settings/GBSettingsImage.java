package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * An image of the settings document: {"imageurl", "colored"}; a colored image is shown as it is,
 * another one is tinted by its caller. An absent node gives the invalid image.
 */
public class GBSettingsImage {

    private final String mImageUrl;
    private final boolean mColored;

    public GBSettingsImage(JsonNode node) {
        mImageUrl = Settings.textOf(node.path("imageurl"));
        // An absent "colored" reads false, so the image is tinted by default.
        mColored = node.path("colored").asBoolean();
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isColored() {
        return mColored;
    }

    /** Whether there is an image to show. */
    public boolean isValid() {
        // An empty URL, as from an absent node, counts as no image.
        return !mImageUrl.isEmpty();
    }
}
