package com.obvizo.v2.core.data.models;

/** An entry of a navigation widget of the settings: a title, an icon and the link it opens. */
public class GBLinkNavigationElement {

    private final String mTitle;
    private final GBIconImage mIcon;
    private final GBLinkNavigation mLink;

    public GBLinkNavigationElement(String title, GBIconImage icon, GBLinkNavigation link) {
        mTitle = title;
        mIcon = icon;
        mLink = link;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The icon; null when the entry has none. */
    public GBIconImage getIcon() {
        return mIcon;
    }

    /** The colour of the icon, 0 when the entry has no icon. */
    public int getIconColor() {
        return mIcon == null ? 0 : mIcon.getColor();
    }

    public GBLinkNavigation getLink() {
        return mLink;
    }
}
