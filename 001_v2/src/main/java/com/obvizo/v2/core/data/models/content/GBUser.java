package com.obvizo.v2.core.data.models.content;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member of the community, from the users feeds, and the signed-in user's own account. Besides the
 * common keys (the member's name is "title"): "description", "location", "latitude", "longitude",
 * "photo", "allow_contact", "has_password", "social" ([{"service", "url"}]) and "attributes" (the
 * profile fields' values by field id).
 */
public class GBUser extends GBItem {

    public GBUser(JSONObject json) {
        super(json);
    }

    public String getDisplayName() {
        // The name is read from "title", the key every kind shares.
        return getTitle();
    }

    public String getDescription() {
        return mJson.optString("description");
    }

    public String getLocation() {
        return mJson.optString("location");
    }

    /** The place the member gave, as the signup's social step prefills it. */
    public String getLocalization() {
        // The same value as getLocation.
        return getLocation();
    }

    public float getLatitude() {
        // A missing coordinate gives 0.
        return (float) mJson.optDouble("latitude", 0);
    }

    public float getLongitude() {
        return (float) mJson.optDouble("longitude", 0);
    }

    public String getUrlPhoto() {
        return mJson.optString("photo");
    }

    public String getProfilePictureUrl() {
        // The same value as getUrlPhoto.
        return getUrlPhoto();
    }

    public boolean isAllowContact() {
        return mJson.optBoolean("allow_contact");
    }

    /**
     * The same value as isAllowContact.
     */
    public boolean getAllowUser() {
        return isAllowContact();
    }

    public boolean hasPassword() {
        // A missing key counts as no password.
        return mJson.optBoolean("has_password");
    }

    public int getSocialAccountCount() {
        JSONArray social = mJson.optJSONArray("social");
        // Counts every entry, including ones that are not objects, for which getSocialService
        // gives "".
        return social == null ? 0 : social.length();
    }

    /** The service ("facebook", "twitter"...) of the index-th social account. */
    public String getSocialService(int index) {
        JSONArray social = mJson.optJSONArray("social");
        // An index out of range or a non-object entry gives "".
        JSONObject account = social == null ? null : social.optJSONObject(index);
        return account == null ? "" : account.optString("service");
    }

    /** The page of the member's account on this service; "" when the member has none there. */
    public String getSocialServiceURL(String service) {
        JSONArray social = mJson.optJSONArray("social");
        for (int i = 0; social != null && i < social.length(); i++) {
            JSONObject account = social.optJSONObject(i);
            // Services match regardless of case; when several accounts share a service, the first
            // one wins.
            if (account != null && account.optString("service").equalsIgnoreCase(service)) {
                return account.optString("url");
            }
        }
        return "";
    }

    public String getAccountUrlWithSocialService(String service) {
        return getSocialServiceURL(service);
    }

    /** The value of one profile field; "" when the member left it empty. */
    public String getInternAttribWithId(String fieldId) {
        JSONObject attributes = mJson.optJSONObject("attributes");
        // A missing field and a missing "attributes" object both give "".
        return attributes == null ? "" : attributes.optString(fieldId);
    }

    /** A copy of every profile field's value, by field id; null when the member has none. */
    public JSONObject getInternAttribsJson() {
        JSONObject attributes = mJson.optJSONObject("attributes");
        try {
            // Copied through its text, so changes to the result never reach this member's JSON.
            return attributes == null ? null : new JSONObject(attributes.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
