package com.obvizo.v2.core.users.v1.profile.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment

/** The loyalty cards opened from the profile, on the tab asked. */
class ProfileLoyaltyActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_SECTION_ID = "sectionId"
        private const val EXTRA_TAB = "tab"
        private const val STATE_CONTAINER_ID = "containerId"

        fun startActivity(context: Context, sectionId: String?, tab: LoyaltyListMainFragment.LoyaltyPunchTabSelection) {
            context.startActivity(Intent(context, ProfileLoyaltyActivity::class.java)
                    .putExtra(EXTRA_SECTION_ID, sectionId)
                    .putExtra(EXTRA_TAB, tab))
        }
    }

    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = savedInstanceState?.getInt(STATE_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID }
                ?: View.generateViewId()
        containerId = container.id
        setContentView(container)
        if (savedInstanceState == null) {
            val tab = intent.getSerializableExtra(EXTRA_TAB) as? LoyaltyListMainFragment.LoyaltyPunchTabSelection
                    ?: LoyaltyListMainFragment.LoyaltyPunchTabSelection.PUNCH
            supportFragmentManager.beginTransaction()
                    .replace(container.id, LoyaltyListMainFragment.newInstance(intent.getStringExtra(EXTRA_SECTION_ID), tab))
                    .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CONTAINER_ID, containerId)
    }
}
