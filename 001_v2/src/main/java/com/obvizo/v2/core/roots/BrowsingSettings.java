package com.obvizo.v2.core.roots;

/**
 * How the app's sections are browsed (the settings' gbsettings.root.type).
 */
public final class BrowsingSettings {

    /**
     * Only constants; never instantiated.
     */
    private BrowsingSettings() {
    }

    /** The values of gbsettings.root.type. */
    public static final class GBBrowsingModeType {
        /**
         * The settings' own values of gbsettings.root.type, so they must stay spelled exactly this
         * way.
         */
        public static final String BROWSING_MODE_TABBAR = "tabbar";
        public static final String BROWSING_MODE_FLOATINGTABBAR = "floatingtabbar";

        private GBBrowsingModeType() {
        }
    }
}
