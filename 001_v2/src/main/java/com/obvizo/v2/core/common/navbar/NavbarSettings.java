package com.obvizo.v2.core.common.navbar;

import static com.obvizo.v2.data.Settings.readBoolean;
import static com.obvizo.v2.data.Settings.readColor;
import static com.obvizo.v2.data.Settings.readInt;

/**
 * The navbar's settings, read by the name-to-key rule written at the top of
 * {@link com.obvizo.v2.data.Settings}: e.g. getGbsettingsSectionsNavbarButtoniconcolor(sectionId)
 * reads gbsettings.sections.&lt;sectionId&gt;.navbar.buttoniconcolor.
 */
public final class NavbarSettings {

    /**
     * Only static readers; no instances.
     */
    private NavbarSettings() {
    }

    /** The colour of the pull-to-refresh indicator of every list. */
    public static int getGbsettingsNavbarPulltorefresh() {
        // This has no section part: it reads gbsettings.navbar.pulltorefresh.
        return readColor("gbsettings", "navbar", "pulltorefresh");
    }

    public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
        return readColor("gbsettings", "sections", sectionId, "navbar", "buttoniconcolor");
    }

    /** 0: the navbar stays as it is; 1: translucent over the top of the content, opaque once scrolled. */
    public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
        // Only the value 1 counts in NavbarUtils.isNavbarTransparent. Any other value is treated
        // as 0.
        return readInt("gbsettings", "sections", sectionId, "navbar", "effect");
    }

    public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) {
        return readColor("gbsettings", "sections", sectionId, "navbar", "backgroundcolor");
    }

    public static int getGbsettingsSectionsNavbarTitlecolor(String sectionId) {
        return readColor("gbsettings", "sections", sectionId, "navbar", "titlecolor");
    }

    /** The navbar's height in dp; 0 for the default height. */
    public static int getGbsettingsSectionsNavbarHeight(String sectionId) {
        // In getCollapsedNavbarHeight any value of 0 or below falls back to the default dimension.
        return readInt("gbsettings", "sections", sectionId, "navbar", "height");
    }

    /** The navbar draws no background: the content shows through it. */
    public static boolean getGbsettingsSectionsNavbarTransparent(String sectionId) {
        return readBoolean("gbsettings", "sections", sectionId, "navbar", "transparent");
    }
}
