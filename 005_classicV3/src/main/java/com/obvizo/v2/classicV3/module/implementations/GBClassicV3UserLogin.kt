/*
 * Builds and opens the classic V3 login screens. createLoginFragment picks a fragment class from
 * the login template stored in Settings and passes the section id and the skippable and closable
 * flags through. openLoginView starts the login activity with the same three values, and
 * createForgotPasswordFragment builds the change-password screen from a user id and a JWT.
 * isFragmentInstanceOf lets callers recognise a login fragment by its LoginV3BaseFragment type.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context
import androidx.fragment.app.Fragment
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginChangePasswordV3Fragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3BaseFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3LongFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3ShortFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3SocialFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserLogin

class GBClassicV3UserLogin : IClassicV3UserLogin {

    private val TAG = GBClassicV3UserLogin::class.java.simpleName

    override fun createLoginFragment(
        sectionId: String,
        isSkippable: Boolean,
        isClosable: Boolean
    ): SimpleNavbarFragment {
        val loginTemplate = Settings.getGbsettingsLoginTemplate()
        GBLog.i(TAG, "TemplateType $loginTemplate sectionId $sectionId")
        // SHORT, SOCIAL and LONG each map to their own fragment, and any other template value
        // falls back to the long form, so a fragment is always returned.
        return when (loginTemplate) {
            SettingsConstants.LoginTemplate.SHORT -> LoginV3ShortFragment().newInstance(
                sectionId,
                isSkippable,
                isClosable
            )

            // The social fragment's newInstance is called on the class itself, while the short and
            // long fragments call newInstance on a freshly constructed instance.
            SettingsConstants.LoginTemplate.SOCIAL -> LoginV3SocialFragment.newInstance(
                sectionId,
                isSkippable,
                isClosable
            )

            SettingsConstants.LoginTemplate.LONG -> LoginV3LongFragment().newInstance(
                sectionId,
                isSkippable,
                isClosable
            )

            else -> LoginV3LongFragment().newInstance(sectionId, isSkippable, isClosable)
        }

    }

    override fun createForgotPasswordFragment(userId: String, jwt: String): SimpleNavbarFragment =
        LoginChangePasswordV3Fragment().newInstance(userId, jwt)


    override fun openLoginView(
        context: Context,
        sectionId: String,
        isSkippable: Boolean,
        isClosable: Boolean
    ) =
        ProfileLoginV3Activity().startActivity(context, sectionId, isSkippable, isClosable)

    /**
     * True for any fragment whose type is LoginV3BaseFragment or a subclass of it.
     */
    override fun isFragmentInstanceOf(fragment: Fragment): Boolean =
        fragment is LoginV3BaseFragment
}
