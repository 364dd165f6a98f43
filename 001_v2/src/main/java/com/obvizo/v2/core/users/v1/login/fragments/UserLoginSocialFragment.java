/*
 * Builds a login screen whose look and options all come from Settings: a username-or-email and
 * password form, plus optional Apple, Facebook and Twitter buttons, signup, terms and skip.
 * Password login goes to doLogin, and each social login calls GBApiUserManager with this fragment
 * as the listener. hasNextStep picks the API variant: when the profile section has required
 * visible fields, the "with mandatory fields" calls are used. Twitter login runs in two steps: the
 * click sets a flag and opens the external login, and onResume later reads the flag and calls the
 * API. Results come back through onSocialRequestSuccess, onRequestSuccess and onRequestFailed.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.LoginHelper;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAppleLoginButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBNotEmptyInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppleSigninManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * GBApiUserManager calls this fragment back through the social-login listener methods below when
 * Facebook or Twitter API logins finish.
 */
public class UserLoginSocialFragment extends UserLoginFragment implements GBApiUserManager.GBSocialLoginApiUserListener {

    /**
     * Set by the Twitter button just before the external login opens, and cleared by
     * checkSocialConnectionState. It lets the API call happen once the user returns to this
     * fragment.
     */
    private boolean mSignUpWithTwitter = false;

    /**
     * Assigned in onCreateView and read by the login button's click handler, so clicks can only
     * happen after the view is built.
     */
    private GBTextField mEmailOrUsernameField;
    private GBTextField mPasswordField;
    /**
     * Read once in onCreateView from Settings. An invalid value makes hasNextStep return false, so
     * the plain social-login variants are used.
     */
    private String mProfileSectionId;

    /**
     * Kept so that onScreenStateChanged can change the bottom padding; it is null until
     * onCreateView has run.
     */
    private ScrollView mScrollView;

