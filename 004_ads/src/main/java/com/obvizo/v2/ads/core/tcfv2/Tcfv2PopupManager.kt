/*
 * Runs the consent form flow of the User Messaging Platform when settings provide a consent app id
 * and enable the form. initTcfv2Popup first clears the stored consent once the saved form
 * timestamp is older than the timeout. It then requests a consent update and goes on to loadForm,
 * which shows the form and records the time. The object keeps a list of ten purpose consents.
 * updateConsentsList rebuilds it, either all allowed or from the IAB TCF strings in the default
 * shared preferences. After every rebuild it passes isAnalyticsAllowed to the external stats
 * module. The init block builds the list from storage on first access of the object.
 */
package com.obvizo.v2.ads.core.tcfv2

import android.app.Activity
import android.content.SharedPreferences
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.Calendar

object Tcfv2PopupManager {

    private const val TAG = "Tcfv2PopupManager"


    /**
     * allowed is mutable because updateConsentsList overwrites it from the stored strings after it
     * builds each entry.
     */
    sealed class PurposesConsent(var allowed: Boolean) {

        class StoreOrAccessDataOnTerminal(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class SelectStandardAds(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class CreateAdsPersonalizedProfile(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class SelectPersonalizedAds(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class CreateContentPersonalizedProfile(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class SelectPersonalizedContent(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class MeasureAdsPerformance(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class MeasureContentPerformance(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
        class UseMarketSearchForAudienceDataGeneration(pAcceptAll: Boolean) :
            PurposesConsent(pAcceptAll)

        class DevelopAndImproveProducts(pAcceptAll: Boolean) : PurposesConsent(pAcceptAll)
    }

    /**
     * Entry order matters: position i is read from character i of the TCF strings.
     */
    private var consentsList = ArrayList<PurposesConsent>()

    private const val TCF_SHARED_PREFERENCES = "GB_tcf_preferences"
    private const val TCF_TIMESTAMP_KEY = "tcf_timeout"
    /**
     * Milliseconds, compared with the time elapsed since the saved form timestamp.
     */
    private const val CONSENT_TIMEOUT = 34187400000L

    /**
     * Runs once, on first access to the object, so the consent list and the stats module's consent
     * reflect stored strings before any popup runs.
     */
    init {
        updateConsentsList(false)
    }

    private fun saveTCFFormTimestamp() {
        val editor = GBApplication.getAppContext().getSharedPreferences(
            GBApplication.getSandboxDirPrefix() + TCF_SHARED_PREFERENCES,
            Activity.MODE_PRIVATE
        )
            .edit()
        editor.putLong(TCF_TIMESTAMP_KEY, Calendar.getInstance().timeInMillis)
        // commit writes synchronously, so the timestamp is stored before the form is shown.
        editor.commit()
    }

    fun initTcfv2Popup(activity: Activity, pAcceptAllForced: Boolean) {

        // If the popup is not configured, nothing is requested and the list keeps its previous
        // values.
        if (!shouldDisplayPopup()) {
            return
        }

        val paramsBuilder = ConsentRequestParameters.Builder()
        paramsBuilder.setAdMobAppId(Settings.getGbsettingsConsentAppId())

        val params = paramsBuilder.build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        if (hasConsentExpired()) {
            // reset clears the SDK's stored consent, so the form is shown again.
            consentInformation.reset()
        }

        consentInformation?.requestConsentInfoUpdate(activity,
            params,
            {
                // If a form is available, it is loaded. If consent is not required, every purpose
                // is allowed. Any other status leaves the list as it is.
                if (consentInformation.isConsentFormAvailable) {
                    loadForm(activity, pAcceptAllForced)
                } else if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    updateConsentsList(true)
                }

            },
            { requestConsentError ->
                GBLog.e(
                    TAG,
                    requestConsentError.message
                )
            })
    }

    /**
     * Check if popup is configured in WM.
     */
    private fun shouldDisplayPopup(): Boolean {
        return (Utils.isStringValid(Settings.getGbsettingsConsentAppId())
                && Settings.getGbsettingsTcFormEnabled())
    }

    private fun hasConsentExpired(): Boolean {
        val editor = GBApplication.getAppContext().getSharedPreferences(
            GBApplication.getSandboxDirPrefix() + TCF_SHARED_PREFERENCES,
            Activity.MODE_PRIVATE
        )
        // With no saved timestamp the default of 1 makes the elapsed time roughly the current
        // epoch millis, so hasConsentExpired reports expiry on the first run.
        val tcfTimestamp = editor.getLong(TCF_TIMESTAMP_KEY, 1)
        val isPreviousTsExpired =
            (Calendar.getInstance().timeInMillis - tcfTimestamp) >= CONSENT_TIMEOUT

        return isPreviousTsExpired

    }

    fun loadForm(activity: Activity, pAcceptAllForced: Boolean) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm: ConsentForm ->
                val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
                if ((consentInformation != null && consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED)
                    || pAcceptAllForced
                ) {
                    saveTCFFormTimestamp()
                    // The dismiss callback reloads the form without forcing. If the status is then
                    // OBTAINED, the list is rebuilt from the newly stored strings; if it is still
                    // REQUIRED, the form is shown again.
                    consentForm.show(activity) { loadFormError: FormError? -> loadForm(activity, false) }
                } else if (consentInformation != null && consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                    updateConsentsList(false)
                }
            },
            { requestError -> GBLog.e(TAG, requestError.message) }
        )
    }

    private fun updateConsentsList(pDefaultAllow: Boolean) {

        with(consentsList) {
            clear()
            add(PurposesConsent.StoreOrAccessDataOnTerminal(pDefaultAllow))
            add(PurposesConsent.SelectStandardAds(pDefaultAllow))
            add(PurposesConsent.CreateAdsPersonalizedProfile(pDefaultAllow))
            add(PurposesConsent.SelectPersonalizedAds(pDefaultAllow))
            add(PurposesConsent.CreateContentPersonalizedProfile(pDefaultAllow))
            add(PurposesConsent.SelectPersonalizedContent(pDefaultAllow))
            add(PurposesConsent.MeasureAdsPerformance(pDefaultAllow))
            add(PurposesConsent.MeasureContentPerformance(pDefaultAllow))
            add(PurposesConsent.UseMarketSearchForAudienceDataGeneration(pDefaultAllow))
            add(PurposesConsent.DevelopAndImproveProducts(pDefaultAllow))
        }

        // With pDefaultAllow true the stored strings are ignored and every purpose stays allowed.
        if (!pDefaultAllow) {
            //Load from shared prefs
            val prefs: SharedPreferences =
                GBApplication.getAppContext().getSharedPreferences(
                    GBApplication.getAppContext().packageName + "_preferences",
                    Activity.MODE_PRIVATE
                )
            val consents = prefs.getString("IABTCF_PurposeConsents", "")
            val legitimate = prefs.getString("IABTCF_PurposeLegitimateInterests", "")
            for (i in consentsList.indices) {
                // A missing character counts as "0". Example: consents "1101" and legitimate ""
                // give index 0 and 1 true, 2 false, 3 true, and 4 to 9 false. A purpose is allowed
                // if either string has "1" at its index.
                val isConsentsValue = (if (i < consents!!.length) (consents[i].toString() + "") else "0").toInt()
                val isLegitimate = (if (i < legitimate!!.length) (legitimate.get(i).toString() + "") else "0").toInt()

                consentsList[i].allowed = (isConsentsValue == 1) || (isLegitimate == 1)
            }
        }

        val extStats = ExternalStatsModuleManager
        if (extStats.isModuleActivated) {
            val moduleImpl = extStats.bridgeImplementation
            (moduleImpl as IExternalStatsModuleInterface).updateTrackingConsent(isAnalyticsAllowed())
        }
    }

    fun isAnalyticsAllowed(): Boolean {
        //No tcf popup configured so no consent required
        if (!shouldDisplayPopup()) return true

        // A purpose missing from the list counts as not allowed.
        var devCons = false
        var audCons = false
        var stoCons = false

        for (consent in consentsList) {
            when (consent) {
                is PurposesConsent.StoreOrAccessDataOnTerminal -> {
                    stoCons = consent.allowed
                }

                is PurposesConsent.DevelopAndImproveProducts -> {
                    devCons = consent.allowed
                }

                is PurposesConsent.MeasureAdsPerformance -> {
                    audCons = consent.allowed
                }
                else -> {}
            }
        }

        // All three are needed: the purposes at indices 0, 6 and 9. For example, a consent string
        // starting "1111110" with no legitimate interests returns false.
        return stoCons && audCons && devCons
    }
}
