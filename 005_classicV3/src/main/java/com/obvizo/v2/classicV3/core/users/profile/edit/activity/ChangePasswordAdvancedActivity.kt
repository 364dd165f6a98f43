/*
 * Lets the signed-in user change their password, themed by the section id taken from the launching
 * intent, which every Settings and navbar lookup uses. onCreate themes the background and navbar,
 * binds the views and calls setupFields, which attaches validators and wires the save button.
 * startSave runs areFieldsValid and then sends the current password, the new password and the user
 * id to ClassicUserAuthenticationManager. The screen closes only when UserV3StoreManagement
 * dispatches a successful ChangePassword API response. onStart and onStop keep a shared
 * application counter so stats tracking stops only when it drops to zero.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.activity

import com.obvizo.v2.classicV3.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions.OnAPIResponse
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class ChangePasswordAdvancedActivity : FragmentActivity() {

    private lateinit var currentPasswordEditText: GBTextField
    private lateinit var newPasswordEditText: GBTextField
    private lateinit var confirmPasswordEditText: GBTextField
    private lateinit var saveButton: GBButtonIcon
    /**
     * Null when the intent carries no extra; it is still passed to every section-scoped Settings,
     * Languages and navbar call.
     */
    private var mSectionId: String? = null
    private val ID = R.layout.activity_change_password_advanced
    /**
     * The same key is written by startActivity and read in onCreate, so the two must stay in sync.
     */
    private val SECTION_ID_KEY = "sectionId"

    /**
     * Puts the section id in the intent; the slide-in transition is applied only when the context
     * is an Activity, so other contexts get the default animation.
     */
    fun startActivity(context: Context, sectionId: String?) {
        context.startActivity(Intent(context, ChangePasswordAdvancedActivity::class.java).apply {
            putExtra(SECTION_ID_KEY, sectionId)
        })
        if (context is Activity) {
            context.overridePendingTransition(R.anim.nav_slide_in_right, R.anim.nav_hold)
        }
    }

    /**
     * Every close path, including the navbar close button and a successful save, goes through here
     * and gets the exit-to-bottom animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)

        mSectionId = intent.getStringExtra(SECTION_ID_KEY)

        var loginDefaultBackgroundColor = Settings.getGbsettingsLoginBackgroundcolor()
        // A stored 0 counts as unset and falls back to white.
        if (loginDefaultBackgroundColor == 0) {
            loginDefaultBackgroundColor = Color.WHITE
        }

        val background = findViewById<ImageView>(R.id.image_background)
        // The settings image is drawn as the content, over a gradient or solid colour set as the
        // view's background.
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        background.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), loginDefaultBackgroundColor)

        val scrollView = findViewById<ObservableScrollView>(R.id.observablescrollview)
        scrollView.setBackgroundColor(Settings.getGbsettingsSectionsProfileEditionListBackgroundColor(mSectionId))

        setupNavbar()

        val linearLayout = findViewById<LinearLayout>(R.id.linear_layout)
        val layoutParams = linearLayout.layoutParams as FrameLayout.LayoutParams
        // The content starts below the collapsed navbar height. The cast requires the layout's
        // parent to be a FrameLayout.
        layoutParams.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId)

        currentPasswordEditText = findViewById(R.id.current_password_edit)
        newPasswordEditText = findViewById(R.id.new_password_edit)
        confirmPasswordEditText = findViewById(R.id.confirm_password_edit)
        saveButton = findViewById(R.id.save_button)

        // Must come after the findViewById assignments above, because setupFields reads the
        // lateinit fields.
        setupFields()
    }

    private fun setupFields() {
        val isRTL = Settings.getGbsettingsSectionsIsrtl(mSectionId)
        val fieldsetting = Settings.getGbsettingsSectionsProfileEditionField(mSectionId)

        currentPasswordEditText.setGBSettingsField(fieldsetting, isRTL)
        currentPasswordEditText.title = Languages.getProfileV3EditCurrentPassword()
        // The two flags occupy separate bits, so adding them equals or-ing them and gives a masked
        // text field.
        currentPasswordEditText.simpleEditText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The current password gets only the mandatory check, so an existing password is not
        // checked for whitespace or length.
        currentPasswordEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        currentPasswordEditText.setSpacingEnabled(true)

        newPasswordEditText.setGBSettingsField(fieldsetting, isRTL)
        newPasswordEditText.title = Languages.getProfileV3EditNewPassword()
        newPasswordEditText.simpleEditText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
        newPasswordEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        newPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())
        newPasswordEditText.inputValidators.add(GBPasswordLengthInputValidator())
        newPasswordEditText.setSpacingEnabled(true)

        confirmPasswordEditText.setGBSettingsField(fieldsetting, isRTL)
        confirmPasswordEditText.title = Languages.getProfileV3EditPasswordConfirm()
        confirmPasswordEditText.simpleEditText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
        confirmPasswordEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        confirmPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())
        confirmPasswordEditText.inputValidators.add(GBPasswordLengthInputValidator())

        val settingsButton = Settings.getGbsettingsSectionsProfileEditionSaveButton(mSectionId)
        val saveButtonHelper = GBButtonGlobalStyleHelper.startHelperButton(saveButton)
        saveButtonHelper.styleButtonWithLevel(1, settingsButton)
        saveButton.text = Languages.getProfileV3EditSave()

        saveButton.setOnClickListener(View.OnClickListener {
            startSave()
        })

        // Close the screen once the password change request succeeded
        UserV3StoreManagement.onActionDispatched().observe(this, Observer { store ->
            if(store is OnAPIResponse) {
                // This stream carries other actions and API responses too, so only ChangePassword
                // responses are handled. A failed request leaves the screen open for another try.
                // The observer follows this activity's lifecycle.
                if(store.apiRequestType == APIRequestType.ChangePassword) {
                    if(store.requestSuccess) {
                        finish()
                    }
                }
            }
        })
    }

    private fun startSave() {
        if(areFieldsValid()){
            // Requires a signed-in user with an id: the cast and both !! operators throw
            // otherwise.
            val user = (UserV3StoreManagement.selectorStore as UserV3AppStoreSelector).user
            val id = user!!.id
            // Nothing here waits for the result; closing happens in the observer set up in
            // setupFields.
            ClassicUserAuthenticationManager.doChangePassword(
                currentPasswordEditText.text,
                newPasswordEditText.text,
                id!!
            )
        }
    }

    /**
     * Checks run in order and the first failing one sets the single toast message. For example,
     * "abc def" fails on whitespace before length is checked, and "abc" fails on length with the
     * minimum of 8.
     */
    private fun areFieldsValid(): Boolean {
        var error: String?
        when {
            !Utils.isStringValid(currentPasswordEditText.text) -> {
                // forceInputValidation lets the field's own validators mark it.
                currentPasswordEditText.forceInputValidation()
                error = Languages.getProfileV3EditFieldRequiredError()
            }
            !Utils.isStringValid(newPasswordEditText.text) -> {
                newPasswordEditText.forceInputValidation()
                error = Languages.getProfileV3EditFieldRequiredError()
            }
            !Utils.isStringValid(confirmPasswordEditText.text) -> {
                confirmPasswordEditText.forceInputValidation()
                error = Languages.getProfileV3EditFieldRequiredError()
            }
            // Colons are rejected together with whitespaces
            Utils.containsWhiteSpace(newPasswordEditText.text) || newPasswordEditText.text!!.contains(":")-> {
                newPasswordEditText.forceInputValidation()
                error = Languages.getLoginV3WhitespacesError()
            }
            // Example: "pass:wrd" is 8 characters but was already rejected above for the colon,
            // while "passwrd" (7) stops here.
            newPasswordEditText.text.length < 8 -> {
                newPasswordEditText.forceInputValidation()
                error = Languages.getProfileV3PasswordLengthError(8)
            }
            // Kotlin == compares string contents. The validators cannot compare two fields, so the
            // error flag is set directly.
            newPasswordEditText.text == currentPasswordEditText.text -> {
                newPasswordEditText.setError(true)
                error = Languages.getProfileV3PasswordsMustBeDifferent()
            }
            // The mismatch is flagged on the confirmation field, not on the new password.
            newPasswordEditText.text != confirmPasswordEditText.text -> {
                confirmPasswordEditText.setError(true)
                error = Languages.getProfileV3PasswordsDoNotMatch()
            }
            else -> error = null
        }

        // No field is cleared on failure, so the user can correct the input and tap save again.
        if(error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun setupNavbar() {
        // The navbar is built into the common_navbar view in this layout.
        val navbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.common_navbar))
        navbar.setTitle(Languages.getProfileV3EditPasswordTitle(), true)

        val closeButton = CommonNavbarButton.createCloseButton(this, mSectionId)
        closeButton.contentDescription = Languages.getProfileV3AccessibilityClosePasswordEditScreen()
        // Uses finish so the close button gets the same exit animation as a successful save.
        navbar.addLeftButton(closeButton) { finish() }

        // Links the navbar to the same scroll view whose background was set in onCreate.
        NavbarScrollHelper.Builder(navbar)
            .setScrollView(findViewById<ObservableScrollView>(R.id.observablescrollview))
            .setAnimThreshold(0)
            .build()
    }

    override fun onStart() {
        super.onStart()
        // Counts started activities across the app. Tracking starts only if it is not already
        // running.
        GBApplication.incrementCounter()
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        // Runs on every resume, so returning to this screen records another page view.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId)
        FacebookManager.getInstance().activateInstallTracker(this)
        super.onResume()
    }

    override fun onStop() {
        // Decremented before the check, so tracking stops only when this was the last started
        // activity.
        GBApplication.decrementCounter()
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }
}
