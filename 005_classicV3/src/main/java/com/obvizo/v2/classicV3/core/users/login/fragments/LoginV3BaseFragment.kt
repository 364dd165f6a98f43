/*
 * Base class for the login fragments built on SimpleNavbarFragment. recoverBundle reads two
 * boolean flags from the incoming bundle, and onCreateView uses the navbar flag to hide the
 * navbar. The flag defaults to false, so the navbar stays hidden unless recoverBundle has set the
 * flag to true before the view is built.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.SettingsConstants

abstract class LoginV3BaseFragment : SimpleNavbarFragment() {
    var mShowFragmentNavbar
            = false
    var mIsOptionalLogin = false

    override fun recoverBundle(bundle: Bundle?) {
        super.recoverBundle(bundle)

        // A null bundle, or a missing key, leaves both flags false.
        bundle?.let {
            mShowFragmentNavbar = it.getBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, false)
            mIsOptionalLogin = it.getBoolean(IS_OPTIONAL_LOGIN_BUNDLE, false) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // Because the root view is clickable, it consumes touches on its empty areas, so they do
        // not reach the views underneath.
        view.isClickable = true
        // The cast requires mNavbar to be a RelativeLayout. GONE also removes the navbar's space
        // from the layout.
        if (!mShowFragmentNavbar) (mNavbar as RelativeLayout).visibility = View.GONE
        return view
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    override fun getScreenTitleForAccessibility(): String {
        return Languages.getLoginV3Title()
    }

    override fun showSkipButton(moduleType: SettingsConstants.ModuleType): Boolean  = false

    companion object {
        val SHOW_FRAGMENT_NAVBAR_BUNDLE = "showFragmentNavbar"
        val IS_OPTIONAL_LOGIN_BUNDLE = "isOptionalLogin"
    }
}
