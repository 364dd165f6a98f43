/*
 * Shows a login screen for a given section, with a skip button and a close button of which exactly
 * one is visible, and a login fragment built by GBClassicV3UserLogin. Launch options arrive as
 * intent extras: the section id, the optional-login flag and whether back should close the app.
 * The screen finishes when the user store reports logged in, and finish adds an exit-to-bottom
 * animation to every close, skip or back.
 */
package com.obvizo.v2.classicV3.core.users.login.activies

import com.obvizo.v2.classicV3.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity

import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserLogin
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class ProfileLoginV3Activity : FragmentActivity() {

    private val LAYOUT_ID = R.layout.activity_profile_login_v3
    private val IS_OPTIONAL_LOGIN_BUNDLE = "is_optional_login"
    private val CLOSE_APP_ON_BACK_PRESSED = "close_on_back_press"
    /**
     * Section id from the intent, or an empty string when the extra is missing; it is handed to
     * the login fragment factory.
     */
    private var mSectionId: String = ""

    /**
     * Both flags default to false, so a plain call shows the close button, and back then only
     * leaves this screen.
     */
    fun startActivity(context: Context, sectionId: String, isOptionalLogin: Boolean = false, closeAppOnBackPressed: Boolean = false) {
        val intent = Intent(context, ProfileLoginV3Activity::class.java)
        intent.putExtra("sectionId", sectionId)
        intent.putExtra(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        intent.putExtra(CLOSE_APP_ON_BACK_PRESSED, closeAppOnBackPressed)
        context.startActivity(intent)

        if (context is Activity) {
            context.overridePendingTransition(R.anim.fade_in, R.anim.hold)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom)
    }

    override fun onBackPressed() {
        // super.onBackPressed() finishes this screen first; when the flag is set, finishAffinity
        // also finishes the activities below it that share its affinity in the task.
        super.onBackPressed()

        if (intent.getBooleanExtra(CLOSE_APP_ON_BACK_PRESSED, false))
            finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSectionId = intent.getStringExtra("sectionId") ?: ""

        setContentView(LAYOUT_ID)

        //header
        findViewById<AppCompatImageView>(R.id.activity_login_v3_close_button).apply {
            setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor()))
            setOnClickListener { finish() }
            contentDescription = Languages.getAccessibilityLoginV3BoxCloseButton()
        }

        val buttonSkip = findViewById<GBButton>(R.id.view_login_skip_button)
        // Styling failures are only logged, so the button still gets its text, click handler and
        // visibility below.
        try {
            val gbButtonGlobalStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(buttonSkip)
            gbButtonGlobalStyleHelper.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
        } catch (e: Exception) {
            GBLog.e("ProfileLoginV3Activity", e.message)
        }
        buttonSkip.text = Languages.getLoginV3Skip()
        buttonSkip.setOnClickListener { finish() }


        val closeOnBackPressed = intent.getBooleanExtra(CLOSE_APP_ON_BACK_PRESSED, false)
        val isOptionalLogin = intent.getBooleanExtra(IS_OPTIONAL_LOGIN_BUNDLE, false)
        // A true value here shows the skip button: e.g. isOptionalLogin true with
        // closeOnBackPressed false makes skip visible and hides the close button.
        val hideCloseButton = isOptionalLogin || closeOnBackPressed
        buttonSkip.visibility = if (hideCloseButton) View.VISIBLE else View.GONE
        // The close button is shown exactly when skip is gone, so only one of the two ways out
        // appears.
        findViewById<AppCompatImageView>(R.id.activity_login_v3_close_button).visibility = if ((buttonSkip.visibility == View.VISIBLE).not()) View.VISIBLE else View.GONE

        val loginFragment = GBClassicV3UserLogin().createLoginFragment(mSectionId, false, isOptionalLogin)
        // The fragment is only added on first creation; after recreation the fragment manager
        // restores the existing one, and the new instance built above is not used.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.activity_login_v3_fragment_container, loginFragment).commit()

        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsLoggedIn().observe(this, { isLoggedIn ->
            if (isLoggedIn) {
                // Closes the screen as soon as the store reports the user as logged in.
                finish()
            }
        })
    }

}
