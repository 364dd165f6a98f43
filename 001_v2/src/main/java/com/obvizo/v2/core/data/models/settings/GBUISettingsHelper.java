package com.obvizo.v2.core.data.models.settings;

import com.obvizo.gbuikit.styles.GBUIShape;

/**
 * Turns the settings' UI models into the UI kit's.
 */
public final class GBUISettingsHelper {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final GBUISettingsHelper INSTANCE = new GBUISettingsHelper();

    private GBUISettingsHelper() {
    }

    /** The UI kit's shape of these settings. */
    public GBUIShape buildGBUIShape(GBSettingsShape shape) {
        // The radius goes through unchanged, whatever the type.
        return new GBUIShape(shape.getType(), shape.getRadius());
    }
}
