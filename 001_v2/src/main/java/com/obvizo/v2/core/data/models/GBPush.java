package com.obvizo.v2.core.data.models;

import android.content.Context;
import android.text.format.DateUtils;

import org.json.JSONObject;

/**
 * A push notification the user received, from the backend's list: {"message", "date" (epoch
 * seconds), "section_id", "item_id", "url"}; tapping it opens the section (and item) or the URL.
 */
public class GBPush {

    private final String mMessage;
    private final long mDate;
    private final String mSectionId;
    private final String mItemId;
    private final String mUrl;

    public GBPush(JSONObject json) {
        // optString gives "" for a missing key, so no string here is null; a missing date gives 0.
        mMessage = json.optString("message");
        mDate = json.optLong("date");
        mSectionId = json.optString("section_id");
        mItemId = json.optString("item_id");
        mUrl = json.optString("url");
    }

    public String getMessage() {
        return mMessage;
    }

    /** The date and time it was sent, as the device writes them. */
    public String getFormattedDate(Context context) {
        // The date is in seconds and formatDateTime takes milliseconds: 1700000000 becomes
        // 1700000000000, held in a long.
        return DateUtils.formatDateTime(context, mDate * 1000, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getUrl() {
        return mUrl;
    }
}
