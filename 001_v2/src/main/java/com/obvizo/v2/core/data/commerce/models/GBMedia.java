package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONObject;

import java.util.Locale;

/**
 * An image of the backend (a user's avatar...): {"id", "url", "formats": {"square", "wide",
 * "portrait"}}, one URL per crop, and "url" for the original.
 */
public class GBMedia extends AbsCommerceBaseModel {

    private final JSONObject mJson;

    public GBMedia(JSONObject json) {
        super();
        id = json.optString("id");
        mJson = json;
    }

    /**
     * The URL of this crop, else the original. The backend serves one size per crop, so the size
     * asked for is the same for all.
     */
    public String getMediaUrl(SettingsConstants.ThumbFormat format, CommonConstants.ImageSize size) {
        JSONObject formats = mJson.optJSONObject("formats");
        // The crop's key is the format's enum name in lower case (SQUARE reads "square").
        // Locale.ROOT keeps locales such as Turkish from changing the letter i.
        String url = formats == null ? "" : formats.optString(format.name().toLowerCase(Locale.ROOT));
        // A missing or empty crop falls back to the original; the result is "" when there is
        // neither.
        return url.isEmpty() ? mJson.optString("url") : url;
    }
}
