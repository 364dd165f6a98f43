/*
 * Routes the classicV3 navigation requests to their screens: each method starts one activity with
 * the context and the argument it received, adding no checks. Unlike
 * NavigationV3Utils.initSubscriptionNavigation, it opens the subscription landing page even in a
 * sandbox app.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity
import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3NavigationController

class GBClassicV3NavigationController : IClassicV3NavigationController {

    override fun openSubscriptionLandingPage(context: Context, navigateToProfile: Boolean) =
        SubscriptionLandingPageActivity.startActivity(context, navigateToProfile)

    override fun openPushList(context: Context, sectionId: String) = PushListV3Activity.startActivity(context, sectionId)

    override fun openSettingsList(context: Context, sectionId: String) = SettingsListV3Activity.startActivity(context, sectionId)

    /**
     * Signup goes through a new SignupV3Activity instance's startActivity, not through a static
     * call like the others.
     */
    override fun openSignup(context: Context, isOptionalLogin: Boolean) = SignupV3Activity().startActivity(context, isOptionalLogin)
}