    /**
     * The navbar flag is stored both in the field and in the arguments, so recoverBundle can
     * restore it. The listener is only assigned to the field.
     */
    public static UserLoginSocialFragment newInstance(String sectionId, GBUserApiLoginListener GBUserApiLoginListener, boolean showFragmentNavbar) {
        UserLoginSocialFragment fragment = new UserLoginSocialFragment();
        Bundle args = fragment.createBundle(sectionId, -1);
        args.putBoolean("showFragmentNavbar", showFragmentNavbar);
        fragment.setArguments(args);

        fragment.mShowFragmentNavbar = showFragmentNavbar;

        fragment.mGBUserApiLoginListener = GBUserApiLoginListener;
        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        // The parent restores its own state first; the bundle may be null, in which case the flag
        // keeps its current value.
        super.recoverBundle(bundle);

        if (bundle != null) {
            // A missing key gives false, which hides the navbar in onCreateView.
            mShowFragmentNavbar = bundle.getBoolean("showFragmentNavbar", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the root view and navbar. The login layout is then attached inside
        // getContentView(), so findViewById on the root view also finds the login widgets.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.fragment_user_login_social, getContentView(), true);

        final boolean isRtl = Settings.getGbsettingsIsrtl();

        mScrollView = fragmentView.findViewById(R.id.scrollView);
        // With clipping off, content can scroll into the bottom inset padding that
        // onScreenStateChanged applies.
        mScrollView.setClipToPadding(false);

        mProfileSectionId = Settings.getProfileSectionId();

        final GBButton loginButton = fragmentView.findViewById(R.id.loginButton);
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLogin()));
        // Styling errors are only logged, so a bad button setting leaves a usable, unstyled button
        // instead of breaking the screen.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(loginButton).styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mEmailOrUsernameField.getText().toString();
                String userpassword = mPasswordField.getText().toString();

                // Both fields must pass Utils.isStringValid before doLogin runs. Otherwise each
                // invalid field is checked on its own, so both can show errors at once, and a
                // toast asks for credentials.
                if (Utils.isStringValid(username) && Utils.isStringValid(userpassword)) {
                    doLogin(username, userpassword);
                } else {
                    if(!Utils.isStringValid(username)){
                        mEmailOrUsernameField.forceInputValidation();
                    }

                    if(!Utils.isStringValid(userpassword)){
                        mPasswordField.forceInputValidation();
                    }

                    Toast.makeText(v.getContext(), Languages.getPleaseEnterCredentials(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When the navbar shows, the content is pushed below it. For example, a navbar height of
        // 56 plus a double padding of 32 gives a top padding of 88 px.
        if (mShowFragmentNavbar) {
            final View contentContainer = fragmentView.findViewById(R.id.container);
            int topPadding = mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.general_padding_double);
            contentContainer.setPadding(0, topPadding, 0, 0);
        } else {
            mNavbar.setVisibility(View.GONE);
        }

        final ImageView backgroundImageView = mRootView.findViewById(R.id.background);
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        // A transparent configured color is replaced by white. This color is the fallback that
        // getGradientOrColorDrawable uses under the effect image.
        backgroundColor = (backgroundColor == Color.TRANSPARENT) ? Color.WHITE : backgroundColor;
        backgroundImageView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        backgroundImageView.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

        final String baseline = Settings.getGbsettingsLoginBaseline();
        // The baseline text view is only shown and styled when a valid baseline string is
        // configured.
        if(Utils.isStringValid(baseline)){
            final TextView loginBaseline = fragmentView.findViewById(R.id.loginBaseline);
            loginBaseline.setVisibility(View.VISIBLE);
            loginBaseline.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            loginBaseline.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            loginBaseline.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
            loginBaseline.setText(baseline);
        }

        final String logoUrl = Settings.getGbsettingsLoginLogoImageurl();
        final String loginTitle = Settings.getGbsettingsLoginTitle();

        // A logo image takes precedence. The text title is only used when no valid logo URL
        // exists, and the two never show together.
        if (Utils.isStringValid(logoUrl)) {
            final ImageView loginLogo = fragmentView.findViewById(R.id.logoImage);
            loginLogo.setVisibility(View.VISIBLE);
            loginLogo.setImageBitmap(DataManager.instance().getSettingsBitmap(logoUrl));
        } else if (Utils.isStringValid(loginTitle)) {
            final GBTextView logoTextView = fragmentView.findViewById(R.id.logotextview);
            logoTextView.setVisibility(View.VISIBLE);
            logoTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient gradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // The title gradient is applied only when it is enabled, so a disabled gradient leaves
            // the configured font color.
            if(gradient.isEnabled()){
                logoTextView.setGBSettingsGradient(gradient);
            }
            logoTextView.setText(loginTitle);
        }

        mEmailOrUsernameField = fragmentView.findViewById(R.id.edittext_username);
        mEmailOrUsernameField.setGBSettingsField(Settings.getGbsettingsLoginLoginField(), isRtl);
        // A mandatory-field validator marks the username as required; forceInputValidation in the
        // click handler makes it show an error.
        mEmailOrUsernameField.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mEmailOrUsernameField.setTitle(Languages.getUserNameOrEmail());

        // With autofill enabled, the field is prefilled with the last login that GBApiUserManager
        // recorded as valid.
        if(Settings.getGbsettingsLoginAutofilllogin()) {
            mEmailOrUsernameField.setText(GBApiUserManager.instance().getLastValidLogin());
        }

        mEmailOrUsernameField.setSpacingEnabled(true);

        mPasswordField = fragmentView.findViewById(R.id.edittext_userpassword);
        mPasswordField.setGBSettingsField(Settings.getGbsettingsLoginPasswordField(), isRtl);
        // The password gets two checks, one for whitespace and one for emptiness; both run when
        // the login click forces validation.
        mPasswordField.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
        mPasswordField.getInputValidators().add(new GBNotEmptyInputValidator());
        mPasswordField.setTitle(Languages.getPassword());

        final Button forgotpasswordButton = fragmentView.findViewById(R.id.button_forgotpassword);
        forgotpasswordButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        forgotpasswordButton.setBackground(null);
        forgotpasswordButton.setText(Languages.getForgotPassword());
        // GBApiUserManager shows and handles the whole password-reset dialog, so this fragment
        // gets no result back.
        forgotpasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
            }
        });

