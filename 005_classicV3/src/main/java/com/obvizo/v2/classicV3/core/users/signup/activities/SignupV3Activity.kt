/*
 * Hosts the signup screen. onCreate inflates the layout, styles the close button and background
 * from Settings, adds SignupV3Fragment on first creation, and finishes once the user store reports
 * a logged-in user. startActivity puts the optional-login flag in the launch intent, and
 * openSignupFragment reads it back to build the fragment. onStart and onStop keep a shared
 * application counter in step, so stats tracking stops only when that counter reaches zero.
 */
package com.obvizo.v2.classicV3.core.users.signup.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.signup.fragments.SignupV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class SignupV3Activity : FragmentActivity() {

    private val ID = R.layout.activity_signup_v3
    private val IS_OPTIONAL_LOGIN_BUNDLE = "is_optional_login"

    /**
     * Only an Activity context gets the slide-in-right enter animation; other contexts use the
     * default transition.
     */
    fun startActivity(context: Context, isOptionalLogin: Boolean) {
        val intent = Intent(context, SignupV3Activity::class.java)
        intent.putExtra(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        context.startActivity(intent)
        if (context is Activity) {
            context.overridePendingTransition(R.anim.nav_slide_in_right, R.anim.nav_hold)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so the screen below gets no enter animation (0) while this one
        // exits downward.
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // build the layout for this activity
        setContentView(ID)

        //find the background ImageView, we use it to apply AppSettings arguments
        val backgroundImage = findViewById<ImageView>(R.id.signup_v3_background)
        val closingButton = findViewById<AppCompatImageView>(R.id.signup_v3_close_button)

        closingButton.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor()))
        closingButton.setOnClickListener { finish() }
        closingButton.contentDescription = Languages.getAccessibilitySignupV3CloseButton()

        //we apply the background color for this activity, white when none is set
        var loginBgColor = Settings.getGbsettingsLoginBackgroundcolor()
        if (loginBgColor == 0) {
            loginBgColor = Color.WHITE
        }

        //set BK image and BK color for signup activity
        backgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        // The gradient setting goes in with the resolved color, which is never 0 here because of
        // the white fallback above.
        backgroundImage.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), loginBgColor)

        //instantiate and open the signup form fragment
        if (savedInstanceState == null) openSignupFragment()

        // close as soon as the user is logged in
        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsLoggedIn().observe(this, { isUserLogged ->
            if (isUserLogged) finish()
        })
    }

    override fun onStart() {
        super.onStart()
        // Each increment here is matched by a decrement in onStop, so the counter reflects how
        // many counted screens are started.
        GBApplication.incrementCounter()

        // Start stats tracking
        if (!StatsManager.getInstance().ifStatManagerIsTracking)
            // The check keeps tracking from being restarted when another counted screen already
            // started it.
            StatsManager.getInstance().startTracking()

        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, including a return from a screen opened on top of this one.
        StatsManager.getInstance().trackPageView(Settings.getGbsettingsLoginTitle())
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        // With only this screen started, the counter goes from 1 to 0 and tracking stops. If
        // another screen has already started, the count stays above zero.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }

        StatsManager.getInstance().stopTrackingExternStats(this)

        super.onStop()
    }


    /*******************************************************************************************/
    // Fragment management
    /*******************************************************************************************/
    private fun openSignupFragment() {
        val fm = supportFragmentManager
        val ftransac = fm.beginTransaction()
        // A missing extra defaults to false. The fragment is added only when savedInstanceState is
        // null, because after recreation the fragment manager restores it and adding it again
        // would stack a second form.
        val signupFragment = SignupV3Fragment().newInstance(intent.getBooleanExtra(IS_OPTIONAL_LOGIN_BUNDLE, false))
        ftransac.add(R.id.signup_v3_fragment_container, signupFragment)
        ftransac.commit()
    }
}
