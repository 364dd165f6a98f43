package com.obvizo.v2.ads.core.providers.facebook;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * A Facebook Audience Network entry of the ads strategy: its native ad placement and its position
 * in the strategy.
 */
public class FacebookItem extends AdItem {

    private final String mPlacementId;
    private final int mIndex;

    public FacebookItem(String placementId, int index) {
        // This type is the one WidgetLoaderAdsBanner skips, so a Facebook entry never fills a home
        // ads widget.
        mType = SettingsConstants.AdType.FACEBOOK;
        mPlacementId = placementId;
        mIndex = index;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public int getIndex() {
        return mIndex;
    }
}
