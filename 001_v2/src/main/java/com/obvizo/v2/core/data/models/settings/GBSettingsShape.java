package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.data.Settings;

import java.util.Locale;

/**
 * The corners of a cell or image in the settings document: {"type": "sharp" | "rounded",
 * "radius": dp}. An absent node, or another type, gives sharp corners.
 */
public class GBSettingsShape {

    /**
     * Not final because setType overrides the type read from the document.
     */
    private GBUIShape.ShapeType mType;
    private final float mRadius;

    public GBSettingsShape(JsonNode node) {
        // Locale.US keeps the upper-casing the same on every device locale. "rounded" or "Rounded"
        // match; anything else, empty included, gives sharp.
        boolean rounded = Settings.textOf(node.path("type")).toUpperCase(Locale.US).equals(GBUIShape.ShapeType.ROUNDED.name());
        mType = rounded ? GBUIShape.ShapeType.ROUNDED : GBUIShape.ShapeType.SHARP;
        // The radius is read whatever the type, so a sharp shape may still carry one.
        mRadius = (float) node.path("radius").asDouble();
    }

    public GBUIShape.ShapeType getType() {
        return mType;
    }

    public void setType(GBUIShape.ShapeType type) {
        mType = type;
    }

    /** The corner radius in dp (none for sharp corners). */
    public float getRadius() {
        return mRadius;
    }
}
