/*
 * Screen for the last step of a password reset. It receives the user id and the token from a reset
 * link as arguments, checks the new password typed twice, and sends it with doResetPassword. It
 * then listens to the user store for the ResetPassword response. Success closes the hosting
 * activity; failure shows the backend's message under the form.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages

/** The new password of a reset link (its user and token): typed twice, then sent. */
class LoginChangePasswordV3Fragment : SimpleNavbarFragment() {

    private var mUserId: String = ""
    private var mJwt: String = ""

    /**
     * Puts the id and token into the arguments Bundle, which onViewCreated reads back.
     */
    fun newInstance(userId: String, jwt: String): LoginChangePasswordV3Fragment {
        val fragment = LoginChangePasswordV3Fragment()
        fragment.arguments = Bundle().apply {
            putString(USER_ID, userId)
            putString(JWT, jwt)
        }
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The form is inflated into the navbar fragment's contentView, under the bar that super
        // builds.
        inflater.inflate(R.layout.fragment_change_password_v3, contentView, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments leave both values empty, and they are sent that way.
        mUserId = arguments?.getString(USER_ID) ?: ""
        mJwt = arguments?.getString(JWT) ?: ""
        val password = view.findViewById<EditText>(R.id.change_password_v3_new)
        val confirm = view.findViewById<EditText>(R.id.change_password_v3_confirm)
        val save = view.findViewById<Button>(R.id.change_password_v3_save)
        val message = view.findViewById<TextView>(R.id.change_password_v3_message)
        view.findViewById<TextView>(R.id.change_password_v3_title).text = Languages.getProfileV3EditPasswordTitle()
        password.hint = Languages.getProfileV3EditNewPassword()
        confirm.hint = Languages.getProfileV3EditPasswordConfirm()
        save.text = Languages.getProfileV3EditSave()
        save.setOnClickListener {
            val newPassword = password.text.toString()
            // Checks run in order and the first failure wins. "abc" shows the length error even if
            // the two fields differ. "abcd efg" has 8 characters, so it passes the length check
            // and fails on the space.
            message.text = when {
                newPassword.length < MIN_PASSWORD_LENGTH -> Languages.getProfileV3PasswordLengthError(MIN_PASSWORD_LENGTH)
                Utils.containsWhiteSpace(newPassword) -> Languages.getLoginV3WhitespacesError()
                newPassword != confirm.text.toString() -> Languages.getProfileV3PasswordsDoNotMatch()
                else -> {
                    // The message is cleared while the request runs. The answer arrives later
                    // through the observer below.
                    ClassicUserAuthenticationManager.doResetPassword(mUserId, mJwt, newPassword)
                    ""
                }
            }
        }
        // The observer is tied to viewLifecycleOwner, so it stops with this view. It reacts only
        // to ResetPassword responses, not to other requests.
        UserV3StoreManagement.onActionDispatched().observe(viewLifecycleOwner) { action ->
            if (action is Actions.OnAPIResponse && action.apiRequestType == APIRequestType.ResetPassword) {
                // activity?.finish closes the hosting activity. Nothing happens if the fragment is
                // already detached.
                if (action.requestSuccess) activity?.finish()
                else message.text = action.message ?: Languages.getSomethingWrongHappened()
            }
        }
    }

    companion object {
        private const val USER_ID = "userId"
        private const val JWT = "jwt"
        /**
         * Passwords shorter than 8 characters are rejected before any request is made.
         */
        private const val MIN_PASSWORD_LENGTH = 8
    }
}
