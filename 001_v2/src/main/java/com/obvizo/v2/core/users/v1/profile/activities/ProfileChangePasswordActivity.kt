/*
 * Shows a password change screen whose look is read from the section settings keyed by the
 * "sectionId" intent extra, and sends the new password once its checks pass. onCreate stores the
 * section id first, binds the views, applies the background and navbar, and then calls
 * setupFields, which attaches validators and the save click handler. startSave checks the fields
 * in a fixed order, stops at the first failure with a toast, and otherwise calls doUpdatePassword,
 * which closes the screen on success. onStart and onStop keep an app-wide counter of started
 * screens, and stats tracking stops when that counter falls to zero.
 */
package com.obvizo.v2.core.users.v1.profile.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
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
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings

/**
 * Display the change password fields layout.
 *
 */
class ProfileChangePasswordActivity : FragmentActivity() {
    /**
     * Extra key written by startActivity and read in onCreate, so both must use this same string.
     */
    private val SECTION_ID_KEY = "sectionId"
    /**
     * Section id passed to every Settings and NavbarUtils lookup below; it stays null if the
     * launching intent had no such extra.
     */
    private var mSectionId: String? = null

    private lateinit var mScrollView : ObservableScrollView
    //Fields
    private  lateinit var mCurrentPasswordField: GBTextField
    private  lateinit var mNewPasswordField: GBTextField
    private  lateinit var mConfirmPasswordField: GBTextField

     //Save button
    private lateinit var mSaveButton: GBButtonIcon


    /**
     * When the caller is an Activity, its default transition is replaced with a slide-up entry;
     * finish plays the matching slide-down exit.
     */
    fun startActivity(context: Context, sectionId: String?) {
        val launch = Intent(context, ProfileChangePasswordActivity::class.java)
        launch.putExtra(SECTION_ID_KEY, sectionId)
        context.startActivity(launch)
        if (context is Activity) {
            context.overridePendingTransition(R.anim.detailslideupin, R.anim.nochange)
        }
    }

