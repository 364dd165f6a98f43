/*
 * Builds a login screen with email and password fields inside a navbar-hosting base fragment,
 * styling each piece from login settings and localized strings. newInstance stores the navbar and
 * optional-login flags both in the arguments bundle and in inherited fields. onCreateView inflates
 * the screen's layout into the base content view; onViewCreated then binds the fields, sets the
 * navbar spacing and applies colors, fonts, texts and listeners. A tap on the connect button runs
 * validateLoginFields and, only if it passes, hands the typed email and password to the
 * authentication manager. The signup link, terms text and skip button appear only when their
 * settings allow it.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.obvizo.v2.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings

class LoginV3SocialFragment : LoginV3BaseFragment() {
    /**
     * Layout resource that onCreateView inflates into the base fragment's content view.
     */
    private val ID: Int = R.layout.classic_v3_login_social_fragment

    /**
     * Assigned in onViewCreated before ajustViewWithNavbar and the click listeners read it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mLoginEditText : GBTextField
    private lateinit var mPasswordEditText : GBTextField
    private lateinit var mLoginContainer : FrameLayout

    companion object {
        fun newInstance(
            action: String?,
            showFragmentNavbar: Boolean,
            isOptionalLogin: Boolean
        ): LoginV3SocialFragment {
            // The flags go both into the arguments bundle and straight into the inherited fields,
            // so the new instance has them set before any lifecycle callback runs.
            return LoginV3SocialFragment().apply {
                // A section id of -1 is passed to createBundle here, and onViewCreated later uses
                // mSectionId to pick the section type.
                val bundle = createBundle(action, -1)
                bundle.putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
                bundle.putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
                arguments = bundle
                mShowFragmentNavbar = showFragmentNavbar
                mIsOptionalLogin = isOptionalLogin
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is built first so that getContentView has a container to receive this
        // layout, and that base view is what gets returned.
        val view : View? = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the login layout becomes a child of the content view and needs
        // no separate return.
        inflater.inflate(this.ID, this.getContentView(), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.findViewById<View>(R.id.contentContainer) as GBLinearLayout).setIsRtl(Settings.getGbsettingsIsrtl())

        mLoginContainer = view.findViewById(R.id.view_login_container)
        mLoginEditText = view.findViewById(R.id.view_login_edit)
        mPasswordEditText = view.findViewById(R.id.view_login_password_edit)

        // Must follow the three lookups above, because it pads mLoginContainer.
        ajustViewWithNavbar()

        val backgroundImageView : ImageView = view.findViewById(R.id.backgroundImage)
        val logoImageView : ImageView = view.findViewById(R.id.fragment_login_logo)
        val titleTextView : GBTextViewExtraSpacing = view.findViewById(R.id.fragment_login_title)
        val baselineTextView : GBTextView = view.findViewById(R.id.fragment_login_baseline)
        val validationButton : GBButtonIcon = view.findViewById(R.id.fragment_login_email_button)
        val forgotPasswordButton : GBButton = view.findViewById(R.id.fragment_login_forgot_pw)
        val separatorView1: View = view.findViewById(R.id.separatorView1)
        val separatorView2: View = view.findViewById(R.id.separatorView2)
        val orTextView : TextView = view.findViewById(R.id.fragment_login_separator)
        val signupTextBtn : GBButton = view.findViewById(R.id.fragment_login_btn_signup)
        val termsTextView : TextView = view.findViewById(R.id.fragment_login_terms)
        val skipButton: GBButton  = view.findViewById(R.id.skipButton)


        /**************************************************
         * Setting background color and effect
         */
        var backgroundColor: Int = Settings.getGbsettingsLoginBackgroundcolor()
        // A stored color of 0 is treated as unset and replaced by white before it reaches the
        // gradient helper, e.g. 0 becomes 0xFFFFFFFF.
        if(backgroundColor == 0) {
            backgroundColor = Color.WHITE
        }
        backgroundImageView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        (backgroundImageView.background) = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor)


        /**************************************************
         * Setting baseline
         */
        val loginBaseLine = Settings.getGbsettingsLoginBaseline()
        // With no valid baseline string the view keeps the visibility it has in the layout.
        if (Utils.isStringValid(loginBaseLine)) {
            baselineTextView.visibility = View.VISIBLE
            baselineTextView.setGBSettingsFont(Settings.getGbsettingsLoginBaselinefont())
            baselineTextView.setText(loginBaseLine)
        }


        /**************************************************
         * Setting Logo or title
         */
        val loginLogoImageUrl = Settings.getGbsettingsLoginLogoImageurl()
        val loginTitle = Settings.getGbsettingsLoginTitle()

        // The logo wins over the title: when both settings are valid only the logo is shown, and
        // when neither is valid both views keep their layout visibility.
        if (Utils.isStringValid(loginLogoImageUrl)) {
            logoImageView.visibility = View.VISIBLE
            logoImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(loginLogoImageUrl))
        } else if (Utils.isStringValid(loginTitle)) {
            titleTextView.visibility = View.VISIBLE
            titleTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
            val gradient = Settings.getGbsettingsLoginTitlefontColorgradient()
            // The gradient is only applied when enabled, so otherwise the title keeps the plain
            // color from its font setting.
            if (gradient.isEnabled) {
                titleTextView.setGBSettingsGradient(gradient)
            }
            titleTextView.setText(loginTitle)
        }


        /**************************************************
         * Setting Login email EditText
         */
        mLoginEditText.setGBSettingsField(Settings.getGbsettingsLoginLoginField(), Settings.getGbsettingsIsrtl())
        mLoginEditText.setTitle(Languages.getLoginV3Email())
        mLoginEditText.inputValidators.add(GBEmailInputValidator())
        // Prefill happens only when autofill is enabled and a previous valid login exists; the
        // second lookup repeats the first, which is why the non-null assertion follows the null
        // check.
        if (Settings.getGbsettingsLoginAutofilllogin()) {
            if (GBApiUserHelper.getLastValidLogin() != null) {
                mLoginEditText.setText(GBApiUserHelper.getLastValidLogin()!!)
            }
        }
        mLoginEditText.setSpacingEnabled(true)


        /**************************************************
         * Setting Password EditText
         */
        mPasswordEditText.setGBSettingsField(Settings.getGbsettingsLoginPasswordField(), Settings.getGbsettingsIsrtl())
        mPasswordEditText.setTitle(Languages.getLoginV3Password())
        // Two validators are attached here, while the eight-character minimum is enforced
        // separately in validateLoginFields.
        mPasswordEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        mPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())


        /**************************************************
         * Setting Login button
         */
        try {
            // A styling failure is only logged, so the button still receives its text and click
            // listener below.
            val validationButtonStyleHelper : GBButtonGlobalStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(validationButton)
            validationButtonStyleHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton())
        } catch (e: Exception) {
            GBLog.e(SimpleNavbarFragment.TAG, e.message)
        }
        validationButton.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect()))

        validationButton.setOnClickListener {
            // Nothing is sent unless both fields pass; the optional-login flag travels with the
            // credentials so the manager knows how this login was opened.
            if (validateLoginFields()) {
                ClassicUserAuthenticationManager.doLogin(mLoginEditText.text.toString(), mPasswordEditText.text.toString(), mIsOptionalLogin);
            }
        }


        /**************************************************
         * Setting forgot password button
         */
        val textFont : GBSettingsFont = Settings.getGbsettingsLoginTextfont()
        // This one color is shared by the forgot-password button, both separators, the "or" label
        // and the signup button.
        val textColor = textFont.color

        forgotPasswordButton.setTextColor(textColor)
        // Clearing the background leaves only colored italic text, so the button reads as a text
        // link.
        forgotPasswordButton.background = null
        forgotPasswordButton.setText(Languages.getLoginV3ForgotPassword())
        // Passing the current typeface keeps its family and adds italic.
        forgotPasswordButton.setTypeface(forgotPasswordButton.typeface, Typeface.ITALIC)
        forgotPasswordButton.setOnClickListener { LoginForgotPasswordV3Activity().startActivity(requireContext()) }


        /**************************************************
         * Setting separators "Or"
         */
        separatorView1.setBackgroundColor(textColor)
        separatorView2.setBackgroundColor(textColor)
        orTextView.setTextColor(textColor)
        orTextView.text = Languages.getOr()


        /**************************************************
         * Setting signup button
         */
        val signupContainer : LinearLayout = view.findViewById(R.id.fragment_login_container_signup)
        if (Settings.getGbsettingsLoginSignupenabled()) {
            signupContainer.visibility = View.VISIBLE

            signupTextBtn.visibility = View.VISIBLE
            signupTextBtn.setTextColor(textColor)
            signupTextBtn.setTypeface(textFont.getTypeFace())
            // Produces the prompt and the signup word joined by a single space, e.g. "Not yet
            // registered? Sign up".
            signupTextBtn.setText(Languages.getLoginV3NotYetRegistered() + " " + Languages.getLoginV3Signup().toString())
            signupTextBtn.background = null
            signupTextBtn.setOnClickListener { SignupV3Activity().startActivity(requireActivity(), mIsOptionalLogin) }

            /**************************************************
             * Setting term text
             */
            val termsColor = Settings.getGbsettingsLoginTextfontColor()

            termsTextView.visibility = View.VISIBLE
            termsTextView.setTextColor(termsColor)
            termsTextView.setLinkTextColor(termsColor)
            // Without LinkMovementMethod the clickable spans in the terms text would not respond
            // to taps.
            termsTextView.movementMethod = LinkMovementMethod.getInstance()
            termsTextView.text = LoginV3Utils.getLoginSpannableTerms()
            // Exposes the clickable spans to accessibility services so the links remain reachable
            // without touch.
            ViewCompat.enableAccessibleClickableSpanSupport(termsTextView)
        } else {
            // When signup is disabled the whole container is hidden, while the signup button and
            // terms keep their layout state.
            signupContainer.visibility = View.GONE
        }


        /**************************************************
         * Setting skip button
         */
        val sectionType = Settings.getGbsettingsSectionsType(mSectionId)
        // The skip button stays in its layout state unless the base rule for this section type
        // allows skipping.
        if (showSkipButton(sectionType)) {
            try {
                val skipButtonStyleHelper : GBButtonGlobalStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(skipButton)
                // Level 3 styling differs from the level 1 used for the connect button, so the two
                // buttons are visually ranked.
                skipButtonStyleHelper.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }

            skipButton.visibility = View.VISIBLE
            skipButton.setText(Languages.getLoginV3Skip())
            // Skipping tells the authentication manager the user chose to skip, without any
            // credentials.
            skipButton.setOnClickListener { ClassicUserAuthenticationManager.userHasSkippedLogin(true) }
        }

        // Keeps the keyboard closed when the screen opens, even though the email field may be
        // prefilled.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * With the navbar shown, the login content is pushed below it: top padding equals navbar
     * height plus a fixed dimension, e.g. 56 px + 8 px = 64 px. Otherwise the navbar is hidden and
     * no padding is set.
     */
    fun ajustViewWithNavbar() {
        if (mShowFragmentNavbar) {
            mLoginContainer.setPadding(0, mNavbar.getNavBarHeight() + this.resources.getDimensionPixelOffset(R.dimen.GBDismemberViewPositionDimen), 0, 0)
        } else {
            (mNavbar as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Checks the email first and returns at the first failure, so at most one toast is shown and
     * the password is only checked once the email passes.
     */
    fun validateLoginFields() : Boolean {
        // The text is not trimmed; any whitespace in it makes the email check fail.
        val loginWithoutWhiteSpaces: String = mLoginEditText.text.toString()
        val passwordField: String = mPasswordEditText.text.toString()

        // The email must be non-blank, match the pattern (no leading dot, a local part, "@", a
        // domain, a dot and a 2 to 10 letter ending) and contain no whitespace.
        if (!Utils.isStringValid(loginWithoutWhiteSpaces)
            || !Utils.isRegexValid(loginWithoutWhiteSpaces, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")
            || Utils.containsWhiteSpace(loginWithoutWhiteSpaces)) {
            // Forcing validation makes the field run its attached validators now, even if the user
            // never left it.
            mLoginEditText.forceInputValidation();
            Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()
            return false
        }

        // Eight characters is the minimum: a 7-character password fails and an 8-character one
        // passes, matching the 8 passed into the error message.
        if (!Utils.isStringValid(passwordField) || passwordField.length < 8) {
            mPasswordEditText.forceInputValidation()
            Toast.makeText(context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }
}
