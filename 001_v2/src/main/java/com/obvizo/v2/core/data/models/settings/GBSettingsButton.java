package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A button's look in the settings document: {"titlecolor", "titlefont", "bordercolor",
 * "background": {"color", "colorgradient"}}. An absent node gives the empty look (no colours).
 */
public class GBSettingsButton {

    private final int mTitleColor;
    private final GBSettingsFont mTitleFont;
    private final int mBorderColor;
    private final Background mBackground;

    /**
     * path never returns null: a missing key gives a missing node, so each part takes its empty
     * value instead of throwing.
     */
    public GBSettingsButton(JsonNode node) {
        mTitleColor = Settings.colorOf(node.path("titlecolor"));
        mTitleFont = new GBSettingsFont(node.path("titlefont"));
        mBorderColor = Settings.colorOf(node.path("bordercolor"));
        mBackground = new Background(node.path("background"));
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public GBSettingsFont getTitleFont() {
        return mTitleFont;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public Background getBackground() {
        return mBackground;
    }

    /** The button's fill: a colour, or a gradient where that is enabled. */
    public static class Background {

        private final int mColor;
        private final GBSettingsGradient mColorGradient;

        /**
         * The same holds one level down, so a button with no "background" gets no colour and a
         * disabled gradient.
         */
        Background(JsonNode node) {
            mColor = Settings.colorOf(node.path("color"));
            mColorGradient = new GBSettingsGradient(node.path("colorgradient"));
        }

        public int getColor() {
            return mColor;
        }

        public GBSettingsGradient getColorGradient() {
            return mColorGradient;
        }
    }
}
