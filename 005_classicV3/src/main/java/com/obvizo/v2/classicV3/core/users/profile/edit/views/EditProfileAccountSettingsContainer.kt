/*
 * Builds the account-settings block of the profile edition screen. The constructors inflate the
 * layout, and initUI then styles the password and delete-account rows from the section settings
 * and sets their click handlers. A password click opens ChangePasswordAdvancedActivity. A delete
 * click fetches subscriptions on an IO coroutine, then switches to the main thread to show either
 * a warning about a renewable Android subscription or the delete confirmation. The warning's
 * confirm button leads into that same confirmation dialog, whose OK button calls doDelete and
 * waits on the store for the DeleteAccount response.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import com.obvizo.v2.classicV3.R

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner

import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBApiSubscription
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.ChangePasswordAdvancedActivity
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.data.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Container that holds all account settings elements:
 * - The "Change Password" button,
 * - The "Delete my account" button.
 */
class EditProfileAccountSettingsContainer : RelativeLayout {

    /**
     * Stores the section id passed to initUI for the style lookups and the password activity
     * launch; it is null until initUI runs.
     */
    private var mSectionId: String? = null

    /**
     * Holds only the job started by the most recent delete click, so that onDetachedFromWindow can
     * cancel it.
     */
    private var mDeleteAccountJob: Job? = null

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * Every constructor calls this, so the child views exist before initUI looks them up with
     * findViewById; attachToRoot true adds them directly under this layout.
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.edit_profile_account_settings_view, this, true)
    }

    /**
     * Cancelling here stops a pending subscription fetch from going on to show a dialog once the
     * view has left the window.
     */
    override fun onDetachedFromWindow() {
        mDeleteAccountJob?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Must be called after construction, because the rows get their fonts, texts and click
     * handlers only here.
     */
    fun initUI(sectionId: String?) {
        mSectionId = sectionId

        //RTL support
        val isSectionRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
        // The section's RTL flag is set on the inner container that holds both rows.
        findViewById<GBLinearLayout>(R.id.edit_profile_account_settings_container).setIsRtl(isSectionRtl)

        // Reset password
        findViewById<GBTextView>(R.id.edit_profile_reset_password_setting_title_text_view).apply {
            setGBSettingsFont(Settings.getGbsettingsSectionsProfileEditionTitleFont(mSectionId))
            text = Languages.getProfileV3EditPassword()
        }

        findViewById<GBButtonIcon>(R.id.edit_profile_reset_password_setting_button).apply {
            val buttonSettings = Settings.getGbsettingsSectionsProfileEditionPasswordButton(mSectionId)
            // Level 3 styling with the section's password-button settings, the same level the
            // delete button uses.
            GBButtonGlobalStyleHelper.startHelperButton(this)
                        .styleButtonWithLevel(3, buttonSettings)
            // 5dp is converted to pixels and applied to all four sides.
            val padding = UiUtils.convertDpToPixel(5f)
            setPadding(padding, padding, padding, padding)
            text = Languages.getProfileV3ResetPassword()

            setOnClickListener {
                ChangePasswordAdvancedActivity().startActivity(context, mSectionId)
            }
        }

        findViewById<FrameLayout>(R.id.edit_profile_reset_password_separator).apply {
            setBackgroundColor(Settings.getGbsettingsSeparatorcolor())
        }

        // Delete Account
        findViewById<GBTextView>(R.id.edit_profile_delete_account_setting_title_text_view).apply {
            setGBSettingsFont(Settings.getGbsettingsSectionsProfileEditionTitleFont(mSectionId))
            text = Languages.getProfileV3EditPrivacy()
        }

        findViewById<GBButtonIcon>(R.id.edit_profile_delete_account_setting_button).apply {
            val buttonSettings = Settings.getGbsettingsSectionsProfileEditionDeleteAccountButton(mSectionId)
            GBButtonGlobalStyleHelper.startHelperButton(this)
                    .styleButtonWithLevel(3, buttonSettings)
            // The delete button gets an enlarged touch area instead of the padding used on the
            // password button.
            UiUtils.increaseTouchArea(this)
            text = Languages.getProfileV3EditDeleteAccount()
            setOnClickListener {
                // The subscription request runs on Dispatchers.IO, and each dialog is shown only
                // after withContext switches back to Main.
                mDeleteAccountJob = CoroutineScope(Dispatchers.IO).launch {
                    val subscriptions = GBSubscriptionManager.getSubscriptionsFromAPI()

                    // Example: for [iOS renewable, Android non-renewable, Android renewable], the
                    // first two are skipped and the third shows the warning with its SKU.
                    // return@launch then skips the plain confirmation. With an empty list, the
                    // loop does nothing and the confirmation opens directly.
                    for (subscription in subscriptions) {
                        if (subscription.isRenewable && subscription.platform == GBApiSubscription.PlatformType.ANDROID) {
                            withContext(Dispatchers.Main) {
                                showDeleteSubscriberAccountWarningDialog(subscription.productSku)
                            }
                            return@launch
                        }
                    }

                    withContext(Dispatchers.Main) {
                        showDeleteAccountDialog()
                    }
                }
            }
        }
    }

    /**
     * The positive button opens Play Store subscription management for this SKU and leaves
     * deletion pending; the negative button dismisses and goes on to the confirmation.
     */
    private fun showDeleteSubscriberAccountWarningDialog(subscriptionSku: String) {
        AlertDialog.Builder(context).apply {
            setMessage(Languages.getProfileV3EditDeleteAccountSubscriptionsPopup())
            setPositiveButton(Languages.getProfileV3EditDeleteAccountSubscriptionsManage()) { _, _ ->
                IntentUtils.openPlayStoreSubscription(this@EditProfileAccountSettingsContainer.context, subscriptionSku)
            }
            setNegativeButton(Languages.getProfileV3EditDeleteAccountSubscriptionsConfirm()) { dialog, _ ->
                dialog.dismiss()
                showDeleteAccountDialog()
            }
        }.show()
    }

    /**
     * The OK button casts the hosting context to LifecycleOwner, so it throws ClassCastException
     * if the host is not one.
     */
    private fun showDeleteAccountDialog() {
        AlertDialog.Builder(context).apply {
            setTitle(Languages.getProfileV3EditDeleteAccountConfirmTitle())
            setMessage(Languages.getProfileV3EditDeleteAccountConfirmSubtitle())
            setPositiveButton(Languages.getProfileV3EditDeleteAccountConfirmOk()) { dialog, _ ->
                ClassicUserAuthenticationManager.doDelete()
                // Dispatched actions other than the DeleteAccount API response are ignored, and
                // the dialog stays open until that response arrives. On success it navigates to
                // the first section; on failure it only dismisses.
                UserV3StoreManagement.onActionDispatched().observe(this@EditProfileAccountSettingsContainer.context as LifecycleOwner, { store ->
                    if (store is Actions.OnAPIResponse && store.apiRequestType == APIRequestType.DeleteAccount) {
                        if (store.requestSuccess) GBLinkNavigationController.openLinkFirstSection(this@EditProfileAccountSettingsContainer.context, false)
                        dialog.dismiss()
                    }
                })
            }
            // Cancel only closes the dialog; no request is sent.
            setNegativeButton(Languages.getProfileV3EditDeleteAccountConfirmCancel()) { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }
}
