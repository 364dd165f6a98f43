package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.util.Date;

/**
 * A live radio programme of a feed; "song_image" is the cover of the song on air, "start_date" and
 * "end_date" (ISO 8601 as "date") its time on air.
 */
public class GBLivePlus extends GBItem {

    public GBLivePlus(JSONObject json) {
        super(json);
    }

    public String getSongImage() {
        return mJson.optString("song_image");
    }

    /** Null when the feed gives none. */
    public Date getStartDate() {
        // Unlike an event's dates there is no fallback to the item's date, so callers must handle
        // null.
        return parseDate(mJson.optString("start_date"));
    }

    /** Null when the feed gives none. */
    public Date getEndDate() {
        return parseDate(mJson.optString("end_date"));
    }
}
