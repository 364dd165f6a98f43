/*
 * Shows the signed-in profile screen: a banner with avatar, name, email, a subscribed badge and an
 * edit button, and below it a vertical list of action cells. Every constructor inflates the
 * layout, but no child view is bound until initUI runs with a section id, so initUI must be called
 * first. initUI registers three observers on the user store, using the context as the lifecycle
 * owner. The subscription observer clears and rebuilds the whole cell list through
 * initProfileCells on each emission, while the user and avatar observers refresh the banner.
 * Styling comes from Settings for that section and text comes from Languages.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import com.obvizo.v2.classicV3.R

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBApiSubscription
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.EditAdvancedProfileActivity
import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity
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
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileListAdvancedLoggedView : RelativeLayout {

    /**
     * These view references are lateinit and are assigned only in initUI, so calling
     * showAvatarWithThumb, initProfileCells or addSeparator before initUI throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBannerContainer: LinearLayout
    private lateinit var mProfileAvatarImage: RoundedImageView
    private lateinit var mProfileAvatarText: GBTextView
    private lateinit var mEmail: GBTextView
    private lateinit var mEditProfileButton: GBButtonIcon
    private lateinit var mUserName : GBTextView
    private lateinit var mButtonsContainer: LinearLayout
    private lateinit var mSubscribedLabel : FrameLayout
    private lateinit var mSubscribedLabelText : GBTextView

    /**
     * Each constructor inflates the same layout and attaches it to this view, so the children
     * exist straight after construction even though the fields above are still unbound.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_profile_list_advanced_logged, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_profile_list_advanced_logged, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_profile_list_advanced_logged, this, true)
    }

    /**
     * Binds the fields, applies the section's banner styling, and then subscribes to subscription,
     * user and avatar data. Calling it twice registers a second set of observers, so each later
     * emission would be handled twice.
     */
    fun initUI (sectionId: String) {
        mBannerContainer = findViewById(R.id.profile_banner_container)
        mProfileAvatarImage = findViewById(R.id.profile_avatar)
        mProfileAvatarText = findViewById(R.id.profile_avatar_text)
        mUserName = findViewById(R.id.profile_username)
        mEmail = findViewById(R.id.profile_email)
        mSubscribedLabel = findViewById(R.id.view_subscribed_label)
        mSubscribedLabelText = findViewById(R.id.view_subscribed_label_text)
        mEditProfileButton = findViewById(R.id.profile_edit_btn)
        mButtonsContainer = findViewById(R.id.profile_buttons_container)
        //Banner
        mBannerContainer.setBackgroundColor(Settings.getGbsettingsSectionsBannerbackgroundcolor(sectionId))

        //Profile thumb
        mProfileAvatarImage.setImageRadius(1F)

        //Name
        mUserName.setGBSettingsFont(Settings.getGbsettingsSectionsBannertitlefont(sectionId))

        //Email
        mEmail.setGBSettingsFont(Settings.getGbsettingsSectionsBannersubtitlefont(sectionId))

        //Edit Button
        val editButtonStyle = Settings.getGbsettingsSectionsEditbutton(sectionId)
        val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(mEditProfileButton)
        buttonHelper.styleButtonWithLevel(3, editButtonStyle)
        mEditProfileButton.setText(Languages.getProfileV3BannerRegisteredEdit())
        // Five dp are converted to pixels once, and that same value is used as padding on all four
        // sides of the edit button.
        val l = UiUtils.convertDpToPixel(5f)
        mEditProfileButton.setPadding(l, l, l, l)
        // Each tap builds an EditAdvancedProfileActivity object and calls its startActivity with
        // this view's context and the section id.
        mEditProfileButton.setOnClickListener {
            val activity = EditAdvancedProfileActivity()
            activity.startActivity(context, sectionId)
        }

        // Subscribe Label
        mSubscribedLabel.background = UiUtils.createRoundedBackground(Settings.getGbsettingsSectionsSubscribedLabelBackgroundColor(sectionId), 0, true)
        mSubscribedLabelText.setGBSettingsFont(Settings.getGbsettingsSectionsSubscribedLabelFont(sectionId))
        mSubscribedLabelText.text = Languages.getProfileV3BannerSubscribedLabel()
        // The context is cast to LifecycleOwner here and in the two observers below, so the view
        // must live in an activity that is a LifecycleOwner, or a ClassCastException is thrown.
        // Each emission removes every cell and rebuilds the list, because initProfileCells only
        // appends. The badge is visible only when subscribed is true and inAppPurchaseEnabled is
        // non-null and true. For example, subscribed = true with the flag null gives GONE.
        UserV3StoreManagement.selectorStore.selectorIsUserSubscribed().observe(context as LifecycleOwner) { subscribed ->
            mButtonsContainer.removeAllViews()
            initProfileCells(sectionId)
            mSubscribedLabel.visibility = if (subscribed && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled!!) View.VISIBLE else View.GONE
        }

        // Data publish
        UserV3StoreManagement.selectorStore.selectorUser().observe(context as LifecycleOwner) { user ->
            val name: String? = user?.displayName
            val email: String? = user?.email
            if (Utils.isStringNonNull(name)) {
                mUserName.visibility = View.VISIBLE
                mUserName.text = name
            } else {
                mUserName.visibility = View.GONE
            }
            if (Utils.isStringNonNull(email)) {
                mEmail.text = email
                mEmail.visibility = View.VISIBLE
            } else {
                mEmail.visibility = View.GONE
            }
        }

        // Avatar publish
        UserV3StoreManagement.selectorStore.selectorUserAvatar().observe(context as LifecycleOwner) { avatar ->
            var avatarUrl = avatar?.getMediaUrl(SettingsConstants.ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)
            var iconData: GBIconImage = Settings.getGbsettingsSectionsProfileIcon(sectionId)
            // Colored icons are used as-is; other icons are tinted with the configured icon color
            // before use.
            var profileIconBitmap: Bitmap? = if (iconData.image.isColored) {
                DataManager.instance()
                        .getSettingsBitmap(iconData.image.imageUrl)
            } else {
                UiUtils.createColoredBitmap(
                        DataManager.instance()
                                .getSettingsBitmap(iconData.image.imageUrl), iconData.color)
            }
            val profileIconBackgroundColor = Settings.getGbsettingsSectionsProfileIconBackgroundColor(sectionId)
            val profileIconBackgroundColorGradient = Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(sectionId)
            val loginbutton = Settings.getGbsettingsSectionsLoginbutton(sectionId)
            // Initials are shown only when both firstName and lastName pass Utils.isStringNonNull;
            // a first name alone is not enough.
            val hasName = (Utils.isStringNonNull(
                    UserV3StoreManagement.selectorStore.user?.firstName) &&
                    Utils.isStringNonNull(
                            UserV3StoreManagement.selectorStore.user?.lastName))

            // About profile Icons
            mProfileAvatarImage.setCustomBackground(null)
            if (Utils.isStringNonNull(avatarUrl)) {
                // The profile icon bitmap is handed to the loader as its default. The listener
                // then puts the oval background behind the image only when the loader reports that
                // it used default data.
                GBImageLoader.init()
                        .url(avatarUrl)
                        .defaultBitmap(profileIconBitmap)
                        .addImagePlugin(FadeDisplayImagePlugin())
                        .useCache()
                        .displayInto(mProfileAvatarImage)
                        .listener(getAvatarListener(profileIconBackgroundColor, profileIconBackgroundColorGradient))
                        .loadImage()
                showAvatarWithThumb(true)
            } else if (profileIconBitmap != null) {
                mProfileAvatarImage.setImageBitmap(profileIconBitmap)
                mProfileAvatarImage.setCustomBackground(UiUtils.generateOvalGradientOrPlainBackground(profileIconBackgroundColorGradient, profileIconBackgroundColor))
                showAvatarWithThumb(true)
            } else if (hasName) {
                // Takes the first character of each name and joins them. For example, firstName
                // "Ada" and lastName "Lovelace" give "AL".
                val firstLetter = UserV3StoreManagement.selectorStore.user?.firstName?.get(0).toString() +
                        if (UserV3StoreManagement.selectorStore.user?.lastName != null) UserV3StoreManagement.selectorStore.user?.lastName?.get(0).toString() else null
                mProfileAvatarText.background = UiUtils.generateOvalGradientOrPlainBackground(profileIconBackgroundColorGradient, profileIconBackgroundColor)
                // The initials are drawn in the login button's title color over the same oval
                // background that the icons use.
                mProfileAvatarText.setTextColor(loginbutton.titleColor)
                mProfileAvatarText.text = firstLetter
                showAvatarWithThumb(false)
            } else {
                // With no URL, no icon bitmap and no full name, the avatar shows only the plain or
                // gradient oval.
                mProfileAvatarImage.setImageBitmap(null)
                mProfileAvatarImage.setBackground(UiUtils.generateOvalGradientOrPlainBackground(profileIconBackgroundColorGradient, profileIconBackgroundColor))
                showAvatarWithThumb(true)
            }
        }
    }

    /**
     * Exactly one of the image or the initials text is visible after each call: true shows the
     * image, false shows the text.
     */
    fun showAvatarWithThumb(showThumb: Boolean) {
        if (showThumb) {
            mProfileAvatarText.visibility = View.GONE
            mProfileAvatarImage.visibility = View.VISIBLE
        } else {
            mProfileAvatarImage.visibility = View.GONE
            mProfileAvatarText.visibility = View.VISIBLE
        }
    }

    /**
     * Appends cells in a fixed order: push, subscribe plus restore, contact, share, terms,
     * privacy, subscription management, settings and logout, with separators after push, after the
     * subscribe group, after privacy and after settings. It never clears mButtonsContainer, so
     * callers must empty it first, as the subscription observer does, or cells are duplicated.
     */
    fun initProfileCells(sectionId: String) {
        val listBackground = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId)
        val listTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
        // This single dimension is used as the push cell's top margin and as the top and bottom
        // margins of most separators.
        val paddingLeftRight: Int = GBApplication.getAppResources().getDimensionPixelSize(
                R.dimen.sds_personalizationspacing_double)

        //Push button
        val displayPush = Settings.getGbsettingsSectionsdisplayPush(sectionId)
        if (displayPush) {
            val pushCell = ProfileListCell(context)
            val pushText = Languages.getProfileV3LinksPush()
            pushCell.initUI(pushText, listTitleFont, listBackground, null, isRtl)
            val profileIcon = Settings.getGbsettingsSectionsPushIcon(sectionId)
            pushCell.setIcon(profileIcon)
            pushCell.setOnClickListener { PushListV3Activity.startActivity(context, sectionId) }
            val llparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            llparams.topMargin = paddingLeftRight
            pushCell.layoutParams = llparams
            mButtonsContainer.addView(pushCell)
            addSeparator(paddingLeftRight, paddingLeftRight)
        }

        //SUBSCRIPTION BUTTON
        if (UserV3StoreManagement.selectorStore.userSubscriptions.size == 0
                && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled!!) {
            val subscribeCell = ProfileListCell(context)
            val subscribeText = Languages.getProfileV3LinksSubscribe()
            subscribeCell.initUI(subscribeText, listTitleFont, listBackground, null, isRtl)
            val icon = Settings.getGbsettingsSectionsSubscribeIcon(sectionId)
            subscribeCell.setIcon(icon)
            subscribeCell.setOnClickListener {
                NavigationV3Utils.initSubscriptionNavigation(context, false)
            }
            mButtonsContainer.addView(subscribeCell)
            // Restore purchase button
            val restoreCell = ProfileListCell(context)
            val restoreText = Languages.getProfileV3LinksRestore()
            restoreCell.initUI(restoreText, listTitleFont, listBackground, null, isRtl)
            val restoreIcon = Settings.getGbsettingsSectionsRestoreIcon(sectionId)
            restoreCell.setIcon(restoreIcon)
            restoreCell.setOnClickListener {
                GBSubscriptionManager.initRestoreProcess(context)
            }
            mButtonsContainer.addView(restoreCell)
            addSeparator(paddingLeftRight, paddingLeftRight)
        }

        //Contact button
        val mail = ClassicAppInfoStoreManagement.selectorStore.appInfoEmail
        // Needs both the section's contact flag and a non-empty app email. The tap passes two
        // empty strings and that email to IntentUtils.sendMail.
        if (Settings.getGbsettingsSectionsDisplaycontact(sectionId) && Utils.isStringNonNull(mail)) {
            val contactCell = ProfileListCell(context)
            val contactText = Languages.getProfileV3LinksContact()
            contactCell.initUI(contactText, listTitleFont, listBackground, null, isRtl)
            val profileIcon = Settings.getGbsettingsSectionsContactIcon(sectionId)
            contactCell.setIcon(profileIcon)
            contactCell.setOnClickListener { IntentUtils.sendMail(context, "", "", mail) }
            mButtonsContainer.addView(contactCell)
        }

        //Share button
        val displayShare = Settings.getGbsettingsSectionsDisplayShare(sectionId)
        if (displayShare) {
            val shareCell = ProfileListCell(context)
            val shareText = Languages.getProfileV3LinksShare()
            shareCell.initUI(shareText, listTitleFont, listBackground, null, isRtl)
            val profileIcon = Settings.getGbsettingsSectionsShareIcon(sectionId)
            shareCell.setIcon(profileIcon)
            shareCell.setOnClickListener {
                // Shares the store URL of the app as plain text through the system chooser, so the
                // user picks the target app.
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, Utils.getAppUrlInStore())
                context.startActivity(Intent.createChooser(sendIntent, "Share with : "))
            }
            mButtonsContainer.addView(shareCell)
        }

        //Terms
        val termsCell = ProfileListCell(context)
        val termsText = Languages.getProfileV3LinksTos()
        termsCell.initUI(termsText, listTitleFont, listBackground, null, isRtl)
        val termsIcon = Settings.getGbsettingsSectionsTermsIcon(sectionId)
        termsCell.setIcon(termsIcon)
        termsCell.setOnClickListener {
            RootPrivacyActivity.startActivity(
                    context, RootPrivacyActivity.PolicyFragmentType.TOS, false, true)
        }
        mButtonsContainer.addView(termsCell)

        // Privacy policy button
        val policyCell = ProfileListCell(context)
        val privacyText = Languages.getProfileV3LinksPrivacy()
        policyCell.initUI(privacyText, listTitleFont, listBackground, null, isRtl)
        val privacyIcon = Settings.getGbsettingsSectionsPrivacyIcon(sectionId)
        policyCell.setIcon(privacyIcon)
        policyCell.setOnClickListener {
            RootPrivacyActivity.startActivity(
                    context, RootPrivacyActivity.PolicyFragmentType.PRIVACY, false, true)
        }
        mButtonsContainer.addView(policyCell)
        addSeparator(paddingLeftRight, paddingLeftRight)
        // The management cell appears only for users with at least one subscription while in-app
        // purchase is enabled. For example, size 2 with the flag true adds it.
        if (UserV3StoreManagement.selectorStore.userSubscriptions.size > 0 &&
                ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled != null
                && ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.inAppPurchaseEnabled!!) {
            // Subscription button
            val subscriptionCell = ProfileListCell(context)
            val subscriptionText = Languages.getProfileV3LinksSubscription()
            subscriptionCell.initUI(subscriptionText, listTitleFont, listBackground, null, isRtl)
            val sIcon = Settings.getGbsettingsSectionsSubscriptionIcon(sectionId)
            subscriptionCell.setIcon(sIcon)
            subscriptionCell.setOnClickListener {
                // In sandbox apps the tap shows a toast and nothing is fetched.
                if (!GBApplication.isSandboxApp()) {
                    // The subscription list is fetched on the IO dispatcher. The first entry that
                    // is both renewable and on the Android platform opens its own store page and
                    // ends the coroutine. Otherwise any Android entry opens the general
                    // subscriptions page, and with none at all a dialog explains that the
                    // subscription can't be managed here. For example, a renewable iOS entry plus
                    // a non-renewable Android entry leads to the general page.
                    CoroutineScope(Dispatchers.IO).launch {
                        val subscriptionList = GBSubscriptionManager.getSubscriptionsFromAPI()
                        var hasAndroidPlatform = false
                        for (subscription in subscriptionList) {
                            if (subscription.isRenewable && subscription.platform == GBApiSubscription.PlatformType.ANDROID) {
                                // Each UI call is switched to the main dispatcher, because the
                                // coroutine runs on IO.
                                withContext(Dispatchers.Main) {
                                    IntentUtils.openPlayStoreSubscription(context, subscription.productSku)
                                }
                                return@launch
                            }
                            if (subscription.platform == GBApiSubscription.PlatformType.ANDROID) {
                                hasAndroidPlatform = true
                            }
                        }
                        withContext(Dispatchers.Main) {
                            if (hasAndroidPlatform) {
                                IntentUtils.openPlayStoreSubscriptions(context)
                            } else {
                                showImpossibleToManageSubscriptionDialog()
                            }
                        }
                    }
                } else {
                    Utils.showSandboxDisableFeatureToast()
                }
            }
            mButtonsContainer.addView(subscriptionCell)
        }
        // Settings button
        val cell = ProfileListCell(context)
        val myText = Languages.getProfileV3LinksSettings()
        cell.initUI(myText, listTitleFont, listBackground, null, isRtl)
        val pIcon = Settings.getGbsettingsSectionsSettingsIcon(sectionId)
        cell.setIcon(pIcon)
        cell.setOnClickListener { SettingsListV3Activity.startActivity(context, sectionId) }
        mButtonsContainer.addView(cell)
        // This separator has a top margin but no bottom margin, so the logout cell sits directly
        // under it.
        addSeparator(paddingLeftRight, 0)

        // Logout button
        val logoutColor = Settings.getGbsettingsSectionsLogoutButtonColor(sectionId)
        val logoutCell = ProfileListCell(context)
        val logoutText = Languages.getProfileV3LinksLogout()
        val logoutBackground = Settings.getGbsettingsSectionsLogoutButtonBackgroundColor(sectionId)
        val logoutBackgroundGradient = Settings.getGbsettingsSectionsLogoutButtonBackgroundColorGradient(sectionId)
        logoutCell.initUI(logoutText, listTitleFont, logoutBackground, logoutBackgroundGradient, isRtl)
        val logoutIcon = Settings.getGbsettingsSectionsLogoutIcon(sectionId)
        logoutCell.setIcon(logoutIcon, logoutColor)
        logoutCell.setTitleColor(logoutColor)
        // Logout is not immediate; it goes through the confirmation dialog.
        logoutCell.setOnClickListener { showLogoutDialog() }
        mButtonsContainer.addView(logoutCell)
    }

    /**
     * Builds a full-width line whose height comes from the line-height dimension and whose color
     * comes from the global separator setting. It is always appended at the end of
     * mButtonsContainer, so its position depends on when it is called.
     */
    fun addSeparator(topMargin: Int, bottomMargin: Int) {
        val height = resources.getDimensionPixelSize(R.dimen.sds_line_height)
        val llparamsTop = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        llparamsTop.topMargin = topMargin
        llparamsTop.bottomMargin = bottomMargin
        val topSeparator = GBSeparator(context)
        topSeparator.setColor(Settings.getGbsettingsSeparatorcolor())
        mButtonsContainer.addView(topSeparator, llparamsTop)
    }

    /**
     * Yes calls ClassicUserAuthenticationManager.doLogout and then dismisses the dialog; No only
     * dismisses it.
     */
    fun showLogoutDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(Languages.getLogout())
        builder.setPositiveButton(Languages.getYes()) { dialog, which ->
            ClassicUserAuthenticationManager.doLogout()
            dialog.dismiss()
        }
        builder.setNegativeButton(Languages.getNo()) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Success and failure are handled the same way, both going through
     * applyDefaultAvatarBackground, and the start event is ignored.
     */
    private fun getAvatarListener(defaultIconBackgroundColor: Int,
                                  defaultIconBackgroundGradient: GBSettingsGradient): ImageFileListener {
        return object: ImageFileListener {
            override fun onImageFileLoadSuccess(response: GBImageResponse) {
                applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
            }

            override fun onImageFileLoadStarted() = Unit

            override fun onImageFileLoadFailed(response: GBImageResponse) {
                applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
            }
        }
    }

    private fun applyDefaultAvatarBackground(response: GBImageResponse, defaultIconBackgroundColor: Int,
                                             defaultIconBackgroundGradient: GBSettingsGradient) {
        // The oval background is added only when imageData is present and flagged as default data,
        // which means the loader showed its default bitmap instead of a downloaded image.
        if (response.imageData != null && response.imageData?.mIsDefaultData!!) {
            mProfileAvatarImage.background = UiUtils.generateOvalGradientOrPlainBackground(defaultIconBackgroundGradient, defaultIconBackgroundColor)
        }
    }

    /**
     * Shown after the API returns no Android-platform subscription. It has a single OK button that
     * only dismisses it.
     */
    internal fun showImpossibleToManageSubscriptionDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(Languages.getProfileV3LinksSubscriptionPopup())
        builder.setPositiveButton(Languages.getOk()) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }
}
