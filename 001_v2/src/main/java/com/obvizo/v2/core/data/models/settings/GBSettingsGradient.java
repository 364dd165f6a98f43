package com.obvizo.v2.core.data.models.settings;

import android.graphics.drawable.GradientDrawable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A two-colour gradient of the settings document: {"enabled", "startcolor", "endcolor", "angle"};
 * the angle in degrees, counter-clockwise from left-to-right, by steps of 45. An absent node gives
 * a disabled gradient.
 */
public class GBSettingsGradient {

    /** The orientations by angle, 0, 45, 90... degrees. */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};

    private final boolean mEnabled;
    private final int mStartColor;
    private final int mEndColor;
    private final int mAngle;

    public GBSettingsGradient(JsonNode node) {
        // An absent "enabled" reads false, so a missing gradient is never used where enabled is
        // checked.
        mEnabled = node.path("enabled").asBoolean();
        mStartColor = Settings.colorOf(node.path("startcolor"));
        mEndColor = Settings.colorOf(node.path("endcolor"));
        // An absent angle reads 0, which maps to LEFT_RIGHT.
        mAngle = node.path("angle").asInt();
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public int getStartColor() {
        return mStartColor;
    }

    public int getEndColor() {
        return mEndColor;
    }

    public int getAngle() {
        return mAngle;
    }

    /** A drawable painting this gradient. */
    public GradientDrawable generateDrawable() {
        // Brings negative angles into 0..359 before dividing, so the index stays within the eight
        // orientations. For example, -45 gives 315 and step 7 (TL_BR). 100 gives step 2
        // (BOTTOM_TOP), so angles between steps round down.
        int step = ((mAngle % 360 + 360) % 360) / 45;
        // Builds the drawable whatever mEnabled says.
        return new GradientDrawable(ORIENTATIONS[step], new int[]{mStartColor, mEndColor});
    }
}
