/*
 * Hosts LoyaltyListMainFragment full screen, in a container built in code. The companion's
 * startActivity writes the section id and tab extras, and onCreate reads them back to build the
 * fragment.
 */
package com.obvizo.v2.core.users.v1.profile.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment

/** The loyalty cards opened from the profile, on the tab asked. */
class ProfileLoyaltyActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_SECTION_ID = "sectionId"
        private const val EXTRA_TAB = "tab"

        fun startActivity(context: Context, sectionId: String?, tab: LoyaltyListMainFragment.LoyaltyPunchTabSelection) {
            context.startActivity(Intent(context, ProfileLoyaltyActivity::class.java)
                    .putExtra(EXTRA_SECTION_ID, sectionId)
                    .putExtra(EXTRA_TAB, tab))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The container needs an id so the fragment transaction can target it and the fragment can
        // be restored into it.
        container.id = R.id.screen_container
        setContentView(container)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing or mistyped tab extra falls back to PUNCH.
            val tab = intent.getSerializableExtra(EXTRA_TAB) as? LoyaltyListMainFragment.LoyaltyPunchTabSelection
                    ?: LoyaltyListMainFragment.LoyaltyPunchTabSelection.PUNCH
            supportFragmentManager.beginTransaction()
                    .replace(container.id, LoyaltyListMainFragment.newInstance(intent.getStringExtra(EXTRA_SECTION_ID), tab))
                    .commit()
        }
    }
}
