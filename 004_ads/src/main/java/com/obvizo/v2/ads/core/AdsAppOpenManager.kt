/*
 * Connects the app-open ad flow to the Admob module and tracks when the app goes to the
 * background. initManager gets the Admob ad item from AdsStrategy, and initAdHandler asks the
 * module bridge for a handler. Every fetch, show, state and launch-flag call goes through that
 * handler with a null-safe call, so each one does nothing until initManager has built a handler
 * and again after resetAd. The object also holds a background timestamp in seconds and two flags.
 * Together these decide whether the app shows an open ad on return, a banner, or home ads.
 */
package com.obvizo.v2.ads.core

import android.view.View
import androidx.lifecycle.LiveData
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager
import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.ads.data.AdItem
import com.obvizo.v2.modules.ads.data.GBNativeAd
import com.obvizo.v2.modules.ads.data.OpenAdState
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager
import java.util.Calendar

object AdsAppOpenManager : IAppOpenAdManager {

    private var adItem: AdItem? = null
    private var mAdsListener: AdsHandlerListener? = null
    private var adHandler: AbstractAdHandler? = null

    /**
     * Seconds since the epoch, set by setBackgroundTimestamp. It stays 0 until the first call, so
     * shouldShowBackgroundAd then sees a very large gap and returns true.
     */
    private var backgroundTimestamp = 0L
    private val BACKGROUND_TIME = 300
    private var shouldDisplayBanner = false

    private var shouldDisplayHome = false

    fun initManager() {
        adItem = AdsStrategy.getInstance().getAditemByIdentifier(SettingsConstants.AdType.ADMOB.toString())
        initAdHandler()

        shouldDisplayHome = false
    }

    private fun initAdHandler() {
        // A handler is only created while the module is active and the item is an AdmobAdItem. In
        // every other case adHandler keeps its current value.
        if (GBAdmobModuleManager.getInstance().isModuleActivated && adItem is AdmobAdItem) {
            val moduleImpl =
                GBAdmobModuleManager.getInstance().bridgeImplementation as IAdmobModuleInterface
            // The cast holds because the condition above only lets an AdmobAdItem through
            // while the module is active.
            moduleImpl.createAdAdmod(adItem as AdmobAdItem, getAdsListener())

            adHandler = moduleImpl.admodHandler
        }
    }


    /**
     * Only Admob open pubs supported for now.
     */
    private fun checkIsOpenAdAvailable(): Boolean {
        // This check does not look at adHandler, so it can report an open ad as available before
        // any handler exists.
        return if (adItem != null && adItem is AdmobAdItem) {
            val openPublisherId = (adItem as AdmobAdItem).openPublisherId
            (GBAdmobModuleManager.getInstance().isModuleActivated
                    && openPublisherId != null && openPublisherId.isNotEmpty())
        } else false
    }

    override fun fetchAd(isForced: Boolean) {
        adHandler?.fetchOpenAd(isForced)
    }

    override fun showAd() {
        adHandler?.showOpenAd()
    }

    override fun getOpenAdStateLive(): LiveData<OpenAdState>? {
        return adHandler?.getOpenAdState()
    }

    override fun checkOpenAdAvailability(): Boolean {
        return checkIsOpenAdAvailable()
    }

    override fun setOpenAdShownAtLaunch(value: Boolean) {
        adHandler?.setOpenAdShownAtLaunch(value)
    }

    override fun getOpenAdShownAtLaunch(): Boolean? {
        return adHandler?.getOpenAdShownAtLaunch() ?: false
    }

    //Don't show home ad if an openad has been display at launch
    override fun shouldDisplayHomeAds(): Boolean {
        // With no handler the launch flag reads false, so home ads show. If an open ad was shown
        // at launch, home ads show only after setShouldDisplayHomeAds(true).
        return !getOpenAdShownAtLaunch()!! || shouldDisplayHome
    }

    override fun setShouldDisplayHomeAds(value: Boolean) {
        shouldDisplayHome = value
    }

    override fun setBackgroundTimestamp() {
        backgroundTimestamp = Calendar.getInstance().timeInMillis / 1000
    }

    override fun shouldShowBackgroundAd(): Boolean {
        val currentTs = Calendar.getInstance().timeInMillis / 1000
        // Example: backgrounded at 1000 s. A return at 1200 gives a gap of 200, which is not over
        // the limit, so the banner flag is true and no background ad is shown. A return at 1400
        // gives 400, so the result is the opposite. A gap of exactly 300 still counts as a banner
        // case.
        shouldDisplayBanner = !(currentTs - backgroundTimestamp > BACKGROUND_TIME)

        return !shouldDisplayBanner
    }

    /**
     * This only reflects the last call to shouldShowBackgroundAd and is false before the first
     * one.
     */
    override fun shouldShowBannerAd() = shouldDisplayBanner
    fun resetAd() {
        adItem = null
        adHandler = null
    }

    private fun getAdsListener(): AdsHandlerListener {
        // Falls back to a listener whose callbacks all do nothing, so createAdAdmod always gets a
        // listener that is not null.
        return mAdsListener ?: object : AdsHandlerListener {
            override fun didClosed() {}
            override fun didGetBanner(pView: View) {}
            override fun didFailGetBanner() {}
            override fun didGetNativeAd(ad: GBNativeAd) {}
            override fun didGetSplash(
                pView: View,
                pIsDisplayed: Boolean,
                pSplashTimeoutEnded: Boolean,
                handler: AbstractAdHandler
            ) {
            }

            override fun didFailGetSplash() {}
        }
    }
}
