package com.obvizo.v2.modules.ads.data;

/**
 * A loaded native ad as the lists show it: its advertiser, sponsored label and call to action, and
 * the list position it was asked for.
 */
public class GBNativeAd {

    /** The ad source ("facebook"...). */
    protected String mType;
    /**
     * These fields are plain mutable values filled through the setters after the ad has loaded.
     */
    protected String mCallToAction;
    protected String mAdvertiserName;
    /**
     * The sponsored label's text, shown as it is given.
     */
    protected String mSponsoredTranslation;
    /**
     * The list position the ad was requested for, not where it ends up.
     */
    protected int mIndex;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public void setCallToAction(String callToAction) {
        mCallToAction = callToAction;
    }

    public String getAdvertiserName() {
        return mAdvertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        mAdvertiserName = advertiserName;
    }

    public String getSponsoredTranslation() {
        return mSponsoredTranslation;
    }

    public void setSponsoredTranslation(String sponsoredTranslation) {
        mSponsoredTranslation = sponsoredTranslation;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
