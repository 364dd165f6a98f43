package com.obvizo.v2.core.common.utils

import com.obvizo.v2.data.Settings

/** What the login screens offer, by the login settings. */
class LoginHelper {

    companion object {

        /** The Facebook sign-in is offered (its SDK's own check of the app's keys comes on top). */
        fun isFacebookLoginEnabled(): Boolean = Settings.getGbsettingsLoginFacebookenabled()

        /** The Twitter sign-in is offered (its SDK's own check of the app's keys comes on top). */
        fun isTwitterLoginEnabled(): Boolean = Settings.getGbsettingsLoginTwitterenabled()
    }
}
