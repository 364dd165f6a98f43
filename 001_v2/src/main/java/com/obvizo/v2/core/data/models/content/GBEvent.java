package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/** An event of a feed; besides the common keys, "address" and "all_day". */
public class GBEvent extends GBItem {

    public GBEvent(JSONObject json) {
        super(json);
    }

    public String getAddress() {
        return mJson.optString("address");
    }

    public boolean isAllDay() {
        return mJson.optBoolean("all_day");
    }
}
