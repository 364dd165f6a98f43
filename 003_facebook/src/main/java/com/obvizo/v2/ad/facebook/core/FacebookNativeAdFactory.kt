/*
 * Wraps a loaded Facebook NativeAd in a GBFacebookNativeAd. It copies the ad's call-to-action,
 * advertiser name and sponsored label, tags the wrapper "facebook", stores the position as index,
 * and keeps the ad itself.
 */
package com.obvizo.v2.ad.facebook.core

import com.facebook.ads.NativeAd
import com.obvizo.v2.modules.ads.data.GBNativeAd

class FacebookNativeAdFactory{
    companion object {
        fun createGBNativeAd(ad: NativeAd, position: Int): GBNativeAd {
            return GBFacebookNativeAd().also {
                it.type = "facebook"
                it.callToAction = ad.adCallToAction
                it.advertiserName = ad.advertiserName
                it.sponsoredTranslation = ad.sponsoredTranslation
                it.index = position
                it.setFacebookNativeAd(ad)
            }
        }
    }
}
