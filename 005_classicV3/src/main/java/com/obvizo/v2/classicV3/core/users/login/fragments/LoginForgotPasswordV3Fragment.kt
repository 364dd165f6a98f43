/*
 * Screen that asks for the account's email and requests a reset link with doForgotPassword. A
 * valid address disables the send button until the user store dispatches the ForgotPassword
 * response. That response re-enables the button and shows either the sent text or the backend's
 * message.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

/** Forgot password V3: the account's email; the backend then mails the link choosing a new password. */
class LoginForgotPasswordV3Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_forgot_password_v3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.forgot_password_v3_title)
        val email = view.findViewById<EditText>(R.id.forgot_password_v3_email)
        val send = view.findViewById<Button>(R.id.forgot_password_v3_send)
        val message = view.findViewById<TextView>(R.id.forgot_password_v3_message)
        // A colour of 0 keeps the layout's colours for the title and the message.
        val textColor = Settings.getGbsettingsLoginTitlefontColor()
        title.text = Languages.getLoginV3ForgotPassword()
        email.hint = Languages.getLoginV3Email()
        send.text = Languages.getProfileV3ResetPassword()
        if (textColor != 0) {
            title.setTextColor(textColor)
            message.setTextColor(textColor)
        }
        send.setOnClickListener {
            // The address is trimmed first, so surrounding spaces do not fail the email check.
            val address = email.text.toString().trim()
            if (!Utils.isEmail(address)) {
                message.text = Languages.getLoginV3InvalidEmailError()
            } else {
                // The button is disabled to block repeat sends while a request is pending. Only
                // the observer below enables it again.
                send.isEnabled = false
                ClassicUserAuthenticationManager.doForgotPassword(address)
            }
        }
        UserV3StoreManagement.onActionDispatched().observe(viewLifecycleOwner) { action ->
            if (action is Actions.OnAPIResponse && action.apiRequestType == APIRequestType.ForgotPassword) {
                // The button is re-enabled on success and on failure alike.
                send.isEnabled = true
                message.text = if (action.requestSuccess) Languages.getLoginV3ForgotPasswordSent()
                else action.message ?: Languages.getSomethingWrongHappened()
            }
        }
    }
}
