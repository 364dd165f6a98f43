/*
 * Hosts ChatListClassicFragment, with its back button shown, for the section given by the
 * "sectionId" extra. When that section's detail opening animation is COVER, the window and root
 * background are made transparent and the transversal player fades in. The companion startActivity
 * is the entry point: it passes the section id and applies the section's forward navigation
 * animation.
 */
package com.obvizo.v2.core.users.v1.profile.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.obvizo.v2.R
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType

/**
 * Activity that display a chat list.
 */
class ProfileChatListActivity : FragmentActivity() {

    private var mSectionId: String? = ""
    private var isCoverAnimation: Boolean = false

    private var mRootBackground: RelativeLayout? = null
    private var mTransversalPlayer: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.gbcorechat_layout_activity_chatlist)

        mRootBackground = findViewById(R.id.root)
        mTransversalPlayer = findViewById(R.id.transversal_player)
        val extras = intent
        mSectionId = extras.getStringExtra("sectionId").toString()
        // === on an enum constant is an identity check, which for enums gives the same result as
        // ==.
        isCoverAnimation = Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) === DetailOpeningAnimationType.COVER

        val fragment = ChatListClassicFragment.newInstance(mSectionId, -1, isCoverAnimation)
        fragment.showBackButton(true)
        // The fragment replaces whatever is in fragment_placeholder; the cover flag passed to it
        // matches the one used for this activity.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_placeholder, fragment).commit()

        // In cover mode the window and root are transparent, so the screen underneath stays
        // visible, and the player fades from 0 to 1 over 300 ms.
        if (isCoverAnimation) {
            mRootBackground?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            UiUtils.setActivityTransparent(this)
            mTransversalPlayer?.let {
                it.alpha = 0f
                it.animate().alpha(1f).setDuration(300)
            }
        }
    }

    override fun finish() {
        if (isCoverAnimation) {
            // Hides the player at once so it does not stay visible while the exit transition runs.
            mTransversalPlayer?.alpha = 0f
        }
        super.finish()
    }

    companion object {

        /**
         * The "sectionId" key must match the one read in onCreate; the forward animation is
         * applied only when context is an Activity.
         */
        fun startActivity(context: Context, sectionId: String) {
            val launch = Intent(context, ProfileChatListActivity::class.java)
            launch.putExtra("sectionId", sectionId)
            context.startActivity(launch)

            if (context is Activity) {
                NavigationAnimationUtils.overrideForwardAnimation(context, sectionId)
            }
        }
    }
}
