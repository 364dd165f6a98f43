package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * A video of a feed; besides the common keys (its player page is "url"): "length" (seconds),
 * "nb_views", "nb_comments", "comments_enabled", "comments_url", "comments_post_url",
 * "disqus_identifier", "disqus_url", "content_template" (the detail template's name) and "images".
 */
public class GBVideo extends GBItem {

    public GBVideo(JSONObject json) {
        super(json);
    }

    /** The length in seconds, 0 when unknown. */
    public int getLength() {
        // A value that is not a number also gives 0.
        return mJson.optInt("length", 0);
    }

    /** The length written m:ss, or h:mm:ss from an hour on. */
    public String getDuration() {
        int length = getLength();
        // Minutes are padded only from an hour on: 75 gives "1:15", 605 gives "10:05", 3725 gives
        // "1:02:05".
        return length >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", length / 3600, length / 60 % 60, length % 60)
                : String.format(Locale.US, "%d:%02d", length / 60, length % 60);
    }

    /** The view count, -1 when the feed gives none. */
    public int getNbViews() {
        // The default of -1 lets callers tell a missing count from zero views.
        return mJson.optInt("nb_views", -1);
    }

    public int getNbComments() {
        return mJson.optInt("nb_comments", 0);
    }

    public boolean isCommentsEnabled() {
        return mJson.optBoolean("comments_enabled");
    }

    public String getCommentsUrl() {
        return mJson.optString("comments_url");
    }

    public String getCommentsPostUrl() {
        return mJson.optString("comments_post_url");
    }

    public String getDisqusIdentifier() {
        return mJson.optString("disqus_identifier");
    }

    public String getDisqusUrl() {
        return mJson.optString("disqus_url");
    }

    public String getContentTemplate() {
        return mJson.optString("content_template");
    }

    public List<GBItemPhoto> getImages() {
        return GBItemPhoto.listFromJson(mJson.optJSONArray("images"));
    }

    @Override
    protected String tagValue(String key) {
        // Adds a [DURATION] tag for templates; every other tag is read from the item's keys.
        return key.equals("duration") ? getDuration() : super.tagValue(key);
    }
}
