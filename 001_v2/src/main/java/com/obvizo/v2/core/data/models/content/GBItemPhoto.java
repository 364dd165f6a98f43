package com.obvizo.v2.core.data.models.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One image of an item's gallery: {"id", "url", "large_url"}. */
public class GBItemPhoto {

    private final String mId;
    private final String mUrl;
    private final String mLargeUrl;

    public GBItemPhoto(JSONObject json) {
        mId = json.optString("id");
        mUrl = json.optString("url");
        // large_url falls back to url only when the key is missing; a large_url of "" stays "".
        mLargeUrl = json.optString("large_url", mUrl);
    }

    /** The images of a JSON array, in its order; an empty list when there is none. */
    static List<GBItemPhoto> listFromJson(JSONArray array) {
        List<GBItemPhoto> photos = new ArrayList<>();
        // A null array gives an empty list; entries that are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                photos.add(new GBItemPhoto(json));
            }
        }
        return photos;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLargeUrl() {
        return mLargeUrl;
    }
}
