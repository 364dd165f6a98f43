package com.obvizo.v2.ads.core.providers.dfp;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * A DFP (Ad Manager) entry of the ads strategy: the ad unit ids of its banner and of the home
 * widgets' banner and rectangle. Served by the AdMob module; found by the identifier "DFP".
 */
public class DfpAdItem extends AdItem {

    public static final String IDENTIFIER = "DFP";

    private final String mBannerId;
    private final String mHomeBannerId;
    private final String mHomeRectangleId;

    public DfpAdItem(String bannerId, String homeBannerId, String homeRectangleId) {
        // The AdMob type, not a DFP one: the AdMob module serves this entry too, and the home
        // widget's filter keeps it, since that filter skips only Facebook entries.
        mType = SettingsConstants.AdType.ADMOB;
        mBannerId = bannerId;
        mHomeBannerId = homeBannerId;
        mHomeRectangleId = homeRectangleId;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    public String getBannerId() {
        return mBannerId;
    }

    /** The ad unit of a home widget's zone: "homeRectangle" or the banner. */
    public String getWidgetId(String zone) {
        // Any zone but exactly "homeRectangle", null included, gets the home banner id.
        return "homeRectangle".equals(zone) ? mHomeRectangleId : mHomeBannerId;
    }
}
