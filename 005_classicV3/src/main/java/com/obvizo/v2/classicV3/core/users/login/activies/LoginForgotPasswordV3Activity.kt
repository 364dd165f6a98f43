/*
 * Shows a full-screen forgot-password screen: a close button tinted with the login title color, a
 * background built from the login settings, and a container filled with
 * LoginForgotPasswordV3Fragment during onCreate. startActivity opens it with a fade-in over a held
 * previous screen, and finish adds an exit-to-bottom animation, so both opening and closing are
 * animated.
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

import com.obvizo.v2.classicV3.core.users.login.fragments.LoginForgotPasswordV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

class LoginForgotPasswordV3Activity : FragmentActivity() {

    private val ID = R.layout.activity_forget_password_v3

    /**
     * Opens a new instance from the given context; the transition is only overridden when that
     * context is an Activity, because only an Activity can set one.
     */
    fun startActivity(context: Context) {
        val intent = Intent(context, LoginForgotPasswordV3Activity::class.java)
        context.startActivity(intent)
        if (context is Activity) {
            context.overridePendingTransition(R.anim.fade_in, R.anim.hold)
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish() so the transition applies to this closing screen; 0 means
        // no enter animation for the screen revealed below.
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)
        //header
        findViewById<AppCompatImageView>(R.id.activity_forget_password_v3_close_button).apply {
            setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor()))
            setOnClickListener { finish() }
        }


        //background
        findViewById<ImageView>(R.id.activity_forget_password_v3_background).apply {
            val backgroundColor = Settings.getGbsettingsLoginBackgroundcolor()
            // A stored color of 0 falls back to white, e.g. 0 becomes Color.WHITE, while any other
            // value such as 0xFF112233 is kept.
            val backgroundColorToApplied = if (backgroundColor == 0) Color.WHITE else backgroundColor
            setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
            // The settings image set above is drawn over this background, which is a gradient or a
            // plain color built from the gradient setting and the resolved color.
            background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColorToApplied)
        }

        openForgetPasswordFragment()
    }

    private fun openForgetPasswordFragment() {
        supportFragmentManager.beginTransaction().apply {
            // The fragment is placed in the layout's container when the transaction commits.
            add(R.id.activity_forget_password_v3_fragment_container, LoginForgotPasswordV3Fragment())
        }.commit()
    }

}
