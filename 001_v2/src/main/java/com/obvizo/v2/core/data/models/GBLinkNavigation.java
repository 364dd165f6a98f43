package com.obvizo.v2.core.data.models;

/**
 * Where a link of the settings leads: a section of the app, a URL, or an action. The settings name
 * its type with a word: "section", "url" or "logout".
 */
public class GBLinkNavigation {

    public enum GBLinkNavigationType {
        GBLINK_TYPE_SECTION,
        GBLINK_TYPE_URL,
        GBLINK_TYPE_ACTION_LOGOUT
    }

    private final GBLinkNavigationType mType;
    private final String mUrl;
    private final String mSectionid;

    /** @param type the settings' word for the type; a link without one leads to its section, else to its URL */
    public GBLinkNavigation(String type, String url, String sectionid) {
        mUrl = url;
        mSectionid = sectionid;
        // Type words are compared exactly, so "URL" or "Logout" count as unknown words.
        if ("logout".equals(type)) {
            mType = GBLinkNavigationType.GBLINK_TYPE_ACTION_LOGOUT;
        } else if ("url".equals(type) || (!"section".equals(type) && (sectionid == null || sectionid.isEmpty()))) {
            mType = GBLinkNavigationType.GBLINK_TYPE_URL;
        } else {
            mType = GBLinkNavigationType.GBLINK_TYPE_SECTION;
        }
    }

    public GBLinkNavigationType getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSectionid() {
        return mSectionid;
    }
}
