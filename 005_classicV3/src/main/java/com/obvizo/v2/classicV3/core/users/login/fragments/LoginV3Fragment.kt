/*
 * Builds the login screen from lay_login_v3. It styles the title, the email and password fields,
 * the login button and the forgot-password link from Settings, and takes their texts from
 * Languages. The optional-login flag comes in through newInstance and is re-read from the
 * arguments in onViewCreated. A tap on the login button runs validateLoginFields, and only a
 * passing result sends the credentials to ClassicUserAuthenticationManager.doLogin. Both field
 * properties are lateinit and are assigned in onViewCreated, so validateLoginFields must not run
 * before the view exists.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import com.obvizo.v2.classicV3.R

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings

class LoginV3Fragment : Fragment() {

    private val ID = R.layout.lay_login_v3
    private val IS_OPTIONAL_LOGIN_BUNDLE = "isOptionalLogin"
    private val TAG = LoginV3Fragment::class.java.simpleName

    private var isOptionalLogin: Boolean = false
    private lateinit var mEmailEditText: GBTextField
    private lateinit var mPasswordEditText: GBTextField

    /**
     * This is an instance method, so callers need an existing fragment to get a new one. The flag
     * goes into the arguments because the framework restores arguments when it recreates a
     * fragment, but it does not restore plain fields.
     */
    public fun newInstance(isOptionalLogin: Boolean): LoginV3Fragment {
        val fragment = LoginV3Fragment()
        val bundle = Bundle()
        bundle.putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        fragment.arguments = bundle
        fragment.isOptionalLogin = isOptionalLogin
        return fragment
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {

        // Stops the keyboard from opening automatically. This changes the host activity's window,
        // so the setting outlasts this fragment.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return inflater.inflate(ID, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current field value is the default, so a missing key keeps whatever newInstance set.
        arguments?.let { isOptionalLogin = it.getBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin) }

        val layout: GBLinearLayout = view.findViewById(R.id.lay_login_v3_layout)
        layout.setIsRtl(Settings.getGbsettingsIsrtl())

        val textView: GBTextViewExtraSpacing = view.findViewById(R.id.lay_login_v3_title)
        textView.visibility = View.VISIBLE
        textView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())

        val gbsettingsGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
        if (gbsettingsGradient.isEnabled) {
            textView.setGBSettingsGradient(gbsettingsGradient)
        }
        textView.text = Languages.getLoginV3Title()

        mEmailEditText = view.findViewById(R.id.lay_login_v3_email_edittext)
        mEmailEditText.setGBSettingsField(Settings.getGbsettingsLoginLoginField(), Settings.getGbsettingsIsrtl())
        mEmailEditText.setTitle(Languages.getLoginV3Email())
        mEmailEditText.inputValidators.add(GBEmailInputValidator())

        // The email is prefilled only when the setting is on and a last valid login exists.
        if (Settings.getGbsettingsLoginAutofilllogin()){
            if (GBApiUserHelper.getLastValidLogin() != null) mEmailEditText.text = GBApiUserHelper.getLastValidLogin()!!
        }

        mEmailEditText.isSpacingEnabled = true

        mPasswordEditText = view.findViewById(R.id.lay_login_v3_password_edittext)
        mPasswordEditText.setGBSettingsField(Settings.getGbsettingsLoginPasswordField(), Settings.getGbsettingsIsrtl())

        mPasswordEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        mPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())

        mPasswordEditText.setTitle(Languages.getLoginV3Password())

        val button: GBButtonIcon = view.findViewById(R.id.lay_login_v3_login_button)
        // A styling failure is logged and ignored, so the button still gets its text and click
        // listener.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(button)
                .styleButtonWithLevel(1,
                    Settings.getGbsettingsLoginLoginbutton())

        }catch (e: Exception){
            GBLog.e(TAG, e.message)
        }
        button.setText(Languages.getLoginV3Connect())
        button.setOnClickListener {
            // When validation fails, the user sees a toast and no login request is sent.
            if (validateLoginFields()) {
                ClassicUserAuthenticationManager.doLogin(
                    login = mEmailEditText.text.toString(),
                    password = mPasswordEditText.text.toString(),
                    isOptionalLogin = isOptionalLogin
                )
            }
        }

        val resetButton: GBButton = view.findViewById(R.id.lay_login_v3_password_forgotten)
        resetButton.visibility = View.VISIBLE
        resetButton.setTextColor(Settings.getGbsettingsLoginTextfontColor())
        resetButton.background = null
        resetButton.text = Languages.getLoginV3ForgotPassword()
        resetButton.setTypeface(resetButton.typeface, Typeface.ITALIC)
        resetButton.setOnClickListener {
            LoginForgotPasswordV3Activity().startActivity(requireContext())
        }
    }

    /**
     * Checks the email first, then the password. Only the first failing field is flagged, and it
     * gets one toast.
     */
    fun validateLoginFields(): Boolean {
        val email = mEmailEditText.text.toString()
        val password = mPasswordEditText.text.toString()

        if (Utils.isStringValid(email) && Utils.isRegexValid(email, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")
                && !Utils.containsWhiteSpace(email)) {

            // The length is counted in UTF-16 chars: "1234567" fails and "12345678" passes. The 8
            // passed to the error message is a separate literal from this one.
            if (Utils.isStringValid(password) && password.length >= 8) {
                return true
            } else {
                mPasswordEditText.forceInputValidation()
                Toast.makeText(context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
            }
        } else {
            // Forcing validation makes the field run its own validators, and the toast then
            // explains the rejection.
            mEmailEditText.forceInputValidation()
            Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()
        }
        return false
    }
}
