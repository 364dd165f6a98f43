package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/** A live radio programme of a feed; "song_image" is the cover of the song on air. */
public class GBLivePlus extends GBItem {

    public GBLivePlus(JSONObject json) {
        super(json);
    }

    public String getSongImage() {
        return mJson.optString("song_image");
    }
}
