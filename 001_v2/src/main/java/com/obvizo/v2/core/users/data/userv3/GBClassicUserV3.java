/*
 * Copies one V3 user account out of its JSON once, in the constructor, into final fields. The
 * getters only return those fields, so the object never changes afterwards.
 */
package com.obvizo.v2.core.users.data.userv3;

import com.obvizo.v2.core.data.commerce.models.GBMedia;

import org.json.JSONObject;

/**
 * A user account of the V3 users API: {"id", "first_name", "last_name", "email", "display_name",
 * "picture" (a {@link GBMedia})}. Without JSON, an account with nothing in it.
 */
public class GBClassicUserV3 {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String displayName;
    private final GBMedia picture;

    public GBClassicUserV3() {
        this(new JSONObject());
    }

    public GBClassicUserV3(JSONObject json) {
        // isNull is true both for a missing key and for a JSON null, so either case gives Java
        // null rather than a string. Other values are turned into text, so "id": 42 gives "42".
        id = json.isNull("id") ? null : json.optString("id");
        firstName = json.isNull("first_name") ? null : json.optString("first_name");
        lastName = json.isNull("last_name") ? null : json.optString("last_name");
        email = json.isNull("email") ? null : json.optString("email");
        displayName = json.isNull("display_name") ? null : json.optString("display_name");
        // A picture that is absent or is not an object leaves picture null, so callers must check
        // it before use.
        JSONObject media = json.optJSONObject("picture");
        picture = media == null ? null : new GBMedia(media);
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public GBMedia getPicture() {
        return picture;
    }
}
