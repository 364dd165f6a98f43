package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link is opened from: the context to start screens from, the link's URL, the section it
 * belongs to, and whether it was tapped inside a web page or elsewhere in a section.
 */
public class GBLinkContextBundle {

    /**
     * A RootActivity shows the section in place. Any other Activity starts a screen, and a context
     * that is not an Activity gets FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context mContext;
    /**
     * Null when a section is opened by id alone, as navigateToHome and openSectionNavigation do.
     */
    private final String mUrl;
    /**
     * Null when the first section is opened through navigateToHome.
     */
    private final String mSectionId;
    private final boolean mFromWebview;

    /**
     * Private, so that only the two factories can build it and each fixes mFromWebview.
     */
    private GBLinkContextBundle(Context context, String url, String sectionId, boolean fromWebview) {
        mContext = context;
        mUrl = url;
        mSectionId = sectionId;
        mFromWebview = fromWebview;
    }

    /** A link tapped in a section's screen (a cell, a button, a widget). */
    public static GBLinkContextBundle createSectionContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context, url, sectionId, false);
    }

    /** A link tapped inside a web page the app shows. */
    public static GBLinkContextBundle createWebviewContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context, url, sectionId, true);
    }

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public boolean isFromWebview() {
        return mFromWebview;
    }
}
