package com.obvizo.v2.core.data.models;

import org.json.JSONObject;

/**
 * One switch of the push settings: {"id", "category", "sub_section_id", "enabled"}. The settings of a
 * category without a sub-section is that category's master switch.
 */
public class GBPushSetting {

    private final String mId;
    private final String mCategory;
    private final String mSubSectionId;
    private final boolean mEnabled;

    public GBPushSetting(JSONObject json) {
        mId = json.optString("id");
        mCategory = json.optString("category");
        // isNull is true for a missing key and for JSON null, so both give null here, which keeps
        // a master switch apart from an empty sub-section id.
        mSubSectionId = json.isNull("sub_section_id") ? null : json.optString("sub_section_id");
        // A missing "enabled" counts as off.
        mEnabled = json.optBoolean("enabled");
    }

    public String getId() {
        return mId;
    }

    public String getCategory() {
        return mCategory;
    }

    /** The sub-section it is for; null for a category's master switch. */
    public String getSubSectionId() {
        return mSubSectionId;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
