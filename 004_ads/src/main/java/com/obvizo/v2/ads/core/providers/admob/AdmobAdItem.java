package com.obvizo.v2.ads.core.providers.admob;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * An AdMob entry of the ads strategy: the ad unit ids of its banner, of the home widgets' banner and
 * rectangle, and of the app-open ad (the "open publisher").
 */
public class AdmobAdItem extends AdItem {

    private final String mBannerId;
    private final String mHomeBannerId;
    private final String mHomeRectangleId;
    private final String mOpenPublisherId;

    public AdmobAdItem(String bannerId, String homeBannerId, String homeRectangleId, String openPublisherId) {
        mType = SettingsConstants.AdType.ADMOB;
        mBannerId = bannerId;
        mHomeBannerId = homeBannerId;
        mHomeRectangleId = homeRectangleId;
        mOpenPublisherId = openPublisherId;
    }

    public String getBannerId() {
        return mBannerId;
    }

    /** The ad unit of a home widget's zone: "homeRectangle" or the banner. */
    public String getWidgetId(String zone) {
        // Any zone other than "homeRectangle", null included, gets the home banner unit. mBannerId
        // serves the banner outside home widgets.
        return "homeRectangle".equals(zone) ? mHomeRectangleId : mHomeBannerId;
    }

    public String getOpenPublisherId() {
        return mOpenPublisherId;
    }
}
