package com.obvizo.v2.core.data.models;

/**
 * One of the app's own icons, named by its key ("all_day", "location", "list", "map_button"...),
 * drawn in a colour; {@link com.obvizo.v2.core.data.content.DataManager#getSettingsIcon} gives its
 * bitmap.
 */
public class GBIcon {

    private String mIconKey;
    private int mColor;

    /**
     * The no-argument form gives an empty key and colour 0, so the icon keeps its own colours.
     */
    public GBIcon() {
        this("", 0);
    }

    public GBIcon(String iconKey, int color) {
        mIconKey = iconKey;
        mColor = color;
    }

    public String getIconKey() {
        return mIconKey;
    }

    public void setIconKey(String iconKey) {
        mIconKey = iconKey;
    }

    /** The colour the icon is tinted with; 0 keeps its own colours. */
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
