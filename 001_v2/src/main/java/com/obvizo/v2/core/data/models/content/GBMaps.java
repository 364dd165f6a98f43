package com.obvizo.v2.core.data.models.content;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * A place of a map feed; besides the common keys, "address", "latitude", "longitude", "pin_icon_url"
 * and "pin_icon_color" (#RRGGBB).
 */
public class GBMaps extends GBItem {

    public GBMaps(JSONObject json) {
        super(json);
    }

    public String getAddress() {
        return mJson.optString("address");
    }

    public float getLatitude() {
        // A missing coordinate gives 0, itself a valid position, so absence cannot be told apart
        // from it here.
        return (float) mJson.optDouble("latitude", 0);
    }

    public float getLongitude() {
        return (float) mJson.optDouble("longitude", 0);
    }

    public String getPinIconUrl() {
        return mJson.optString("pin_icon_url");
    }

    /** The pin's colour, 0 (none) when absent or unreadable. */
    public int getPinIconColor() {
        try {
            // An empty or malformed value throws; both exceptions map to 0, which is also fully
            // transparent in ARGB.
            return Color.parseColor(mJson.optString("pin_icon_color"));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return 0;
        }
    }
}
