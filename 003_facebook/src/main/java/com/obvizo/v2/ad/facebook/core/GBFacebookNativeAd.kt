/*
 * Holds the Facebook SDK NativeAd behind the shared GBNativeAd model so that a bound layout can
 * register its views for interaction with that ad. setFacebookNativeAd must be called first;
 * otherwise registerViewForClick does nothing.
 */
package com.obvizo.v2.ad.facebook.core

import android.view.View
import android.widget.LinearLayout
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.obvizo.v2.modules.ads.data.GBNativeAd

class GBFacebookNativeAd : GBNativeAd() {

    private var mFacebookNativeAd: NativeAd? = null

    fun setFacebookNativeAd(facebookNativeAd: NativeAd) {
        mFacebookNativeAd = facebookNativeAd
    }


    fun registerViewForClick(adLayout: NativeAdLayout?,
                             view: View,
                             mediaView: MediaView?,
                             adChoicesContainer:LinearLayout){
        // A null mType makes the safe call yield null, which is not true, so the method also
        // returns silently.
        if(mType?.contentEquals("facebook")==true){
            if (mFacebookNativeAd != null) {
                mFacebookNativeAd?.registerViewForInteraction(view, mediaView)
                val adOptionsView = AdOptionsView(view.context, mFacebookNativeAd, adLayout)
                // Clearing the container first keeps exactly one AdOptionsView, even when the view
                // is rebound.
                adChoicesContainer.removeAllViews()
                adChoicesContainer.addView(adOptionsView,0)
            }
        }
    }



}
