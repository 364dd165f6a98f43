/*
 * A full-screen subscription page that styles its background, status bar and close icon from
 * Settings, asks GBSubscriptionManager to load subscriptions, and lists them when the manager's
 * live data delivers them. A purchase-state observer closes the page on success and records
 * whether the profile section should open. onDestroy performs that navigation after the page has
 * gone. Callers should open the page through startActivity, so the slide-up enter animation pairs
 * with the exit animation applied in finish.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.adapters.SubscriptionsProductsAdapter
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.FooterSubscriptionView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.data.Settings
import java.util.ArrayList

class SubscriptionLandingPageActivity : FragmentActivity() {
    private val ID = R.layout.gb_classic_v3_subscription_home_slide

    private lateinit var mBackgroundView: GBImageView
    private lateinit var mCloseIcon: GBImageView
    private lateinit var mSubsRecyclerView: GBRecyclerView
    private lateinit var mSubscriptionsProductsAdapter: SubscriptionsProductsAdapter
    private lateinit var mFooterSubscriptionView: FooterSubscriptionView
    /**
     * Set only when a purchase succeeds and read in onDestroy.
     */
    private var mNavigateToProfile = false

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation applies to this closing.
        overridePendingTransition(0, R.anim.exit_anim)
    }

    companion object {
        fun startActivity(context: Context, navigateToProfile: Boolean = true) {
            context.startActivity(Intent(context, SubscriptionLandingPageActivity::class.java).apply {
                putExtra(NAVIGATE_TO_PROFILE, navigateToProfile)
            })
            (context as? Activity)?.overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay)
        }

        val NAVIGATE_TO_PROFILE = "NAVIGATE_TO_PROFILE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)

        mBackgroundView = findViewById(R.id.landing_page_background)
        mCloseIcon = findViewById(R.id.landing_page_close_icon)
        mSubsRecyclerView = findViewById(R.id.subscriptions_recycler_view)
        mFooterSubscriptionView = findViewById(R.id.landing_page_footer_view)

        mBackgroundView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSubscriptionBackgroundImageUrl()))
        mBackgroundView.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSubscriptionBackgroundColorGradient(),
        Settings.getGbsettingsSubscriptionBackgroundColor())

        setStatusBarColor()

        mCloseIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsSubscriptionCloseIconColor()))

        mCloseIcon.setOnClickListener { finish() }

        // The observer is bound to this activity's lifecycle, so it stops when the page is
        // destroyed.
        GBSubscriptionManager.mOnPurchaseFlowStateLive.observe(this) {
            // UNKNOWN is the idle value. Skipping it also ignores the callback that the reset
            // below triggers, which prevents a loop.
            if(it != PurchaseFlowState.UNKNOWN) {
                when (it) {
                    PurchaseFlowState.SUCCESS -> {
                        // Uses the caller's choice and defaults to true when the key is absent.
                        mNavigateToProfile = intent.extras?.getBoolean(NAVIGATE_TO_PROFILE,true)!!
                        finish()
                    }
                    else -> Unit
                }
                // The state is shared, so it is reset after handling. This way the same SUCCESS is
                // not handled again by this page if it is reopened, or by other observers.
                GBSubscriptionManager.mOnPurchaseFlowStateLive.setValue(PurchaseFlowState.UNKNOWN)
            }
        }

        // Results arrive through mSubscriptionsDetailsLive. LiveData gives a new observer the
        // value it already holds, so a list loaded earlier is shown right away.
        GBSubscriptionManager.loadAppSubscriptions()

        // Each delivery rebuilds the adapter in displaySubscriptionList.
        GBSubscriptionManager.mSubscriptionsDetailsLive.observe(this) { subscriptions ->
            displaySubscriptionList(subscriptions)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The navigation runs after this page is destroyed and targets whichever activity is then
        // in the foreground.
        if (mNavigateToProfile) {
            GBLinkNavigationController.openSectionNavigation(GBApplication.getForegroundActivity(), Settings.getProfileSectionId())
        }
    }

    private fun displaySubscriptionList(listContent: ArrayList<GBSkuDetails>) {
        // The product list is always laid out left to right, whatever the locale.
        mSubsRecyclerView.layoutDirection = View.LAYOUT_DIRECTION_LTR

        // Fewer than three products, for example two, are stacked vertically with large side
        // padding and nested scrolling off. Three or more scroll horizontally with no padding.
        if (listContent.size < 3) {
            val configs = GBBaseAdapterConfigs.Builder()
                .setLayoutManagerOrientation(RecyclerView.VERTICAL)
                .build()
            mSubscriptionsProductsAdapter = SubscriptionsProductsAdapter(this, configs)
            mSubsRecyclerView.setPadding(
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.gb_padding_large),
                0,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.gb_padding_large),
                0
            )
            mSubsRecyclerView.isNestedScrollingEnabled = false
        } else {
            val configs = GBBaseAdapterConfigs.Builder()
                .setLayoutManagerOrientation(RecyclerView.HORIZONTAL)
                .build()
            mSubscriptionsProductsAdapter = SubscriptionsProductsAdapter(this, configs)
            mSubsRecyclerView.setPadding(0, 0, 0, 0)
        }

        mSubsRecyclerView.setGBAdapter(mSubscriptionsProductsAdapter)
        // With the shadow enabled, the footer's top margin is set to 0.
        if(Settings.getGbsettingsSubscriptionShadowEnabled()) {
            val layoutParams3: ViewGroup.MarginLayoutParams = mFooterSubscriptionView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams3.topMargin = 0
        }
        mSubscriptionsProductsAdapter.addListData(listContent, true)
    }

    private fun setStatusBarColor() {
        // window.statusBarColor exists only from API 21.
        if (Utils.hasLollipop_API21()) {
            val statusBarColor = Settings.getGbsettingsSubscriptionBackgroundColor()

            // The values 0 and -1 leave the status bar color unchanged.
            if(statusBarColor != 0 && statusBarColor != -1) {
                val red = Color.red(statusBarColor)
                val green = Color.green(statusBarColor)
                val blue = Color.blue(statusBarColor)

                // Rebuilding the color from its RGB parts drops the alpha, so the status bar is
                // always opaque. For example, 0x80FF0000 becomes 0xFFFF0000.
                val finalColor = Color.rgb(red, green, blue)

                this.window.statusBarColor = finalColor
            }
        }
    }
}
