package com.obvizo.v2.classicV3.core.users.utils

import android.content.Context
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity
import com.obvizo.v2.core.common.utils.Utils

object NavigationV3Utils {

    /** Opens the subscription landing page (a sandbox app sells nothing: it says so instead). */
    fun initSubscriptionNavigation(context: Context, navigateToProfile: Boolean) {
        // Checked on every call, so a sandbox app never opens the landing page.
        if (GBApplication.isSandboxApp()) {
            Utils.showSandboxDisableFeatureToast()
        } else {
            SubscriptionLandingPageActivity.startActivity(context, navigateToProfile)
        }
    }
}