        // The separators, the "or" label and the forgot-password and signup buttons all use the
        // login text color, so they match on any background.
        fragmentView.findViewById(R.id.view_separator_middle).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
        fragmentView.findViewById(R.id.view_separator_right).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());

        final TextView tvOr = fragmentView.findViewById(R.id.textview_or);
        tvOr.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        tvOr.setText(Languages.getOr());

        //Apple
        if(GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
            final GBAppleLoginButton applebutton = fragmentView.findViewById(R.id.loginApple);
            applebutton.setVisibility(LinearLayout.VISIBLE);
            applebutton.initUI(Settings.getGbsettingsLoginLoginapplebuttontype(), Settings.getGbsettingsLoginLoginApplebuttonborderenabled());
            applebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In a sandbox build, a toast is shown and no Apple sign-in starts.
                    if (GBApplication.isSandboxApp()) {
                        Utils.showSandboxDisableFeatureToast();
                    } else {
                        // The state observer is tied to this fragment's lifecycle, so it stops
                        // getting updates once the fragment is destroyed.
                        GBAppleSigninManager.getInstance().startAppleSignin(UserLoginSocialFragment.this.hasNextStep()).observe(UserLoginSocialFragment.this, new Observer<GBAppleSigninManager.AppleSigninState>() {
                            @Override
                            public void onChanged(GBAppleSigninManager.AppleSigninState appleSigninState) {
                                if (appleSigninState == GBAppleSigninManager.AppleSigninState.SUCCESS) {
                                    // On success with a next step, the needsUpdate value read from
                                    // the manager sends the user either to the signup activity or
                                    // to the normal success path.
                                    if (UserLoginSocialFragment.this.hasNextStep()) {

                                        boolean needsUpdate = GBAppleSigninManager.getInstance().getNeedsUpdateLiveData().getValue();

                                        UserLoginSocialFragment.this.onSocialRequestSuccess(needsUpdate);
                                    } else {
                                        UserLoginSocialFragment.this.onRequestSuccess();
                                    }
                                } else {
                                    // On failure with a next step, onSocialRequestFailed is
                                    // called, which does nothing here. Without a next step, the
                                    // manager's error string goes to onRequestFailed, which only
                                    // reacts to one error key.
                                    if (UserLoginSocialFragment.this.hasNextStep()) {
                                        UserLoginSocialFragment.this.onSocialRequestFailed();
                                    } else {
                                        UserLoginSocialFragment.this.onRequestFailed(GBAppleSigninManager.getInstance().getAppleSigninErroLiveData().getValue());
                                    }
                                }
                            }
                        });
                    }
            }
            });
        } else{
            final GBAppleLoginButton applebutton = fragmentView.findViewById(R.id.loginApple);
            applebutton.setVisibility(LinearLayout.GONE);
        }

        //Facebook
        if (LoginHelper.Companion.isFacebookLoginEnabled() && FacebookManager.hasValidCredentialsAndAuthEnabled()) {
            final GBButtonIcon fbButton = fragmentView.findViewById(R.id.loginFacebook);
            fbButton.setVisibility(LinearLayout.VISIBLE);

            ((AppCompatTextView)fbButton.getTextView()).setTypeface(fbButton.getTextView().getTypeface(), Typeface.BOLD);

            // The button uses a fixed fill color with a white SVG icon rather than a Settings
            // style; the icon height is then capped at a dimension resource.
            fbButton.styleButtonWithIconSVG(Color.parseColor("#425A8B"), null, R.raw.icon_main_social_facebook, Color.WHITE, GBButton.IconDim.NORMAL, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);
            fbButton.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbui_dimen_10));

            fbButton.setText(Languages.ContinueWithFacebook());
            fbButton.setAllCaps(false);
            fbButton.setIconOnLeftWithTextCentered();

            fbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The native login only yields a profile. That profile is then sent to
                    // GBApiUserManager, and its result comes back to this fragment through the
                    // listener methods.
                    FacebookManager.getInstance().doLogin(getActivity(), new FacebookManager.OnFacebookLoginCallback() {
                        @Override
                        public void onSuccessLogin(FacebookManager.GBUserFacebookProfile profile) {
                            // With required profile fields, the mandatory-fields variant is used
                            // so that the missing data can be collected.
                            if (hasNextStep()) {
                                GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(getActivity(), UserLoginSocialFragment.this, profile);
                            } else {
                                GBApiUserManager.instance().doFacebookSocialLogin(getActivity(), UserLoginSocialFragment.this, profile);
                            }
                        }

                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                }
            });
        }

        //Twitter
        if (LoginHelper.Companion.isTwitterLoginEnabled() && TwitterSharer.hasValidCredentialsAndAuthEnabled()) {
            final GBButtonIcon twButton = fragmentView.findViewById(R.id.loginTwitter);
            twButton.setVisibility(LinearLayout.VISIBLE);

            ((AppCompatTextView)twButton.getTextView()).setTypeface(twButton.getTextView().getTypeface(), Typeface.BOLD);

            twButton.styleButtonWithIconSVG(Color.parseColor("#5DD3F9"), null, R.raw.icon_main_twitter, Color.WHITE, GBButton.IconDim.NORMAL, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);
            twButton.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbui_dimen_10));

            twButton.setText(Languages.ContinueWithTwitter());
            twButton.setAllCaps(false);
            twButton.setIconOnLeftWithTextCentered();

            twButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the external login opens. When the user comes back,
                    // onResume calls checkSocialConnectionState, which sees the flag and performs
                    // the API login.
                    mSignUpWithTwitter = true;
                    TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
                }
            });
        }

        // Runs after all button blocks so that the shared containers are hidden when no social
        // login applies.
        checkOrAndSocialContainerVisibility();

        //signup button
        if (Settings.getGbsettingsLoginSignupenabled()) {
            final Button signupButton = fragmentView.findViewById(R.id.button_signup);
            signupButton.setVisibility(View.VISIBLE);
            signupButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            signupButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontUrl()));
            // The label joins two localized strings with one space between them.
            signupButton.setText(Languages.getNotYetRegistred() + " " + Languages.getSignup());
            signupButton.setBackground(null);
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), true);
                }
            });


            //Terms
            final TextView tcTextView = fragmentView.findViewById(R.id.textview_tcmessage);
            tcTextView.setVisibility(View.VISIBLE);
            tcTextView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            tcTextView.setLinkTextColor(Settings.getGbsettingsLoginTextfontColor());
            tcTextView.setText(LoginUtils.getSpannableTerms(Languages.getLoginV3Terms()));
            // LinkMovementMethod makes the clickable spans respond to taps, and the ViewCompat
            // call exposes them to accessibility services.
            tcTextView.setMovementMethod(LinkMovementMethod.getInstance());

            ViewCompat.enableAccessibleClickableSpanSupport(tcTextView);
        }

        //skip button
        if (showSkipButton(Settings.getGbsettingsSectionsType(mSectionId))) {
            final GBButton skipButton = fragmentView.findViewById(R.id.button_skip);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setText(Languages.getSkip());

            try {
                GBButtonGlobalStyleHelper.startHelperButton(skipButton).styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton());
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage());
            }

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping is recorded in GBApiUserManager and then reported to the listener
                    // as a successful login. If no listener is set, only the flag changes.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (mGBUserApiLoginListener != null) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });
        }

        // Hides the keyboard so that an autofilled username does not open it when the screen
        // appears.
        UiUtils.hideSoftKeyboard(this.getActivity());

        return fragmentView;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        // Only the bottom padding follows the screen insets; the other paddings keep their current
        // values. mScrollView must already be set by onCreateView.
        int bottompadding = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, false, false, true);
        mScrollView.setPadding(mScrollView.getPaddingLeft(), mScrollView.getPaddingTop(), mScrollView.getPaddingRight(), bottompadding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks whether a Twitter login was started, including the first resume after
        // the view is created, when the flag is still false.
        checkSocialConnectionState();
    }

    /**
     * Uses the same enable conditions as the Apple, Facebook and Twitter blocks in onCreateView.
     * If none applies, the social container is hidden, and the "or" container is hidden too unless
     * signup is enabled. For example, with all three off and signup on, only the social container
     * disappears.
     */
    private void checkOrAndSocialContainerVisibility() {

        boolean isFacebookLoginEnabled = LoginHelper.Companion.isFacebookLoginEnabled() && FacebookManager.hasValidCredentialsAndAuthEnabled();
        boolean isTwitterLoginEnabled = LoginHelper.Companion.isTwitterLoginEnabled() && TwitterSharer.hasValidCredentialsAndAuthEnabled();
        boolean isAppleLoginEnabled = GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled();

        final boolean enableorAndSocial = isFacebookLoginEnabled || isTwitterLoginEnabled || isAppleLoginEnabled;

        if (!enableorAndSocial) {
            if (!Settings.getGbsettingsLoginSignupenabled()) {
                getContentView().findViewById(R.id.login_or_container).setVisibility(View.GONE);
            }
            getContentView().findViewById(R.id.socialNetworkButtonContainer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSocialRequestSuccess(boolean needsUpdate) {
        // needsUpdate true sends the user to LoginOrSignupActivity, the same one the signup button
        // opens; otherwise the parent's success handling runs.
        if (needsUpdate) {
            LoginOrSignupActivity.startActivity(getActivity(), true);
        } else {
            super.onRequestSuccess();
        }
    }

    @Override
    public void onSocialRequestFailed() {
    }

    public void checkSocialConnectionState() {
        // The flag is cleared before the API call, so later resumes do not start the Twitter login
        // again.
        if (mSignUpWithTwitter) {
            mSignUpWithTwitter = false;
            // Same choice as the Facebook callback: with required profile fields, the
            // mandatory-fields variant is used.
            if (hasNextStep()) {
                GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), this);
            } else {
                GBApiUserManager.instance().doTwitterLogin(getActivity(), this);
            }
        }
    }

    /**
     * True only for a valid profile section id that has at least one required field which is both
     * visible and not of the NAME type.
     */
    private boolean hasNextStep(){
        return Utils.isStringValid(mProfileSectionId) && hasRequiredFields(mProfileSectionId);
    }

    /**
     * Returns at the first qualifying field. For example, a section with a required NAME field and
     * a required HIDDEN field returns false, and adding one required, visible field of another
     * type makes it true. A count of zero returns false.
     */
    private boolean hasRequiredFields(String sectionId){
        final int fieldCount = Settings.getGbsettingsSectionsFieldsCount(sectionId);
        for (int i = 0; i < fieldCount; i++){
            if (Settings.getGbsettingsSectionsFieldsRequired(sectionId, i))
            {
                boolean isUserName = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, i) == SettingsConstants.ProfileFieldType.NAME;
                boolean isHidden = Settings.getGbsettingsSectionsFieldsState(sectionId,i) == SettingsConstants.ProfileFieldState.HIDDEN;

                if (!isUserName && !isHidden)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestFailed(final String error) {
        // Only the error key matched here, ignoring case, shows a dialog; any other error string
        // gets no UI from this method. The dialog's OK button just dismisses it.
        if (error.equalsIgnoreCase("GB_TXT_USER_DO_NEEDED")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(Languages.getUserDoNeeded());
            builder.setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
