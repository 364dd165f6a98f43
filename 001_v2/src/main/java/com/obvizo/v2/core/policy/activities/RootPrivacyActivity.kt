/*
 * Opens the terms of service or the privacy policy on a screen of their own. The companion's
 * startActivity stores the chosen type, by its enum name, and the back-button flag as intent
 * extras. onCreate builds a bare container and, on a first creation only, reads both extras back
 * and places the matching policy fragment in it.
 */
package com.obvizo.v2.core.policy.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.policy.fragments.PrivacyPolicyFragment
import com.obvizo.v2.core.policy.fragments.TermsOfServiceFragment

/** Shows the terms of service or the privacy policy on their own screen. */
class RootPrivacyActivity : AppCompatActivity() {

    enum class PolicyFragmentType {
        TOS,
        PRIVACY
    }

    companion object {
        private const val EXTRA_TYPE = "policyType"
        private const val EXTRA_SHOW_BACK = "showBackButton"

        /**
         * @param isCoverAnimation the screen rises over the caller instead of sliding in
         * @param showBackButton the navbar offers a back button
         */
        @JvmStatic
        fun startActivity(context: Context, type: PolicyFragmentType, isCoverAnimation: Boolean, showBackButton: Boolean) {
            val intent = Intent(context, RootPrivacyActivity::class.java)
                    .putExtra(EXTRA_TYPE, type.name)
                    .putExtra(EXTRA_SHOW_BACK, showBackButton)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity, such as the application, because that context has no task
            // to start into.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The id lets the fragment manager find the container again when it restores the fragment
        // after a recreation.
        container.id = R.id.screen_container
        setContentView(container)
        // After a recreation the fragment manager brings back the fragment it already holds, so
        // placing a new one here would throw away that fragment's restored state.
        if (savedInstanceState == null) {
            val showBack = intent.getBooleanExtra(EXTRA_SHOW_BACK, false)
            // Any type string other than "PRIVACY", including a missing extra, falls back to the
            // terms of service. For example, TOS is stored as "TOS", which does not equal
            // "PRIVACY", so the terms are shown.
            val fragment = if (intent.getStringExtra(EXTRA_TYPE) == PolicyFragmentType.PRIVACY.name)
                PrivacyPolicyFragment.newInstance("", showBack)
            else
                TermsOfServiceFragment.newInstance("", showBack)
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }
}
