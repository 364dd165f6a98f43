/*
 * Hosts the settings list fragment for one section and gives it one of two entry and exit styles,
 * chosen by that section's detail-opening-animation setting. With the cover style the window is
 * made transparent, the navbar fades in and the drag layout runs its enter animation. Otherwise
 * the screen slides in from the right. The static launcher picks the caller's pending transition,
 * and the overridden finish reverses whichever style applies. onStart and onStop share an
 * application-wide counter that decides when stats tracking stops.
 */
package com.obvizo.v2.classicV3.core.settings.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.classicV3.core.settings.fragments.SettingsListV3Fragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class SettingsListV3Activity : FragmentActivity() {
    private val LAYOUT_ID = R.layout.fragment_settings_activity_v3
    /**
     * Empty when the launching intent carried no section id.
     */
    private var mSectionId: String = ""

    /* * UI * */
    lateinit var mNavbar: CommonNavbar
    lateinit var mVerticalDragLayout: VerticalDragLayout

    /**
     * Queried from Settings on every read, so launch, navbar setup and finish each look up the
     * current value.
     */
    private val isCoverTransition: Boolean
        get() = Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        fun startActivity(context: Context, sectionId: String) {
            val intent = Intent(context, SettingsListV3Activity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            context.startActivity(intent)

            // overridePendingTransition exists only on Activity, so a non-activity context gets
            // the system's default transition.
            if (context is Activity) {
                if (Settings.getGbsettingsSectionsDetailOpeningAnimation(sectionId) === SettingsConstants.DetailOpeningAnimationType.COVER) {
                    context.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_in)
                } else {
                    context.overridePendingTransition(R.anim.the_new_in_from_right, R.anim.the_new_hold_old)
                }
            }
        }
    }

    /*************/
    /* LIFECYCLE */
    /*************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mSectionId = intent.getStringExtra(EXTRA_SECTION_ID) ?: ""

        setContentView(LAYOUT_ID)
        setupNavbar()
        // setupNavbar above does not touch this field; it must be assigned before
        // manageCoverTransition, which animates it.
        mVerticalDragLayout = findViewById<VerticalDragLayout>(R.id.vertical_drag_layout)

        if (isCoverTransition) {
            UiUtils.setActivityTransparent(this)
            manageCoverTransition()
        }

        // Dragging stays off in both styles; the layout is used only for its enter and close
        // animations.
        mVerticalDragLayout.setIsDragEnabled(false)

        val fragment = SettingsListV3Fragment.newInstance(mSectionId)
        // After recreation the fragment manager restores the earlier fragment, so adding again
        // would stack a second copy in the container.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
    }

    private fun manageCoverTransition() {
        mNavbar.alpha = 0f
        mNavbar.animate().alpha(1f).setDuration(300)
        mVerticalDragLayout.startEnterAnimation()
    }

    private fun setupNavbar() {
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById<ViewGroup>(R.id.navbar_container))
        mNavbar.setTitle(Languages.getProfileV3LinksSettings(), true)

        val backButton: CommonNavbarButton
        if (isCoverTransition) {
            backButton = CommonNavbarButton.createDetailsBackButton(this, mSectionId)
        } else {
            backButton = CommonNavbarButton.createBackButton(this, mSectionId)
        }

        backButton.contentDescription = Languages.getAccessibilityProfileV3SettingsClose()
        // Routes through the overridden finish, so the back button gets the matching exit
        // animation.
        mNavbar.addLeftButton(backButton) { finish() }
    }

    override fun onStart() {
        // Each started screen raises the counter; onStop lowers it and stops tracking once it
        // reaches zero.
        GBApplication.incrementCounter()
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
        super.onStart()
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        // A zero count means no counted screen is still started.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId)
        StatsManager.getInstance().trackEvent("settings_detail_view", "Did Appear", "Credits")
        FacebookManager.getInstance().activateInstallTracker(this)
    }

    /**
     * The slide exit mirrors the slide entry; the cover style fades out instead.
     */
    override fun finish() {
        if (!isCoverTransition) {
            super.finish()
            overridePendingTransition(R.anim.the_old_hold_new, R.anim.the_old_out_to_right)
        } else {
            finishWithSwipeAnimation()
        }
    }

    private fun finishWithSwipeAnimation() {
        // Starts from the navbar's current alpha, so a fade-in still in progress does not jump to
        // full opacity first.
        val alphaAnim = AlphaAnimation(mNavbar.alpha, 0.0f)
        alphaAnim.duration = 300
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The real finish runs when the fade starts, not when it ends, so the navbar is
                // hidden at once and the activity closes with the fast fade.
                mNavbar.visibility = View.INVISIBLE
                super@SettingsListV3Activity.finish()
                overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_in)
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        // Runs the drag layout's closing animation alongside the navbar fade.
        mVerticalDragLayout.forceCloseAnimation()
        mNavbar.startAnimation(alphaAnim)
    }
}
