package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.util.Date;

/**
 * An event of a feed; besides the common keys, "address", "all_day", "start_date" and "end_date"
 * (ISO 8601 as "date"; the start defaults to "date", the end to the start).
 */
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

    public Date getStartDate() {
        Date start = parseDate(mJson.optString("start_date"));
        // A missing or unreadable start falls back to the item's date, which may itself be null.
        return start != null ? start : getDate();
    }

    public Date getEndDate() {
        Date end = parseDate(mJson.optString("end_date"));
        // Without an end the event lasts no time: its end equals its start.
        return end != null ? end : getStartDate();
    }
}
