package com.obvizo.v2;

/**
 * Constants shared across the app's parts.
 */
public final class CommonConstants {

    /**
     * The start of the app's own links; a query follows, e.g. {@code DEEP_LINKING_CUSTOM_SCHEME +
     * "section=" + sectionId}.
     */
    public static final String DEEP_LINKING_CUSTOM_SCHEME = "obvizov2://open?";

    /** The shared preferences file of the statistics (prefixed by the sandbox directory prefix). */
    public static final String STAT_SHARED_PREFERENCES = "stats";

    /**
     * Holds only constants; the private constructor keeps the class from being instantiated.
     */
    private CommonConstants() {
    }

    /** The size an image is asked for. */
    public enum ImageSize {
        QUARTERSCREEN_WIDTH
    }

    /** A minimal list's cells: a colour palette, or the item's picture. */
    public enum MinimalMode {
        COLOR,
        PICTURE
    }
}
