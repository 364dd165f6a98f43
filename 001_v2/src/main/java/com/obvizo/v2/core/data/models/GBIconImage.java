package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

/** An icon of the settings: its image and the colour it is tinted with (unless the image is coloured). */
public class GBIconImage {

    private final GBSettingsImage mImage;
    private final int mColor;

    /**
     * Both values are final, so one instance can be shared between entries without one changing
     * another's icon.
     */
    public GBIconImage(GBSettingsImage image, int color) {
        mImage = image;
        mColor = color;
    }

    public GBSettingsImage getImage() {
        return mImage;
    }

    public int getColor() {
        return mColor;
    }
}