    /**
     * The exit animation is set after super.finish so that it replaces the default closing
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.detailslidedownout)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ID is the layout resource declared at the end of the class; it is assigned at
        // construction, before onCreate can run.
        setContentView(ID)
        // This must come before the Settings calls below, since each of them is keyed on
        // mSectionId.
        mSectionId = intent.getStringExtra(SECTION_ID_KEY)
        mScrollView = findViewById(R.id.change_password_scroll_view)
        mCurrentPasswordField = findViewById(R.id.current_password_edit)
        mNewPasswordField = findViewById(R.id.new_password_edit)
        mConfirmPasswordField = findViewById(R.id.confirm_password_edit)
        mSaveButton = findViewById(R.id.save_button)



        val background : ImageView = findViewById(R.id.gbcorenavbar_chpwd_bgimg)
        // The image and the gradient or colour go on the same view, so the colour shows behind the
        // image and wherever it is transparent.
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)))
        background.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId))
        // The overlay colour on the scroll view sits above the background image.
        mScrollView.setBackgroundColor(Settings.getGbsettingsSectionsOverlaycolor(mSectionId))
        //Setup
        setupNavbar()

        //Top margin according to navbar height
        val fillRoot : LinearLayout = findViewById(R.id.filling_root)
        // The cast requires filling_root's parent to be a FrameLayout; a different parent in the
        // layout throws ClassCastException here.
        val layoutParams = fillRoot.layoutParams as FrameLayout.LayoutParams
        // Pushes the content below the collapsed navbar so the first field is not hidden under it.
        layoutParams.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId)

        setupFields()
    }

    private fun setupFields() {
        val isRTL = Settings.getGbsettingsSectionsIsrtl(mSectionId)
        val gbField = Settings.getGbsettingsSectionsField(mSectionId)

        // A user with no password never sees the current password field, and startSave then sends
        // null as the old password.
        if (!GBAppUser.instance().classicUser.hasPassword()) mCurrentPasswordField.visibility = View.GONE

        mCurrentPasswordField.setGBSettingsField(gbField, isRTL)
        mCurrentPasswordField.setTitle(Languages.getOldPassword())
        (mCurrentPasswordField.simpleEditText as EditText).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The validators only mark the field; startSave still does its own checks and calls
        // forceInputValidation to show them.
        mCurrentPasswordField.inputValidators.add(GBMandatoryFieldInputValidator())

        mNewPasswordField.setGBSettingsField(gbField, isRTL)
        mNewPasswordField.setTitle(Languages.getNewPassword())
        (mNewPasswordField.simpleEditText as EditText).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        mNewPasswordField.inputValidators.add(GBMandatoryFieldInputValidator())
        // The new field gets the length and whitespace validators, which the confirm field also
        // gets below, in a different order.
        mNewPasswordField.inputValidators.add(GBPasswordLengthInputValidator())
        mNewPasswordField.inputValidators.add(GBPasswordWhiteSpaceInputValidator())

        mConfirmPasswordField.setGBSettingsField(gbField, isRTL)
        mConfirmPasswordField.setTitle(Languages.getConfirm())
        (mConfirmPasswordField.simpleEditText as EditText).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        mConfirmPasswordField.inputValidators.add(GBMandatoryFieldInputValidator())
        mConfirmPasswordField.inputValidators.add(GBPasswordWhiteSpaceInputValidator())
        mConfirmPasswordField.inputValidators.add(GBPasswordLengthInputValidator())

        val saveButtonData = Settings.getGbsettingsSectionsSaveButton(mSectionId)
        // The !! throws if the helper returns null; level 1 selects the style applied from
        // saveButtonData.
        GBButtonGlobalStyleHelper.startHelperButton(mSaveButton)!!.styleButtonWithLevel(1, saveButtonData)
        mSaveButton.setText(Languages.getModify())
        mSaveButton.setOnClickListener {
            startSave()
        }
    }

    /**
     * Check the fields and start the change password process
     */
    private fun startSave() {
        val hasPassword = GBAppUser.instance().classicUser.hasPassword()
        // Kept null when there is no password, so the update request carries no old password.
        val oldPassword = if (hasPassword) {mCurrentPasswordField.text} else null
        val newPassword = mNewPasswordField.text
        val confNewPassword = mConfirmPasswordField.text

        // The current password is only asked for when the user already has one
        if (hasPassword && !Utils.isStringValid(oldPassword)) {
            mCurrentPasswordField.forceInputValidation()
            Toast.makeText(this, Languages.getEnterCurrentPass(), Toast.LENGTH_SHORT).show()
            return
        }
        // Both the new and the confirmation values must pass isStringValid before their contents
        // are compared.
        if (!Utils.isStringValid(newPassword) || !Utils.isStringValid(confNewPassword)) {
            mNewPasswordField.forceInputValidation()
            Toast.makeText(this, Languages.getEnterAndConfirmNewPass(), Toast.LENGTH_SHORT).show()
            return
        }
        // Rejects whitespace and also the colon, so "ab:cd" fails here; the !! relies on the check
        // above having rejected a null value.
        if (Utils.containsWhiteSpace(newPassword) || newPassword!!.contains(":")) {
            mNewPasswordField.forceInputValidation()
            Toast.makeText(this, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show()
            return
        }
        // Exact, case-sensitive comparison: "Secret1" and "secret1" do not match.
        if (!newPassword.contentEquals(confNewPassword)) {
            // Only the new password field is marked in error, not the confirmation field.
            mNewPasswordField.setError(true)
            Toast.makeText(this, Languages.getPassNotTheSame(), Toast.LENGTH_SHORT).show()
            return
        }

        // Only a successful request closes the screen; onRequestFailed has no body, so on failure
        // the screen and its typed values stay as they are.
        GBApiUserManager.instance().doUpdatePassword(this, oldPassword, newPassword, object : GBApiUserManager.GBApiUserListener {
            override fun onRequestSuccess() {
                finish()
            }

            override fun onRequestFailed(errorMessage: String) {

            }
        })
    }
    
        
    private fun setupNavbar() {
        // The navbar is added to root_view; its title and close button are set just after.
        val navbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.root_view))
        navbar.setTitle(Languages.getPassword(), true)
        // The close button goes through finish, so it plays the same slide-down exit.
        navbar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId)){finish()}

        // Links the navbar to mScrollView with a threshold of 0 for its scroll animation.
        val builder = NavbarScrollHelper.Builder(navbar)
        builder.setScrollView(mScrollView)
                .setAnimThreshold(0)
                .build()

    }

    /**
     * The counter is shared across the app; tracking is started only if it is not already running.
     */
    override fun onStart() {
        super.onStart()
        GBApplication.incrementCounter()
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }
    
    
    override fun onResume() {
        // Runs on every resume, so coming back to this screen from another one records a new page
        // view.
        StatsManager.getInstance().trackPageView("UserProfileEdition")
        FacebookManager.getInstance().activateInstallTracker(this)
        super.onResume()
    }
    
    
    /**
     * Decrementing before the check means the last screen to stop sees zero and stops tracking.
     */
    override fun onStop() {
        GBApplication.decrementCounter()
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    private val ID = R.layout.gbcorenavbar_layout_changepassword
}
