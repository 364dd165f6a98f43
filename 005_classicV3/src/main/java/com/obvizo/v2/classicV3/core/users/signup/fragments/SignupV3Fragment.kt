/*
 * Builds and runs a sign-up screen with an email field, a password field, a terms-of-service
 * checkbox and a register button, styled from Settings and labelled from Languages. The
 * optional-login flag travels in the fragment arguments and is read back in onViewCreated, which
 * binds the views, applies fonts, field settings and validators, and wires the button. A button
 * press runs validateSignupFields, which checks email, then password characters, then password
 * length, then the terms box, and stops at the first failure with a toast. Only when every check
 * passes are the values handed to ClassicUserAuthenticationManager.doCreate.
 */
package com.obvizo.v2.classicV3.core.users.signup.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class SignupV3Fragment : Fragment() {

    private val ID = R.layout.fragment_signup_v3
    private val TAG = SignupV3Fragment::class.java.simpleName
    private lateinit var mSignupView: GBLinearLayout
    private lateinit var mTitle: GBTextViewExtraSpacing
    private lateinit var mEmailEditText: GBTextField
    private lateinit var mPasswordEditText: GBTextField
    private lateinit var mSignupButton: GBButtonIcon
    private lateinit var mTermsContainer: GBLinearLayout
    private lateinit var mTOSCheckbox : CheckBox
    private lateinit var mTOSText : TextView
    private var isOptionalLogin = false
    /**
     * Read once when the fragment object is built, so a later change to the setting only shows on
     * a new instance.
     */
    private val mIsRtl = Settings.getGbsettingsIsrtl()
    private val IS_OPTIONAL_LOGIN_BUNDLE = "isOptionalLogin"

    /**
     * Writes the flag both to the arguments bundle and to the field; the bundle is what survives
     * when the system recreates the fragment with its default constructor, since the field then
     * starts as false again.
     */
    fun newInstance(isOptionalLogin: Boolean): SignupV3Fragment {
        val fragment = SignupV3Fragment()
        val bundle = Bundle().apply { putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin) }
        fragment.arguments = bundle
        fragment.isOptionalLogin = isOptionalLogin
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Keeps the keyboard closed when the screen opens, until the user taps a field.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return inflater.inflate(ID, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefers the bundle value; with no arguments, or no such key, the current field value is
        // kept.
        isOptionalLogin = arguments?.getBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin) ?: isOptionalLogin

        mSignupView = view.findViewById(R.id.signup_view)
        mTitle = view.findViewById(R.id.view_signup_title)
        mEmailEditText = view.findViewById(R.id.view_signup_email_edit)
        mPasswordEditText = view.findViewById(R.id.view_signup_password_edit)
        mSignupButton = view.findViewById(R.id.view_signup_button)
        mTermsContainer = view.findViewById(R.id.view_signup_terms_container)
        mTOSCheckbox= view.findViewById(R.id.view_signup_terms_checkbox)
        mTOSText = view.findViewById(R.id.view_signup_terms_text)

        // Both containers take the same RTL setting so the form and the terms row mirror together.
        mSignupView.setIsRtl(mIsRtl)
        mTermsContainer.setIsRtl(mIsRtl)

        mTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())

        Settings.getGbsettingsLoginTitlefontColorgradient().let {
            if(it.isEnabled){
                mTitle.setGBSettingsGradient(it)
            }
        }
        mTitle.text = Languages.getLoginV3Signup()

        // The field validators added here drive the inline error state that forceInputValidation
        // shows later; the click handler still does its own checks.
        Settings.getGbsettingsLoginSignUpLoginField().let { loginField ->
            mEmailEditText.setGBSettingsField(loginField)
            mEmailEditText.inputValidators.add(GBEmailInputValidator())
            mEmailEditText.title = Languages.getLoginV3Email()
            mEmailEditText.setSpacingEnabled(true)
        }

        Settings.getGbsettingsLoginSignUpPasswordField().let { passwordField ->
            mPasswordEditText.setGBSettingsField(passwordField)
            mPasswordEditText.inputValidators.add(GBPasswordLengthInputValidator())
            mPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())
            mPasswordEditText.title = Languages.getLoginV3Password()
        }

        // A styling failure is only logged, so the button keeps its default look but still gets
        // its text and click handler below.
        try {
            GBButtonGlobalStyleHelper
                .startHelperButton(mSignupButton)
                .styleButtonWithLevel(1,
                    Settings.getGbsettingsLoginSignUpButton())
        }
        catch (e : Exception){
            GBLog.e(TAG, e.message)
        }
        mSignupButton.text = Languages.getLoginV3Register()

        mSignupButton.setOnClickListener {
            // Nothing is sent unless every check passes, so by this point the terms box is always
            // checked.
            if (validateSignupFields()) {
                ClassicUserAuthenticationManager.doCreate(
                    "",//username
                    mEmailEditText.text.toString(),
                    mPasswordEditText.text.toString(),
                    mTOSCheckbox.isChecked(),
                    isOptionalLogin
                )

            }
        }

        addAgreeTermsCheckBox()

    }

    /**
     * Shows the terms row and gives the checkbox a drawable 25dp square, tinted with the login
     * text colour.
     */
    private fun addAgreeTermsCheckBox() {

        mTermsContainer.visibility = View.VISIBLE
        // 25dp is turned into pixels for the current screen density before the drawable is built.
        val size = UiUtils.convertDpToPixel(25F, GBApplication.getAppContext())
        val color = Settings.getGbsettingsLoginTextfontColor()
        val GRAY = "#333333"
        val grayIfWhiteColor = Color.parseColor(GRAY)
        // A white checkbox would be invisible, so it is drawn gray instead
        val buttonDrawable = LoginV3Utils.createCheckboxDrawable(
            GBApplication.getAppContext(),
            if (color == Color.WHITE) grayIfWhiteColor else color,
            grayIfWhiteColor,
            size)

        mTOSCheckbox.buttonDrawable = buttonDrawable

        mTOSText.textSize = 14F
        mTOSText.setTextColor(color)
        mTOSText.setLinkTextColor(color)
        // Without LinkMovementMethod the clickable spans in the terms text would draw but ignore
        // taps.
        mTOSText.movementMethod = LinkMovementMethod.getInstance()
        mTOSText.text = LoginV3Utils.getLoginSpannableTerms()
        // Lets accessibility services reach the clickable spans in the terms text.
        ViewCompat.enableAccessibleClickableSpanSupport(mTOSText)
    }

    /**
     * Checks run in a fixed order and return at the first failure, so the user sees one error at a
     * time.
     */
    private fun validateSignupFields() : Boolean{

        val email = mEmailEditText.text.toString()
        val password = mPasswordEditText.text.toString()

        if(!Utils.isStringValid(email) ||
            !Utils.isRegexValid(email, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$") ||
            Utils.containsWhiteSpace(email)){

            mEmailEditText.forceInputValidation()
            Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()

            return false
        }

        // A colon or any whitespace clears the password, so "my pass12" is wiped and must be
        // retyped rather than edited.
        if(password.contains(":") || Utils.containsWhiteSpace(password)){

            mPasswordEditText.apply {
                forceInputValidation()
                setText("")
            }
            Toast.makeText(context, Languages.getLoginV3WhitespacesError(), Toast.LENGTH_SHORT).show()
            return false
        }

        // The length limit is 8 and the same 8 goes into the error text; "abc1234" (7 characters)
        // fails, while "abc12345" passes.
        if(!Utils.isStringValid(password) ||
            password.length < 8) {

            mPasswordEditText.forceInputValidation()
            Toast.makeText(context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
            return false
        }

        // This check comes last, so a bad email or password is reported before a missing terms
        // agreement.
        if(!mTOSCheckbox.isChecked){
            Toast.makeText(GBApplication.getAppContext(), Languages.getLoginV3MustAgreeWithTerms(), Toast.LENGTH_SHORT).show()
            return false
        }


        return true
    }


}
