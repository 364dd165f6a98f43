package com.obvizo.v2.modules.ads.data;

import com.obvizo.v2.data.SettingsConstants;

/**
 * One entry of the ads strategy: an ad source and what it needs to serve ads.
 */
public abstract class AdItem {

    protected SettingsConstants.AdType mType;

    public SettingsConstants.AdType getType() {
        return mType;
    }

    /** What the strategy finds the item by: its source's name unless the source says otherwise. */
    public String getIdentifier() {
        // A null type gives a null identifier. The method is not final, so a subclass can return
        // another key.
        return mType == null ? null : mType.toString();
    }
}
