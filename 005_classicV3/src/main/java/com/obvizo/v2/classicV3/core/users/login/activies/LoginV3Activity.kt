/*
 * Hosts the login screen: a tinted close button, a settings-driven background and a
 * LoginV3Fragment that receives the optional-login flag passed through startActivity's intent. It
 * observes the logged-in selector of the user store and closes itself once that reports true.
 * onStart and onStop raise and lower an app-wide counter of started screens, so page tracking
 * starts with the first started screen and stops when the counter returns to zero.
 */
package com.obvizo.v2.classicV3.core.users.login.activies

import com.obvizo.v2.classicV3.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity

import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class LoginV3Activity : FragmentActivity() {

    private val ID = R.layout.activity_login_v3
    /**
     * Intent extra key that carries the optional-login flag from startActivity to
     * openLoginFragment.
     */
    private val IS_OPTIONAL_LOGIN = "isOptionalLogin"

    fun startActivity(context: Context, isOptionalLogin: Boolean) {
        val intent = Intent(context, LoginV3Activity::class.java)
        // The flag travels in the intent and is read back in openLoginFragment, so it is still
        // available when the activity is rebuilt from that intent.
        intent.putExtra(IS_OPTIONAL_LOGIN, isOptionalLogin)
        context.startActivity(intent)
        if (context is Activity) {
            context.overridePendingTransition(R.anim.fade_in, R.anim.hold)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)
        //header
        findViewById<AppCompatImageView>(R.id.activity_login_v3_close_button).apply {
            setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor()))
            setOnClickListener { finish() }
            contentDescription = Languages.getAccessibilityLoginV3BoxCloseButton()
        }


        //background
        findViewById<ImageView>(R.id.activity_login_v3_background).apply {
            val backgroundColor = Settings.getGbsettingsLoginBackgroundcolor()
            val backgroundColorToApplied = if (backgroundColor == 0) Color.WHITE else backgroundColor
            setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
            background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColorToApplied)
        }

        openLoginFragment()

        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsLoggedIn().observe(this, { isLoggedIn ->
            if (isLoggedIn) {
                // Any true value from the logged-in selector closes this screen; the observer is
                // tied to this activity's lifecycle.
                finish()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Paired with the decrement in onStop, so the counter holds the number of started screens
        // that use it.
        GBApplication.incrementCounter()
        // General tracking is only started when it is not already running, so a session opened by
        // another screen continues.
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume logs one page view named by the login title setting, including returns from
        // other screens.
        StatsManager.getInstance().trackPageView(Settings.getGbsettingsLoginTitle())
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        // Zero means no counted screen is still started; e.g. leaving the app from here takes the
        // counter from 1 to 0 and stops tracking, while opening another counted screen first
        // raises it to 2, so this stop leaves it at 1.
        if (GBApplication.counterStateForBackground == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    private fun openLoginFragment() {
        supportFragmentManager.beginTransaction().apply {
            // Read from the launching intent; false when the extra is absent.
            val isOptionalLogin = intent.getBooleanExtra(IS_OPTIONAL_LOGIN, false)
            add(R.id.activity_login_v3_fragment_container, LoginV3Fragment().newInstance(isOptionalLogin))
        }.commit()
    }

}
