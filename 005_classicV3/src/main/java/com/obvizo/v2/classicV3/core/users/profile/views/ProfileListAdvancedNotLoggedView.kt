/*
 * Builds the profile block shown to a user who is not logged in. It has a banner with an avatar, a
 * sign-up text and a login button, and below it a vertical list of link cells. The constructors
 * only inflate the layout. initUI must then run with a section id: it binds the lateinit views
 * that initProfileCells and addSeparator write into, styles the banner from that section's
 * Settings, and starts observing the user's subscription state. Each time that state is emitted,
 * the button list is cleared and rebuilt, and the subscribed label is shown or hidden.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.RoundedImageView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity
import com.obvizo.v2.data.Settings

class ProfileListAdvancedNotLoggedView: RelativeLayout {
    /**
     * Assigned only in initUI. Reading any of these earlier throws
     * UninitializedPropertyAccessException, which is why initProfileCells and addSeparator depend
     * on initUI having run.
     */
    private lateinit var mBannerContainer: LinearLayout
    private lateinit var mButtonsContainer: LinearLayout
    private lateinit var mProfileAvatarImage: RoundedImageView
    private lateinit var mSignUpTextView: GBTextView
    private lateinit var mLoginButton: GBButtonIcon
    private lateinit var mSubscribedLabel: FrameLayout
    private lateinit var mSubscribedLabelText: GBTextView

    /**
     * All three constructors inflate the same layout into this view with attachToRoot true. No
     * child lookup happens here; it is deferred to initUI.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_profile_list_advanced_not_logged, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_profile_list_advanced_not_logged, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_profile_list_advanced_not_logged, this, true)
    }

    /**
     * Binds the child views, styles the banner and login button for the given section, and
     * registers a subscription-state observer that rebuilds the list. The hosting context must be
     * a LifecycleOwner, because the observer registration casts it.
     */
    fun initUI(sectionId: String) {
        mBannerContainer                = this.findViewById(R.id.profile_banner_container)
        mProfileAvatarImage        = this.findViewById(R.id.profile_avatar)
        mSubscribedLabel                = this.findViewById(R.id.view_subscribed_label)
        mSubscribedLabelText            = this.findViewById(R.id.view_subscribed_label_text)
        mButtonsContainer               = this.findViewById(R.id.profile_buttons_container)
        mSignUpTextView         = this.findViewById(R.id.profile_signup_text)
        mLoginButton             = this.findViewById(R.id.profile_login_btn)

        // Banner
        // ************
        mBannerContainer.setBackgroundColor(Settings.getGbsettingsSectionsBannerbackgroundcolor(sectionId))
        // Read here but only consumed later, when the login button is styled.
        val btnData = Settings.getGbsettingsSectionsLoginbutton(sectionId)
        val profileAvatarWrapper = Settings.getGbsettingsSectionsProfileIcon(sectionId)
        // When isColored is true, the settings bitmap is used unchanged. Otherwise it is tinted
        // with the wrapper's color through createColoredBitmap.
        val icon = if (profileAvatarWrapper.image.isColored) {
            DataManager.instance().getSettingsBitmap(profileAvatarWrapper.image.imageUrl)
        } else {
            UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(profileAvatarWrapper.image.imageUrl), profileAvatarWrapper.color)
        }
        // The bitmap may be null. In that case the avatar keeps whatever image the layout gave it.
        icon?.let {
            mProfileAvatarImage.setImageBitmap(it)
        }
        // Both the gradient and the plain color are passed on, and UiUtils builds the oval
        // background from them.
        val backgroundGradient = Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(sectionId)
        val backgroundColor = Settings.getGbsettingsSectionsProfileIconBackgroundColor(sectionId)
        mProfileAvatarImage.setCustomBackground(UiUtils.generateOvalGradientOrPlainBackground(backgroundGradient, backgroundColor))
        mProfileAvatarImage.setImageRadius(1.0f)

        mSignUpTextView.setGBSettingsFont(Settings.getGbsettingsSectionsBannerTextFont(sectionId))
        mSignUpTextView.text = Languages.getProfileV3BannerUnregisteredSubtitle()

        // Button

        val helper = GBButtonGlobalStyleHelper.startHelperButton(mLoginButton)
        // Applies the level-1 button style using the section's login button data fetched above.
        helper.styleButtonWithLevel(1, btnData)
        mLoginButton.setText(Languages.getProfileV3BannerUnregisteredButtonTitle())
        mLoginButton.setOnClickListener {
            ProfileLoginV3Activity().startActivity(context, sectionId)
        }

        // Subscription Information
        mSubscribedLabelText.background = UiUtils.createRoundedBackground(
                Settings.getGbsettingsSectionsSubscribedLabelBackgroundColor(sectionId),
                0,
                true)
        // The subscribed label's font and text are set once here. Only its visibility changes
        // later, inside the observer.
        mSubscribedLabelText.setGBSettingsFont(Settings.getGbsettingsSectionsSubscribedLabelFont(sectionId))
        mSubscribedLabelText.text = Languages.getProfileV3BannerSubscribedLabel()

        (UserV3StoreManagement.selectorStore as UserV3AppStoreSelector).selectorIsUserSubscribed().observe(context as LifecycleOwner, {
            // Runs on every emission while the owner's lifecycle is active. Clearing the container
            // first is required: initProfileCells only appends, so without it cells would pile up
            // on each emission.
            isUserSubscribed ->
            mButtonsContainer.removeAllViews()
            initProfileCells(sectionId)

            // Visible only when the user is subscribed and inAppPurchaseEnabled is exactly true. A
            // null stateData or appInfo makes the comparison false, so the label is hidden.
            mSubscribedLabel.visibility = if (isUserSubscribed && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled == true){
                View.VISIBLE
            } else {
                View.GONE
            }
        })
    }

    /**
     * Appends cells to mButtonsContainer in a fixed order. The optional subscribe and restore pair
     * comes first, then optional contact and share. Terms and privacy always follow, then a
     * separator, optional subscription management, and settings last. It never clears the
     * container itself.
     */
    fun initProfileCells(sectionId: String) {
        // Buttons
        // ************
        val backgroundColor: Int = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId)
        val titleColorsFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
        // One pixel margin is used as both the top and bottom spacing of every separator added
        // here.
        val margin = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profileMargin)

        // Subscribe
        if ((UserV3StoreManagement.selectorStore as UserV3AppStoreSelector).userSubscriptions!!.isEmpty()
                && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled == true) {
            // Subscribe
            ProfileListCell(context).also {
                // Reached only when the subscription list is empty and in-app purchase is enabled.
                // The !! on userSubscriptions throws a NullPointerException if the list is null.
                it.initUI(Languages.getProfileV3LinksSubscribe(), titleColorsFont, backgroundColor,
                        isRtl = isRtl)
                it.setIcon(Settings.getGbsettingsSectionsSubscribeIcon(sectionId))
                it.setOnClickListener {
                    NavigationV3Utils.initSubscriptionNavigation(context, false)
                }
                mButtonsContainer.addView(it)
            }

            // Restore
            ProfileListCell(context).also {
                it.initUI(Languages.getProfileV3LinksRestore(), titleColorsFont, backgroundColor,
                        isRtl = isRtl)
                it.setIcon(Settings.getGbsettingsSectionsRestoreIcon(sectionId))
                it.setOnClickListener {
                    GBSubscriptionManager.initRestoreProcess(context)
                }
                mButtonsContainer.addView(it)
            }
            // This separator belongs only to the subscribe/restore group, so it appears only when
            // that group is shown.
            addSeparator(margin, margin)

        }

        // Contact
        val email = ClassicAppInfoStoreManagement.selectorStore.appInfoEmail
        // Shown only when the section enables contact and the app info email passes
        // isStringNonNull. The email is captured for the click handler.
        if (Settings.getGbsettingsSectionsDisplaycontact(sectionId) && Utils.isStringNonNull(email)) {
            ProfileListCell(context).also {
                it.initUI(Languages.getProfileV3LinksContact(), titleColorsFont, backgroundColor,
                        isRtl = isRtl)
                it.setIcon(Settings.getGbsettingsSectionsContactIcon(sectionId))
                it.setOnClickListener {
                    IntentUtils.sendMail(context, "", "", email)
                }
                mButtonsContainer.addView(it)
            }
        }

        // Share
        val shareDisplayed = Settings.getGbsettingsSectionsDisplayShare(sectionId)
        // Controlled solely by the section's share flag.
        if (shareDisplayed) {
            ProfileListCell(context).also {
                it.initUI(Languages.getProfileV3LinksShare(), titleColorsFont, backgroundColor,
                        isRtl = isRtl)
                it.setIcon(Settings.getGbsettingsSectionsShareIcon(sectionId))
                it.setOnClickListener {
                    // Sends the store URL as plain text. It goes through a chooser, so the user
                    // picks the target app instead of a default one.
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, Utils.getAppUrlInStore())
                    context.startActivity(Intent.createChooser(sharingIntent, "Share with : "))
                }
                mButtonsContainer.addView(it)
            }
        }

        // ToS
        ProfileListCell(context).also {
            // Terms of service and privacy cells are added unconditionally on every rebuild.
            it.initUI(Languages.getProfileV3LinksTos(), titleColorsFont, backgroundColor,
                    isRtl = isRtl)
            it.setIcon(Settings.getGbsettingsSectionsTermsIcon(sectionId))
            it.setOnClickListener {
                RootPrivacyActivity.startActivity(context, RootPrivacyActivity.PolicyFragmentType.TOS, false, true)
            }
            mButtonsContainer.addView(it)
        }

        // Privacy
        ProfileListCell(context).also {
            it.initUI(Languages.getProfileV3LinksPrivacy(), titleColorsFont, backgroundColor,
                    isRtl = isRtl)
            it.setIcon(Settings.getGbsettingsSectionsPrivacyIcon(sectionId))
            it.setOnClickListener {
                RootPrivacyActivity.startActivity(context, RootPrivacyActivity.PolicyFragmentType.PRIVACY, false, true)
            }
            mButtonsContainer.addView(it)
        }

        // Always added after the privacy cell, separating the fixed links from the subscription
        // and settings cells.
        addSeparator(margin, margin)

        // Subscription Management
        if ((UserV3StoreManagement.selectorStore as UserV3AppStoreSelector).userSubscriptions!!.isNotEmpty()
                && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled == true) {
            // This condition is the opposite of the subscribe block's on the list's emptiness:
            // with in-app purchase enabled, exactly one of the two groups appears, and with it
            // disabled, neither does.
            ProfileListCell(context).also {
                it.initUI(Languages.getProfileV3LinksSubscription(), titleColorsFont, backgroundColor,
                        isRtl = isRtl)
                it.setIcon(Settings.getGbsettingsSectionsSubscriptionIcon(sectionId))
                it.setOnClickListener {
                    // The branch is evaluated at click time. A sandbox app only shows a toast. A
                    // subscribed user is sent to the store's subscription page for the manager's
                    // sku. Anyone else gets the explanatory dialog.
                    if (GBApplication.isSandboxApp()) {
                        Utils.showSandboxDisableFeatureToast()
                    } else if ((UserV3StoreManagement.selectorStore as UserV3AppStoreSelector).isUserSubscribed()) {
                        IntentUtils.openPlayStoreSubscription(context, GBSubscriptionManager.sku)
                    } else {
                        showImpossibleToManageSubscriptionDialog()
                    }
                }
                mButtonsContainer.addView(it)
            }
        }

        // Settings is always the last cell and opens the settings list for the same section.
        ProfileListCell(context).also {
            it.initUI(Languages.getProfileV3LinksSettings(), titleColorsFont, backgroundColor,
                    isRtl = isRtl)
            it.setIcon(Settings.getGbsettingsSectionsSettingsIcon(sectionId))
            it.setOnClickListener {
                SettingsListV3Activity.startActivity(context, sectionId)
            }
            mButtonsContainer.addView(it)
        }
    }

    /**
     * Adds a full-width separator whose height comes from a dimension resource, with the given
     * margins. It writes into mButtonsContainer, so it needs initUI to have bound that view first.
     */
    fun addSeparator(topMargin: Int, bottomMargin: Int) {
        val height = resources.getDimensionPixelSize(R.dimen.separatorTopBottomHeight)
        val separatorParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        separatorParams.topMargin = topMargin
        separatorParams.bottomMargin = bottomMargin
        val separator = GBSeparator(context)
        // The color comes from global settings, not from the section.
        separator.setColor(Settings.getGbsettingsSeparatorcolor())
        mButtonsContainer.addView(separator, separatorParams)
    }

    /**
     * Shows a message-only dialog whose single OK button just dismisses it. It is used when the
     * subscription cell is tapped by a user who is not currently subscribed.
     */
    private fun showImpossibleToManageSubscriptionDialog() {
        val dialogBuilder = AlertDialog.Builder(context)

        val msg = Languages.getProfileV3LinksSubscriptionPopup()
        dialogBuilder.setMessage(msg)

        dialogBuilder.setPositiveButton(Languages.getOk()
        ) { dialog, _ -> dialog.dismiss() }

        dialogBuilder.show()
    }
}
