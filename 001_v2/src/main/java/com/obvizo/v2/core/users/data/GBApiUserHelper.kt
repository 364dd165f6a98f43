package com.obvizo.v2.core.users.data

import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager

/** What the app asks of the user's state, whichever users API (v1 or Classic V3) the settings use. */
object GBApiUserHelper {

    /** The user's last sign-in event, as the V3 user store keeps it. */
    enum class UserEventType {
        UNKNOWN,
        LOGGEDIN,
        LOGGEDOUT
    }

    /** The app uses the Classic V3 accounts: its settings have an advanced (V3) profile section. */
    fun isClassicV3(): Boolean = Settings.isModulePresent(SettingsConstants.ModuleType.PROFILE_ADVANCED)

    /** The login of the last sign-in that succeeded; null if none. */
    fun getLastValidLogin(): String? = GBApiUserManager.instance().lastValidLogin.ifEmpty { null }

    /** Ads are off for a subscriber; only Classic V3 accounts subscribe, so a v1 user always sees them. */
    fun isAdsDisabledForUser(): Boolean = isAdsDisabledForCachedUser()

    /** As [isAdsDisabledForUser], from the state kept on the device (the V3 module's subscribed user), without asking the backend. */
    fun isAdsDisabledForCachedUser(): Boolean {
        val classicV3 = GBClassicV3ModuleManager.getInstance()
        // All three must hold, checked in this order: without a V3 profile section the module is
        // never asked.
        return isClassicV3() && classicV3.isModuleActivated && classicV3.bridgeImplementation.classicV3UserManager.isCachedUserSubscribed()
    }
}
