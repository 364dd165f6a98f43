package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A font of the settings document: {"url", "fonttype", "size", "color", "colorgradient"}. An absent
 * node gives the empty font (no file, size 0, no colour).
 */
public class GBSettingsFont {

    private final String mUrl;
    private final String mFontType;
    private final int mSize;
    private final int mColor;
    private final GBSettingsGradient mColorGradient;

    public GBSettingsFont(JsonNode node) {
        mUrl = Settings.textOf(node.path("url"));
        mFontType = Settings.textOf(node.path("fonttype"));
        // asInt gives 0 for an absent size, which is how the empty font gets size 0.
        mSize = node.path("size").asInt();
        mColor = Settings.colorOf(node.path("color"));
        mColorGradient = new GBSettingsGradient(node.path("colorgradient"));
    }

    /** The font file's URL, "" for the system font. */
    public String getUrl() {
        return mUrl;
    }

    /** The font's family name, as CSS takes it. */
    public String getFontType() {
        return mFontType;
    }

    /** The text size, in sp. */
    public int getSize() {
        return mSize;
    }

    public int getColor() {
        return mColor;
    }

    /** A gradient over the text, used where it is enabled. */
    public GBSettingsGradient getColorGradient() {
        return mColorGradient;
    }

    /** The font's typeface: its file, else its family; the default one when neither is set. */
    public android.graphics.Typeface getTypeFace() {
        // An empty URL falls back to the family name, e.g. url "" with fonttype "serif" looks up
        // "serif".
        return com.obvizo.v2.core.data.content.DataManager.instance().getTypeface(mUrl.isEmpty() ? mFontType : mUrl);
    }
}
