/*
 * Builds a login screen whose look and buttons come entirely from Settings values: the base class
 * creates the root view, onCreateView inflates this layout into its contentView, and onViewCreated
 * then fills in the background, the logo or title, the baseline and the buttons. newInstance
 * stores the navbar and optional-login flags in the argument bundle and also writes them straight
 * into the inherited fields that the click handlers and the skip-button layout read. The connect
 * button is set up on every call, while the skip button and the signup button with its terms
 * legend appear only when their settings allow. A styling exception on any button is logged and
 * does not stop the rest of the screen from being set up.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import com.obvizo.v2.classicV3.R

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginV3Activity
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class LoginV3LongFragment: LoginV3BaseFragment() {

    /**
     * Layout resource that is inflated into the base class's contentView rather than used as the
     * fragment's root view.
     */
    private val ID = R.layout.gbcontentframe_login_v3_long

    /**
     * newInstance is an ordinary member, not a companion function, so callers need an existing
     * instance to call it; it returns a separate, newly built fragment.
     */
    fun newInstance(fragmentTitle: String?, showFragmentNavbar: Boolean, isOptionalLogin: Boolean): LoginV3LongFragment {
        val fragment = LoginV3LongFragment()
        val args = fragment.createBundle(fragmentTitle, -1)
        args.putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
        args.putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        fragment.arguments = args
        // Setting the fields as well as the bundle gives this instance the flags at once; if
        // Android recreates the fragment, only the bundle values are carried over.
        fragment.mShowFragmentNavbar = showFragmentNavbar
        fragment.mIsOptionalLogin = isOptionalLogin
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // With attachToRoot true, the layout becomes a child of contentView, so the view returned
        // is still the base class's root.
        inflater.inflate(ID, contentView, true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup expects the id in the inflated hierarchy; a missing id gives null, and the
        // later non-null use would throw.
        val mImageLogo = view.findViewById<ImageView>(R.id.gberuseclassic_loginV3_imageview_logo)
        val mImageEffect = view.findViewById<ImageView>(R.id.gberuseclassic_loginV3_imageview_effect)
        val mTvTitle = view.findViewById<GBTextViewExtraSpacing>(R.id.gberuseclassic_loginV3_textview_title)
        val mTvBaseline = view.findViewById<GBTextView>(R.id.gberuseclassic_loginV3_textview_baseline)
        val mBtnSkip = view.findViewById<GBButton>(R.id.gberuseclassic_loginV3_button_skip)
        val mBtnConnect = view.findViewById<GBButtonIcon>(R.id.gberuseclassic_loginV3_button_connect)
        val mBtnSignup = view.findViewById<GBButtonIcon>(R.id.gberuseclassic_loginV3_button_signup)
        val termsOfServiceLegend = view.findViewById<TextView>(R.id.gberuseclassic_loginV3_view_termsofservice_legend)

        // A stored color of 0 is treated as unset and becomes white, for example 0 becomes
        // 0xFFFFFFFF, so a fully transparent background cannot be configured here.
        val backgroundColor = Settings.getGbsettingsLoginBackgroundcolor().let { if (it == 0) Color.WHITE else it }
        val logoUri = Settings.getGbsettingsLoginLogoImageurl()
        val title = Settings.getGbsettingsLoginTitle()
        val baseline = Settings.getGbsettingsLoginBaseline()
        //Background Effect
        val imgDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl())
        // The effect image sits in front of this view's own background, which is the configured
        // gradient or the color from above.
        mImageEffect.setImageDrawable(imgDrawable)
        mImageEffect.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor)

        //Logo
        if (Utils.isStringValid(logoUri)) {
            // The logo takes precedence: the title is shown only when there is no valid logo URI,
            // and if neither is valid both keep their layout visibility.
            mImageLogo.visibility = View.VISIBLE
            mImageLogo.setImageBitmap(DataManager.instance().getSettingsBitmap(logoUri))
        } else if (Utils.isStringValid(title)) {
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
            val titleGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
            // The gradient is applied only when enabled; otherwise the title keeps the styling set
            // by setGBSettingsFont.
            if (titleGradient.isEnabled) {
                mTvTitle.setGBSettingsGradient(titleGradient)
            }
            mTvTitle.text = title
        }

        // The baseline is handled independently of the logo and title choice.
        if (Utils.isStringValid(baseline)) {
            mTvBaseline.visibility = View.VISIBLE
            mTvBaseline.setGBSettingsFont(Settings.getGbsettingsLoginBaselinefont())
            mTvBaseline.text = baseline
        }
        // mSectionId comes from the base class; showSkipButton decides from the section type
        // whether skipping is offered.
        val type = Settings.getGbsettingsSectionsType(mSectionId)
        if (showSkipButton(type)) {
            mBtnSkip.visibility = View.VISIBLE
            // If styling throws, the error is logged and the button keeps its layout style, while
            // the text and click handler below are still applied.
            try {
                val btnSkipHelper = GBButtonGlobalStyleHelper.startHelperButton(mBtnSkip)
                btnSkipHelper.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }


            mBtnSkip.text = Languages.getLoginV3Skip()
            mBtnSkip.setOnClickListener {
                // The click only records the skip in the authentication manager; this fragment
                // does not navigate anywhere itself.
                ClassicUserAuthenticationManager.userHasSkippedLogin(true)
            }

            if (mShowFragmentNavbar) {
                // The cast assumes the skip button's parent is a RelativeLayout; the top margin is
                // the navbar height plus the row margin, so the button sits below the navbar.
                val params = mBtnSkip.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = mNavbar.navBarHeight + resources.getDimensionPixelOffset(R.dimen.gbdimens_listrowsmargin)
                mBtnSkip.layoutParams = params
            }
        }
        try {
            val btnConnectStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(mBtnConnect)
            btnConnectStyleHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton())

        } catch (e: Exception) {
            GBLog.e(SimpleNavbarFragment.TAG, e.message)
        }
        // The localized connect label is passed to the settings getter, which returns the
        // configured button text.
        mBtnConnect.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect()))
        mBtnConnect.setOnClickListener {
            // A new LoginV3Activity object is created only to call its startActivity helper;
            // requireActivity throws if the click arrives after the fragment is detached.
            val loginActivity = LoginV3Activity()
            loginActivity.startActivity(requireActivity(), mIsOptionalLogin)
        }

        // The signup button and the terms legend are shown together, and only when signup is
        // enabled.
        if (Settings.getGbsettingsLoginSignupenabled()) {
            mBtnSignup.visibility = View.VISIBLE
            mBtnSignup.text = Settings.getGbsettingsLoginSigninbuttontext(Languages.getLoginV3Signup())
            try {
                val btnSignupStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(mBtnSignup)
                btnSignupStyleHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton())
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }


            mBtnSignup.setOnClickListener {
                val signupActivity = SignupV3Activity()
                signupActivity.startActivity(requireActivity(), mIsOptionalLogin)
            }
            val gbsettingsFontColor = Settings.getGbsettingsLoginTextfontColor()
            termsOfServiceLegend.visibility = View.VISIBLE
            termsOfServiceLegend.setTextColor(gbsettingsFontColor)
            // Links get the same color as the plain text, so color alone does not set them apart.
            termsOfServiceLegend.setLinkTextColor(gbsettingsFontColor)
            // LinkMovementMethod lets the clickable spans react to taps, and the accessibility
            // call below makes the same spans reachable by accessibility services.
            termsOfServiceLegend.movementMethod = LinkMovementMethod.getInstance()
            termsOfServiceLegend.text = LoginV3Utils.getLoginSpannableTerms()
            ViewCompat.enableAccessibleClickableSpanSupport(termsOfServiceLegend)
        }
    }
}
