package com.obvizo.v2.core.data.models.content;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One content item of a feed, parsed from the backend's JSON. Every kind shares these keys:
 * <pre>
 *   id, unformatted_id (the item's id at its source, e.g. a YouTube id; defaults to id), type,
 *   subtype, title, author, author_avatar, date (ISO 8601, e.g. 2024-05-01T10:00:00Z), summary,
 *   description, url, distance (metres, for geolocated feeds),
 *   thumbnails {small, medium, large, xlarge}, subscriptions [ids], full_version (default true)
 * </pre>
 * The kind ({@link #fromJson}) is chosen by "type": article, video, user, event, photo, sound, map,
 * liveplus. Templates from the settings name the item's values as tags: {@code [KEY]} is replaced by
 * the item's value for the key {@code key} ({@code [TITLE]}, {@code [AUTHOR]}, {@code [DATE]}...).
 * An item goes into a Bundle as its kind and its JSON.
 */
public class GBItem implements Parcelable {

    /**
     * Reads in the order writeToParcel writes, kind then JSON; unreadable JSON gives an empty item
     * of the same kind instead of an exception.
     */
    public static final Creator<GBItem> CREATOR = new Creator<GBItem>() {
        @Override
        public GBItem createFromParcel(Parcel source) {
            String kind = source.readString();
            try {
                return create(kind, new JSONObject(source.readString()));
            } catch (JSONException e) {
                return create(kind, new JSONObject());
            }
        }

        @Override
        public GBItem[] newArray(int size) {
            return new GBItem[size];
        }
    };

    /**
     * Only uppercase letters, digits and underscores in brackets are tags; "[Title]" or "[a-b]"
     * stay as text.
     */
    private static final Pattern TAG = Pattern.compile("\\[([A-Z0-9_]+)\\]");

    /**
     * Every getter reads this JSON on each call, and toJson hands out this same object.
     */
    protected final JSONObject mJson;

    public GBItem() {
        this(new JSONObject());
    }

    public GBItem(JSONObject json) {
        mJson = json;
    }

    /** The item of the kind its "type" names; an unknown type gives a plain article. */
    public static GBItem fromJson(JSONObject json) {
        return create(json.optString("type"), json);
    }

    private static GBItem create(String kind, JSONObject json) {
        // A null kind is treated as empty, which gives an article.
        switch (kind == null ? "" : kind) {
            case "video":
                return new GBVideo(json);
            case "user":
                return new GBUser(json);
            case "event":
                return new GBEvent(json);
            case "photo":
                return new GBPhoto(json);
            case "sound":
                return new GBSound(json);
            case "map":
                return new GBMaps(json);
            case "liveplus":
                return new GBLivePlus(json);
            default:
                return new GBArticle(json);
        }
    }

    /** The word of this item's kind, as "type" names it. */
    private String kind() {
        // Must stay the inverse of create: a kind added there without its word here comes back
        // from a Parcel as an article.
        return this instanceof GBVideo ? "video" : this instanceof GBUser ? "user" : this instanceof GBEvent ? "event"
                : this instanceof GBPhoto ? "photo" : this instanceof GBSound ? "sound" : this instanceof GBMaps ? "map"
                : this instanceof GBLivePlus ? "liveplus" : "article";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind());
        dest.writeString(mJson.toString());
    }

    /** The items of this JSON array, in its order. */
    public static List<GBItem> listFromJson(JSONArray array) {
        List<GBItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (json != null) {
                    items.add(fromJson(json));
                }
            }
        }
        return items;
    }

    public String getId() {
        return mJson.optString("id");
    }

    public String getUnformattedId() {
        return mJson.optString("unformatted_id", getId());
    }

    public String getSubtype() {
        return mJson.optString("subtype");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getAuthor() {
        return mJson.optString("author");
    }

    public String getAuthorAvatarUrl() {
        return mJson.optString("author_avatar");
    }

    public String getUrl() {
        return mJson.optString("url");
    }

    /** The small thumbnail, else the next larger one. */
    public String getThumbnail() {
        return thumbnail("small", "medium", "large", "xlarge");
    }

    public String getLargeThumbnail() {
        return thumbnail("large", "xlarge", "medium", "small");
    }

    /** "ByDensity": screens of density 2 or more get the next larger size where there is one. */
    public String getMediumThumbnailByDensity() {
        // On a dense screen the order is large, medium, xlarge, small; otherwise medium, large,
        // small, xlarge. A density of exactly 2.0 counts as dense.
        return isDenseScreen() ? thumbnail("large", "medium", "xlarge", "small") : thumbnail("medium", "large", "small", "xlarge");
    }

    public String getLargeThumbnailByDensity() {
        return isDenseScreen() ? thumbnail("xlarge", "large", "medium", "small") : getLargeThumbnail();
    }

    public String getXLargeThumbnailByDensity() {
        return thumbnail("xlarge", "large", "medium", "small");
    }

    /** A premium item: one that names the subscriptions giving access to it. */
    public boolean isAvailableForSubscription() {
        return !getAvailableSubscriptions().isEmpty();
    }

    public List<String> getAvailableSubscriptions() {
        List<String> subscriptions = new ArrayList<>();
        JSONArray array = mJson.optJSONArray("subscriptions");
        // A missing array gives an empty list; entries that are not strings are turned into text.
        for (int i = 0; array != null && i < array.length(); i++) {
            subscriptions.add(array.optString(i));
        }
        return subscriptions;
    }

    /** False when the backend sent only a preview of a premium item. */
    public boolean isFullVersion() {
        // Defaults to true, so items from feeds without the key count as full.
        return mJson.optBoolean("full_version", true);
    }

    /**
     * The distance from the user's location, "850 m" or "1.2 km", or "0.5 mi" when miles is the unit
     * chosen in the settings list (SettingsListV3Fragment keeps it); "" when the feed gave none.
     */
    public String getDistanceString() {
        // Checked with has because a distance of 0 is a real value and gives "0 m".
        if (!mJson.has("distance")) {
            return "";
        }
        double metres = mJson.optDouble("distance", 0);
        // Any stored unit other than "MILES", or none, means metric.
        if ("MILES".equals(GBApplication.getAppContext().getSharedPreferences("classic_v3_settings", Context.MODE_PRIVATE)
                .getString("distance_unit", null))) {
            // One mile is 1609.344 m: 804.672 m gives "0.5 mi".
            return String.format(Locale.getDefault(), "%.1f mi", metres / 1609.344);
        }
        // Below 1000 m the metres are rounded (849.6 gives "850 m", but 999.6 gives "1000 m");
        // from 1000 on one decimal of km (1234 gives "1.2 km"). The default locale picks the
        // decimal mark.
        return metres < 1000 ? String.format(Locale.getDefault(), "%d m", Math.round(metres))
                : String.format(Locale.getDefault(), "%.1f km", metres / 1000);
    }

    /** How long ago the item's date was ("5 minutes ago"); "" without a date. */
    public String getAgoString() {
        Date date = getDate();
        // Measured against the device clock at one-minute resolution; a future date reads as "in 5
        // minutes".
        return date == null ? "" : DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** The template with each tag replaced by this item's value; a tag it has no value for is removed. */
    public String replaceTagsInString(String template) {
        if (template == null) {
            return "";
        }
        Matcher matcher = TAG.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // Keys are lowercased with Locale.ROOT so [TITLE] maps to "title" on every device
            // locale; quoteReplacement keeps "$" and "\" in values literal.
            matcher.appendReplacement(result, Matcher.quoteReplacement(tagValue(matcher.group(1).toLowerCase(Locale.ROOT))));
        }
        matcher.appendTail(result);
        // Only the ends are trimmed: "[AUTHOR] - [TITLE]" with no author gives "- Title".
        return result.toString().trim();
    }

    /** The subtitle line: the infos template of a widget or section filled with this item's values. */
    public String formatSubtitleWithInfosContentType(String infosContentType) {
        return replaceTagsInString(infosContentType);
    }

    /** The same for a template given with its section; the section's own template when it is empty. */
    public String formatSubtitleWithInfosContentType(String sectionId, String infosContentType) {
        return replaceTagsInString(infosContentType == null || infosContentType.isEmpty()
                ? Settings.getGbsettingsSectionsInfosContentType(sectionId) : infosContentType);
    }

    /** The body text: the text template of a widget filled with this item's values. */
    public String formatTextWithTextContentType(String textContentType) {
        return replaceTagsInString(textContentType);
    }

    /** The subtitle line of a section's list, from the section's infos template. */
    public String formatSubtitle(String sectionId) {
        return replaceTagsInString(Settings.getGbsettingsSectionsInfosContentType(sectionId));
    }

    /** The value of one tag: the date formatted for the reader, other values as the feed gave them. */
    protected String tagValue(String key) {
        if (key.equals("date")) {
            Date date = getDate();
            // The device locale's medium date style, not the feed's ISO text.
            return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        }
        Object value = mJson.opt(key);
        // Nested objects, arrays and JSON null give "" rather than their JSON text; numbers and
        // booleans are written with String.valueOf.
        return value == null || value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL
                ? "" : String.valueOf(value);
    }

    protected Date getDate() {
        return parseDate(mJson.optString("date"));
    }

    /** A date as the feed writes them (ISO 8601 in UTC); null when empty or unreadable. */
    protected static Date parseDate(String date) {
        // A null date would throw here; every caller passes an optString result, which is never
        // null.
        if (date.isEmpty()) {
            return null;
        }
        // A new formatter per call because SimpleDateFormat keeps parse state and is not meant to
        // be shared between threads. Offsets such as "+02:00" or fractional seconds give null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The Z is matched as plain text, so without this zone the time would be read in the
        // device's zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private String thumbnail(String... sizes) {
        JSONObject thumbnails = mJson.optJSONObject("thumbnails");
        if (thumbnails == null) {
            return "";
        }
        for (String size : sizes) {
            // A size given as "" counts as missing and the next one is tried.
            String url = thumbnails.optString(size);
            if (!url.isEmpty()) {
                return url;
            }
        }
        return "";
    }

    private static boolean isDenseScreen() {
        // Reads the system's display density, not the configuration of the calling screen.
        return Resources.getSystem().getDisplayMetrics().density >= 2;
    }

    /** The raw JSON of the item, for the stores that keep it (cache, favourites). */
    public JSONObject toJson() {
        // The same object, not a copy: changing it changes this item.
        return mJson;
    }
}
