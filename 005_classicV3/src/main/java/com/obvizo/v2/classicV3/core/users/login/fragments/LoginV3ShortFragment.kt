/*
 * Renders a login screen configured by Settings: the base class supplies the root view and navbar,
 * onCreateView places this layout inside contentView, and onViewCreated reads background, logo,
 * title, baseline and button settings and applies them to views found by id. Flags given to
 * newInstance go both into the argument bundle and into inherited fields, which the skip-button
 * margin and the connect and signup handlers read at click or layout time. After styling, the
 * connect and signup buttons are switched to the selected state, so their selected-state drawables
 * or colors apply. Exceptions from button styling are only logged.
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

class LoginV3ShortFragment : LoginV3BaseFragment() {

    /**
     * Layout resource inflated as a child of the base class's contentView.
     */
    private val ID = R.layout.gbcontentframe_login_v3_short

    /**
     * Called on an existing instance, this builds and returns a different one; the -1 is passed to
     * createBundle unchanged.
     */
    fun newInstance(fragmentTitle: String?, showFragmentNavbar: Boolean, isOptionalLogin: Boolean): LoginV3ShortFragment {
        val fragment = LoginV3ShortFragment()
        val args = fragment.createBundle(fragmentTitle, -1)
        args.putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
        args.putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        fragment.arguments = args
        // The bundle copy is what Android restores on recreation; the fields give this instance
        // the values right away.
        fragment.mShowFragmentNavbar = showFragmentNavbar
        fragment.mIsOptionalLogin = isOptionalLogin
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot true adds the layout under contentView, so rootView from the base class is
        // what gets returned.
        inflater.inflate(ID, contentView, true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViewById returns null when the layout lacks an id, and the unchecked use later would
        // then throw.
        val mImageLogo = view.findViewById<ImageView>(R.id.gberuseclassic_loginV3_imageview_logo)
        val mImageEffect = view.findViewById<ImageView>(R.id.gberuseclassic_loginV3_imageview_effect)
        val mTvTitle = view.findViewById<GBTextViewExtraSpacing>(R.id.gberuseclassic_loginV3_textview_title)
        val mTvBaseline = view.findViewById<GBTextView>(R.id.gberuseclassic_loginV3_textview_baseline)
        val mBtnSkip = view.findViewById<GBButton>(R.id.gberuseclassic_loginV3_button_skip)
        val mBtnConnect = view.findViewById<GBButtonIcon>(R.id.gberuseclassic_loginV3_button_connect)
        val mBtnSignup = view.findViewById<GBButtonIcon>(R.id.gberuseclassic_loginV3_button_signup)
        val termsOfServiceLegend = view.findViewById<TextView>(R.id.gberuseclassic_loginV3_view_termsofservice_legend)

        // A configured color of 0 falls back to white (0 becomes 0xFFFFFFFF), so transparency
        // cannot be chosen this way.
        val backgroundColor = Settings.getGbsettingsLoginBackgroundcolor().let { if (it == 0) Color.WHITE else it }
        val logoUri = Settings.getGbsettingsLoginLogoImageurl()
        val title = Settings.getGbsettingsLoginTitle()
        val baseline = Settings.getGbsettingsLoginBaseline()
        //Background Effect
        val imgDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl())
        mImageEffect.setImageDrawable(imgDrawable)
        // The background holds the gradient or plain color, and the effect drawable is drawn over
        // it.
        mImageEffect.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor)

        //Logo
        if (Utils.isStringValid(logoUri)) {
            // A valid logo URI wins, and the title is never shown alongside it; with neither
            // valid, both views stay as the layout defines them.
            mImageLogo.visibility = View.VISIBLE
            mImageLogo.setImageBitmap(DataManager.instance().getSettingsBitmap(logoUri))
        } else if (Utils.isStringValid(title)) {
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
            val titleGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
            // A disabled gradient is skipped, leaving the title as setGBSettingsFont styled it.
            if (titleGradient.isEnabled) {
                mTvTitle.setGBSettingsGradient(titleGradient)
            }
            mTvTitle.text = title
        }

        // Shown whenever the baseline text is valid, whichever of logo or title was chosen.
        if (Utils.isStringValid(baseline)) {
            mTvBaseline.visibility = View.VISIBLE
            mTvBaseline.setGBSettingsFont(Settings.getGbsettingsLoginBaselinefont())
            mTvBaseline.text = baseline
        }
        // The section type for mSectionId, inherited from the base class, controls whether
        // skipping is allowed.
        val type = Settings.getGbsettingsSectionsType(mSectionId)
        if (showSkipButton(type)) {

            // A styling failure is only logged, and the button is still made visible and wired
            // below.
            try {
                val btnSkipHelper = GBButtonGlobalStyleHelper.startHelperButton(mBtnSkip)
                btnSkipHelper.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }
            mBtnSkip.visibility = View.VISIBLE
            mBtnSkip.text = Languages.getLoginV3Skip()
            mBtnSkip.setOnClickListener {
                // Tapping skip only tells the authentication manager the login was skipped; no
                // screen change happens here.
                ClassicUserAuthenticationManager.userHasSkippedLogin(true)
            }

            if (mShowFragmentNavbar) {
                // Requires a RelativeLayout parent or the cast throws; the margin equals the
                // navbar height plus the list-row margin, so the button clears the navbar.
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
        mBtnConnect.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect()))
        // Selected state makes any state_selected entries in the button's drawables or color lists
        // take effect.
        mBtnConnect.isSelected = true
        mBtnConnect.setOnClickListener {
            // The activity object exists only to call its startActivity helper with the host;
            // requireActivity throws if the fragment is detached at click time.
            val loginActivity = LoginV3Activity()
            loginActivity.startActivity(requireActivity(), mIsOptionalLogin)
        }

        // Signup button and terms legend appear only together, when signup is enabled.
        if (Settings.getGbsettingsLoginSignupenabled()) {
            try {
                val btnSignupStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(mBtnSignup)
                btnSignupStyleHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton())
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }

            mBtnSignup.visibility = View.VISIBLE
            mBtnSignup.text = Settings.getGbsettingsLoginSigninbuttontext(Languages.getLoginV3Signup())
            // Set after styling, as for the connect button, so the styled button shows its
            // selected appearance.
            mBtnSignup.isSelected = true
            mBtnSignup.setOnClickListener {
                val signupActivity = SignupV3Activity()
                signupActivity.startActivity(requireActivity(), mIsOptionalLogin)
            }
            val gbsettingsFontColor = Settings.getGbsettingsLoginTextfontColor()
            termsOfServiceLegend.visibility = View.VISIBLE
            termsOfServiceLegend.setTextColor(gbsettingsFontColor)
            // Using the text color for links means they are not set apart by color.
            termsOfServiceLegend.setLinkTextColor(gbsettingsFontColor)
            // Needed for taps on the clickable spans to work; the ViewCompat call below also
            // exposes those spans to accessibility services.
            termsOfServiceLegend.movementMethod = LinkMovementMethod.getInstance()
            termsOfServiceLegend.text = LoginV3Utils.getLoginSpannableTerms()
            ViewCompat.enableAccessibleClickableSpanSupport(termsOfServiceLegend)
        }
    }
}
