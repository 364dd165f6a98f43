package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A text field's look in the settings document: {"backgroundcolor", "bordercolor", "iconcolor",
 * "textfont", "placeholderfont", "lefticon", "righticon", "focus": {...}, "complete": {...}}. The
 * focus and complete objects give the field's look while it is edited and once it is filled, with
 * the same keys; where one is absent the field keeps its plain look. The icons are keys of the
 * app's icon set ("" for none).
 */
public class GBSettingsField {

    private final int mBackgroundColor;
    private final int mBorderColor;
    private final int mIconColor;
    private final GBSettingsFont mTextFont;
    private final GBSettingsFont mPlaceholderFont;
    /**
     * Not final, unlike the other fields, because setIconsKey replaces the keys read from the
     * document.
     */
    private String mLeftIconKey;
    private String mRightIconKey;
    private final GBSettingsField mFocus;
    private final GBSettingsField mComplete;

    public GBSettingsField(JsonNode node) {
        // A state that is absent or not an object falls back to the field's own node, so getFocus
        // and getComplete then repeat the plain look rather than being null.
        this(node, node.path("focus").isObject() ? node.path("focus") : node,
                node.path("complete").isObject() ? node.path("complete") : node);
    }

    private GBSettingsField(JsonNode node, JsonNode focus, JsonNode complete) {
        mBackgroundColor = Settings.colorOf(node.path("backgroundcolor"));
        mBorderColor = Settings.colorOf(node.path("bordercolor"));
        mIconColor = Settings.colorOf(node.path("iconcolor"));
        mTextFont = new GBSettingsFont(node.path("textfont"));
        mPlaceholderFont = new GBSettingsFont(node.path("placeholderfont"));
        mLeftIconKey = Settings.textOf(node.path("lefticon"));
        mRightIconKey = Settings.textOf(node.path("righticon"));
        // States are built with null states of their own, so nesting stops at one level, and only
        // a state returns null from getFocus and getComplete.
        mFocus = focus == null ? null : new GBSettingsField(focus, null, null);
        mComplete = complete == null ? null : new GBSettingsField(complete, null, null);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public GBSettingsFont getTextFont() {
        return mTextFont;
    }

    public GBSettingsFont getPlaceholderFont() {
        return mPlaceholderFont;
    }

    /** Sets the icons shown at the field's start and end, by their keys ("" for none). */
    public void setIconsKey(String leftIconKey, String rightIconKey) {
        mLeftIconKey = leftIconKey;
        mRightIconKey = rightIconKey;
    }

    /** The look while the field is edited; null on a state itself. */
    public GBSettingsField getFocus() {
        return mFocus;
    }

    /** The look once the field is filled; null on a state itself. */
    public GBSettingsField getComplete() {
        return mComplete;
    }
}
