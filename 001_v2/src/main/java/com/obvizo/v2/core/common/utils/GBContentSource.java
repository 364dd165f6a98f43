package com.obvizo.v2.core.common.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where a section's, subsection's or widget's items come from: the feed's URL and the parameters
 * of its request. In the settings document: {"url": ..., "params": {name: value, ...}, "geoloc":
 * true|false}; the parameters are the feed's own query parameters, written as the feed wants them
 * (e.g. "category_index"), their values URL-safe; "[SORT]" and "[GROUP]" in them are filled by the
 * caller with the sorting and the group ids.
 *
 * <p>A source built over a parent (a widget over its section, a subsection over its section) takes
 * the parent's URL where it has none, the parent's parameters overridden by its own, and the
 * parent's geoloc flag where it has none.
 */
public class GBContentSource {

    private static final String PERPAGE = "perpage";

    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final boolean mGeoloc;

    /**
     * @param node   the content source's object of the settings document (absent: nothing of its own)
     * @param parent the source it completes, or null
     */
    public GBContentSource(JsonNode node, GBContentSource parent) {
        String url = Settings.textOf(node.path("url"));
        // An empty URL takes the parent's. If the parent's is empty too, isValid is false.
        mUrl = url.isEmpty() && parent != null ? parent.mUrl : url;
        if (parent != null) {
            // The parent's parameters go in first and own ones overwrite them. The LinkedHashMap
            // keeps the parent's order, e.g. parent {a=1, b=2} with own {b=3, c=4} gives a=1, b=3,
            // c=4.
            mParams.putAll(parent.mParams);
        }
        Iterator<Map.Entry<String, JsonNode>> params = node.path("params").fields();
        while (params.hasNext()) {
            Map.Entry<String, JsonNode> param = params.next();
            mParams.put(param.getKey(), param.getValue().asText());
        }
        JsonNode geoloc = node.path("geoloc");
        // A missing flag takes the parent's, or false when there is no parent.
        mGeoloc = geoloc.isMissingNode() && parent != null ? parent.mGeoloc : geoloc.asBoolean();
    }

    /** Whether there is a feed to request. */
    public boolean isValid() {
        return !mUrl.isEmpty();
    }

    public String getUrl() {
        return mUrl;
    }

    /** The request's parameters, by name; the map itself (a change changes the request). */
    public Map<String, String> getParams() {
        return mParams;
    }

    /** Whether the request carries the user's location. */
    public boolean useGeoloc() {
        return mGeoloc;
    }

    public boolean hasPerpageValue() {
        return mParams.containsKey(PERPAGE);
    }

    /** Sets how many items the feed gives per page. */
    public void setPerpageValue(int perpage) {
        // An existing perpage is overwritten in its place in the parameter order.
        mParams.put(PERPAGE, String.valueOf(perpage));
    }

    /** The request: the URL, then "?" and the parameters as name=value joined by "&amp;". */
    public String getRequestString() {
        StringBuilder request = new StringBuilder(mUrl);
        // A URL that already has a query goes on with "&", e.g. "feed?lang=en" with perpage=10
        // gives "feed?lang=en&perpage=10".
        char separator = mUrl.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // Names and values are appended as they are, without encoding.
            request.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return request.toString();
    }

    /** The request with no sorting asked: a "[SORT]" left in it is emptied. */
    public String getRequestStringWithSortReplacement() {
        // Every "[SORT]" is emptied, e.g. "sort=[SORT]" becomes "sort=".
        return getRequestString().replace("[SORT]", "");
    }
}
