/*
 * Builds a login screen from Settings values: it inflates its layout into the content area that
 * the base UserLoginFragment view provides, then styles the login button, background, baseline,
 * logo, an optional skip button and an optional sign-up button with terms text. The login and
 * sign-up buttons both open LoginOrSignupActivity and differ only in the boolean they pass. The
 * skip button flags the user as having skipped and reports success to the listener. The
 * showFragmentNavbar flag is set by newInstance and read back in recoverBundle; it decides whether
 * the navbar is hidden and whether the skip button is pushed below it. onScreenStateChanged
 * resizes the content view captured in onCreateView, so it depends on onCreateView having run
 * first.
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

public class UserLoginLongFragment extends UserLoginFragment {

    /**
     * Captured in onCreateView and used by onScreenStateChanged to set the bottom margin, so it
     * stays null until the view exists.
     */
    private RelativeLayout mLoginContentView;


    /**
     * Create a new instance of the UserLoginLongFragment class and create a bundle to send it.
     */
    public static UserLoginLongFragment newInstance(String sectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        UserLoginLongFragment fragment = new UserLoginLongFragment();

        // The flag goes both into the arguments and straight into the field, so this instance has
        // it at once, and the bundle carries it under the "showFragmentNavbar" key that
        // recoverBundle reads.
        Bundle args = fragment.createBundle(sectionId, -1);
        args.putBoolean("showFragmentNavbar", showFragmentNavbar);

        fragment.setArguments(args);
        fragment.mShowFragmentNavbar = showFragmentNavbar;
        // The listener is held only in the field, not in the bundle, so a fragment rebuilt from
        // its bundle has none; the skip handler therefore checks it for null.
        fragment.mGBUserApiLoginListener = listener;

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);
        if (savedInstanceState != null) {
            // A null bundle leaves the field as it was; a bundle without the key sets it to false.
            mShowFragmentNavbar = savedInstanceState.getBoolean("showFragmentNavbar", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base view supplies the root and the content container; this layout is attached into
        // getContentView(), so every lookup below goes through root.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.fragment_login_no_tabbar, getContentView(), true);

        // Kept so that later inset changes can move the login content above the bottom inset.
        mLoginContentView = root.findViewById(R.id.fragment_login_no_tabbar_login_content);

        // Login button
        GBButton bu = root.findViewById(R.id.login_loginbutton);
        bu.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLogin()));
        // A styling failure is logged and skipped, so the screen still builds with the button in
        // its unstyled state.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(bu).styleButtonWithLevel(
                    1, Settings.getGbsettingsLoginLoginbutton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }

        bu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passing false here and true from the sign-up button is the only difference
                // between the two handlers.
                LoginOrSignupActivity.startActivity(getActivity(), false);
            }
        });

        // Background
        ImageView backgroundImage = mRootView.findViewById(R.id.login_background_image);
        // A configured value of 0 is replaced by white, so 0 becomes Color.WHITE (0xFFFFFFFF) and
        // any other value passes unchanged into getGradientOrColorDrawable with the gradient
        // setting.
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        backgroundColor = backgroundColor == 0 ? Color.WHITE : backgroundColor;
        DataManager dm = DataManager.instance();
        // The effect image is the foreground drawable; the gradient or color set on the next line
        // is drawn behind it.
        backgroundImage.setImageDrawable(dm.getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        backgroundImage.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

        // Baseline
        String baseline = Settings.getGbsettingsLoginBaseline();
        // The baseline view is only made visible and styled when the configured text is valid;
        // otherwise it keeps the visibility set in the layout.
        if (Utils.isStringValid(baseline)) {
            TextView baselineTextView = root.findViewById(R.id.fragment_login_no_tabbar_baseline);
            baselineTextView.setVisibility(View.VISIBLE);
            baselineTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            baselineTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            dm = DataManager.instance();
            baselineTextView.setTypeface(dm.getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
            baselineTextView.setText(baseline);
        }

        // Logo
        String logoUrl = Settings.getGbsettingsLoginLogoImageurl();
        String logoTitle = Settings.getGbsettingsLoginTitle();

        // A valid logo URL wins; the text title is used only when there is no valid URL, and when
        // neither is valid no logo view is shown.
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
            // The gradient only replaces the color when enabled; otherwise the title keeps the
            // font settings applied just above.
            if (gradient.isEnabled()) {
                logoTitleTextView.setGBSettingsGradient(gradient);
            }
            logoTitleTextView.setText(logoTitle);

        }

        // Skip button, depending on the section type

        if (showSkipButton(Settings.getGbsettingsSectionsType(mSectionId))) {
            // The base class decides from the section's type whether skipping is allowed; when it
            // refuses, the button stays in its layout state.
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
                    // The skip flag is set before the listener hears loginSuccessful, so skipping
                    // is reported as a success; with no listener only the flag changes.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (null != mGBUserApiLoginListener) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });

            if (mShowFragmentNavbar) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipButton
                        .getLayoutParams();
                // With the navbar shown, the button sits below it, for example a 56 px navbar plus
                // a 16 px horizontal_margin gives a 72 px top margin. The cast assumes the
                // button's parent is a RelativeLayout.
                params.topMargin = mNavbar.getNavBarHeight()
                        + getResources().getDimensionPixelOffset(R.dimen.horizontal_margin);
                skipButton.setLayoutParams(params);
            }
        }

        // When the navbar is not wanted it is removed from layout entirely with GONE.
        if (!mShowFragmentNavbar) {
            ((RelativeLayout) mNavbar).setVisibility(View.GONE);
        }

        // Sign up button and terms
        if (Settings.getGbsettingsLoginSignupenabled()) {
            // The sign-up button and the terms text appear together, only when sign-up is enabled
            // in settings.
            GBButton signupButton = root.findViewById(R.id.fragment_login_no_tabbar_signup_button);
            signupButton.setVisibility(View.VISIBLE);
            signupButton.setText(Settings.getGbsettingsLoginSigninbuttontext(Languages.getSignup()));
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
            //Color of the text of the terms
            int termsTextColor = Settings.getGbsettingsLoginTextfontColor();
            terms.setTextColor(termsTextColor);
            // The same color for text and links keeps the terms links in the body text color.
            terms.setLinkTextColor(termsTextColor);
            terms.setText(LoginUtils.getSpannableTerms(com.obvizo.v2.core.data.languages.Languages.getLoginV3Terms()));
            // Clickable spans respond to taps only with LinkMovementMethod, and the ViewCompat
            // call exposes those spans to accessibility services.
            terms.setMovementMethod(LinkMovementMethod.getInstance());
            ViewCompat.enableAccessibleClickableSpanSupport(terms);

        }
        return root;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        // The bottom margin is the inset value plus horizontal_margin, for example an inset of 48
        // px and a margin of 16 px give 64 px. It reads mLoginContentView, which onCreateView
        // sets.
        int salt = getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
        int insetBottom = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, false, false, true) + salt;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLoginContentView.getLayoutParams();
        params.bottomMargin = insetBottom;
        mLoginContentView.setLayoutParams(params);
    }
}
