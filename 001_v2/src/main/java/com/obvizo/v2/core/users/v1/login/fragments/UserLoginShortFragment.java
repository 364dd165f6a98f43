/*
 * Shows a login screen configured from Settings, inflating its own layout into the content area of
 * the UserLoginFragment base view and styling the login button, background, baseline, logo,
 * optional skip button and optional sign-up button with terms. The login and sign-up buttons are
 * also put into the selected state. Both buttons launch LoginOrSignupActivity with a different
 * boolean, while skip sets the user manager's skipped flag and tells the listener login succeeded.
 * showFragmentNavbar, set in newInstance and read back in recoverBundle, hides the navbar or
 * shifts the skip button under it. onScreenStateChanged later changes the bottom margin of the
 * content view found in onCreateView, so it needs that view to exist.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;

public class UserLoginShortFragment extends UserLoginFragment {

    /**
     * Found in onCreateView; onScreenStateChanged changes its bottom margin, so it is null before
     * the view is built.
     */
    private RelativeLayout mLoginContentView;

    /**
     * Create a new instance of the UserLoginShortFragment class and create a bundle to send it.
     */
    public static UserLoginShortFragment newInstance(String sectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        UserLoginShortFragment fragment = new UserLoginShortFragment();

        // The flag is stored in the arguments under the key recoverBundle reads, and also set on
        // the field so this instance can use it right away.
        Bundle args = fragment.createBundle(sectionId, -1);
        args.putBoolean("showFragmentNavbar", showFragmentNavbar);

        fragment.setArguments(args);
        fragment.mShowFragmentNavbar = showFragmentNavbar;
        // The listener lives only in the field, so a fragment recreated from its bundle has no
        // listener; the skip click handler allows for that with a null check.
        fragment.mGBUserApiLoginListener = listener;

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);
        if (savedInstanceState != null) {
            // With a null bundle the field is untouched; if the key is absent the value falls back
            // to false.
            mShowFragmentNavbar = savedInstanceState.getBoolean("showFragmentNavbar", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds root and the content container; the short layout is attached into
        // getContentView(), so the id lookups below search under root.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.fragment_login_short, getContentView(), true);

        // Stored so inset changes can later lift this content above the bottom inset.
        mLoginContentView = root.findViewById(R.id.fragment_login_short_connexion_content);

        // Login Button
        GBButton bu = root.findViewById(R.id.login_loginbutton);
        bu.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLogin()));
        // If styling throws, the error is logged and the button keeps its default style instead of
        // breaking view creation.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(bu).styleButtonWithLevel(
                    1, Settings.getGbsettingsLoginLoginbutton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }
        // The selected state lets state-list drawables or colors on the button use their selected
        // variant.
        bu.setSelected(true);
        bu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // false opens the activity for login; the sign-up handler passes true.
            LoginOrSignupActivity.startActivity(getActivity(), false);
            }
        });

        // Background
        ImageView backgroundImage = mRootView.findViewById(R.id.login_background_image);
        // A stored color of 0 falls back to white: 0 becomes Color.WHITE, while any other color is
        // passed unchanged to the gradient-or-color helper.
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        backgroundColor = backgroundColor == 0 ? Color.WHITE : backgroundColor;
        DataManager dm = DataManager.instance();
        // This drawable is drawn in front of the background gradient or color set next.
        backgroundImage.setImageDrawable(dm.getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        backgroundImage.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

        // Baseline
        String baseline = Settings.getGbsettingsLoginBaseline();
        // Only a valid baseline string makes the view visible and applies size, color, typeface
        // and text.
        if (Utils.isStringValid(baseline)) {
            TextView baselineTextView = root.findViewById(R.id.fragment_login_no_tabbar_baseline);
            baselineTextView.setVisibility(View.VISIBLE);
            baselineTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            baselineTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            dm = DataManager.instance();
            baselineTextView.setTypeface(dm.getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
            baselineTextView.setText(baseline);
        }

        // logo
        String logoUrl = Settings.getGbsettingsLoginLogoImageurl();
        String logoTitle = Settings.getGbsettingsLoginTitle();

        // The image logo has priority; the title is a fallback when the URL is invalid, and
        // nothing is shown if both are invalid.
        if (Utils.isStringValid(logoUrl)) {
            ImageView logoImageView = root.findViewById(R.id.fragment_login_no_tabbar_logo);
            logoImageView.setVisibility(View.VISIBLE);
            Bitmap bmp = DataManager.instance().getSettingsBitmap(logoUrl);
            logoImageView.setImageBitmap(bmp);
        } else if (Utils.isStringValid(logoTitle)) {
            GBTextView logoTitleTextView = root.findViewById(R.id.fragment_login_no_tabbar_logo_title);
            logoTitleTextView.setVisibility(View.VISIBLE);
            logoTitleTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient gradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // Without an enabled gradient the title keeps only the font settings from
            // setGBSettingsFont.
            if (gradient.isEnabled()) {
                logoTitleTextView.setGBSettingsGradient(gradient);
            }
            logoTitleTextView.setText(logoTitle);

        }

        // Skip button, depending on the section type

        if (showSkipButton(Settings.getGbsettingsSectionsType(mSectionId))) {
            // The skip button appears only when the base class's showSkipButton accepts this
            // section's type.
            GBButton skipButton = root.findViewById(R.id.fragment_login_no_tabbar_skip);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setText(Languages.getSkip());

            try {
                GBButtonGlobalStyleHelper.startHelperButton(skipButton).styleButtonWithLevel(
                        3, Settings.getGbsettingsLoginSkipbutton());
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage());
            }

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping is recorded first and then reported through loginSuccessful; if no
                    // listener is set, only the flag is recorded.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (null != mGBUserApiLoginListener) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });

            if (mShowFragmentNavbar) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipButton
                        .getLayoutParams();
                // With the navbar visible, the top margin is navbar height plus horizontal_margin,
                // for example 56 + 16 = 72 px; the cast requires a RelativeLayout parent.
                params.topMargin = mNavbar.getNavBarHeight()
                        + getResources().getDimensionPixelOffset(R.dimen.horizontal_margin);
                skipButton.setLayoutParams(params);

            }
        }

        // Without the navbar flag, mNavbar is set to GONE so it takes no space.
        if (!mShowFragmentNavbar) {
            ((RelativeLayout) mNavbar).setVisibility(View.GONE);
        }

        if (Settings.getGbsettingsLoginSignupenabled()) {
            // This block runs only when sign-up is enabled; its text comes from the sign-in text
            // setting with the localized sign-up string passed in.
            GBButton signupButton = root.findViewById(R.id.fragment_login_no_tabbar_signup_button);
            signupButton.setVisibility(View.VISIBLE);
            signupButton.setText(Settings.getGbsettingsLoginSigninbuttontext(Languages.getSignup()));
            signupButton.setSelected(true);
            try {
                GBButtonGlobalStyleHelper.startHelperButton(signupButton).styleButtonWithLevel(
                        1, Settings.getGbsettingsLoginSignUpButton());
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage());
            }
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), true);
                }
            });

            final TextView terms = root.findViewById(R.id.fragment_login_no_tabbar_connexion_terms);
            terms.setVisibility(View.VISIBLE);
            //Color of the terms text
            int termsTextColor = Settings.getGbsettingsLoginTextfontColor();
            terms.setTextColor(termsTextColor);
            // The link color matches the text color, so the terms links are not set apart by
            // color.
            terms.setLinkTextColor(termsTextColor);
            terms.setText(LoginUtils.getSpannableTerms(com.obvizo.v2.core.data.languages.Languages.getLoginV3Terms()));
            // LinkMovementMethod makes the clickable spans react to touches; the ViewCompat call
            // makes them reachable for accessibility services.
            terms.setMovementMethod(LinkMovementMethod.getInstance());
            ViewCompat.enableAccessibleClickableSpanSupport(terms);

        }
        return root;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        // The bottom margin equals the inset value plus horizontal_margin, for example 48 + 16 =
        // 64 px, applied to the content view set in onCreateView.
        int salt = getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
        int insetBottom = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, false, false, true) + salt;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLoginContentView.getLayoutParams();
        params.bottomMargin = insetBottom;
        mLoginContentView.setLayoutParams(params);
    }
}
