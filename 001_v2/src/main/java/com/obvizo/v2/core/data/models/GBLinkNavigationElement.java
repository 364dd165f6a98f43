package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

/** An entry of a navigation widget of the settings: a title, an icon and the link it opens. */
public class GBLinkNavigationElement {

    private final String mTitle;
    private final GBIconImage mIcon;
    private final GBLinkNavigation mLink;
    /**
     * These four are set only by the longer constructor; the short one leaves them null, false and
     * null.
     */
    private String mDescription;
    private GBSettingsImage mCellBackgroundImage;
    private boolean mButtonEnabled;
    private String mButtonTitle;

    public GBLinkNavigationElement(String title, GBIconImage icon, GBLinkNavigation link) {
        mTitle = title;
        mIcon = icon;
        mLink = link;
    }

    /** An entry of a navigation widget that also has a description, a background image and a button. */
    public GBLinkNavigationElement(String title, String description, GBIconImage icon, GBSettingsImage cellBackgroundImage,
                                   boolean buttonEnabled, String buttonTitle, GBLinkNavigation link) {
        // Chained first so the final title, icon and link are assigned in one place only.
        this(title, icon, link);
        mDescription = description;
        mCellBackgroundImage = cellBackgroundImage;
        mButtonEnabled = buttonEnabled;
        mButtonTitle = buttonTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    /** The image behind the entry's cell; null when the entry has none. */
    public GBSettingsImage getCellBackgroundImage() {
        return mCellBackgroundImage;
    }

    /**
     * Always false for entries made with the short constructor.
     */
    public boolean isButtonEnabled() {
        return mButtonEnabled;
    }

    public String getButtonTitle() {
        return mButtonTitle;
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
