package com.obvizo.v2.core.data.models;

/** A titled link of the settings (a footer link of the subscription page...). */
public class GBLink {

    private final String mTitle;
    private final GBLinkNavigation mLinkNavigation;

    /**
     * Both values are final; the navigation alone decides where a tap on the title leads.
     */
    public GBLink(String title, GBLinkNavigation linkNavigation) {
        mTitle = title;
        mLinkNavigation = linkNavigation;
    }

    public String getTitle() {
        return mTitle;
    }

    public GBLinkNavigation getLinkNavigation() {
        return mLinkNavigation;
    }
}
