/*
 * Builds one screen that acts as either a login form or a signup form, chosen by the "isSignUp"
 * flag. onCreate reads that flag from the saved state or the arguments, and then onCreateView
 * inflates a shared layout and runs initLoginUI or initSignupUI. Both paths first run
 * initCommonUIParts, which styles the "or" divider, wires whichever Apple, Facebook and Twitter
 * buttons are enabled, and hides that section when none is. The form buttons validate the text
 * fields and pass requests to GBApiUserManager, with the host activity (captured in onAttach) as
 * the result listener. The "hasNextStep" flag switches to an availability check and to the
 * social-listener variants. Twitter login is finished in onResume, after the app returns from the
 * Twitter flow.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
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
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppleSigninManager;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * <p/>
 * Fragment containing the UI for Login or Signup, display depending of
 * argument
 */
public class LoginOrSignupFirstStepFragment extends Fragment implements IAccessibilityInterface {

    /**
     * Log tag used by every GBLog call in this class.
     */
    private static final String TAG = LoginOrSignupFirstStepFragment.class.getSimpleName();

    /**
     * Selects signup mode over login mode; recoverBundle sets it from the "isSignUp" key, and
     * onCreateView and getScreenTitleForAccessibility read it.
     */
    private boolean mIsSignUp = false;

    /**
     * When true, signup checks email availability instead of creating the account, and social
     * sign-in reports through mSocialLoginListener. The register button then reads as a next step,
     * and no terms checkbox is added.
     */
    private boolean mHasNextStep = false;

    /**
     * Host activity cast in onAttach; it receives the results of intern login, account creation,
     * availability checks and non-next-step social logins.
     */
    private GBApiUserManager.GBApiUserListener mInternLoginListener;

    /**
     * Also the host activity, cast in onAttach; it receives social sign-in results only when
     * mHasNextStep is true.
     */
    private GBApiUserManager.GBSocialLoginApiUserListener mSocialLoginListener;

    /**
     * Holds the username-or-email field in login mode and the email field in signup mode;
     * whichever init method runs assigns it, and the click handlers and getLogin read it.
     */
    private GBTextField mLogOrRegisterEmail;
    private GBTextField mPassword;
    /**
     * Only initSignupUI assigns this, so it stays null in login mode.
     */
    private GBTextField mRegisterName;
    /**
     * Only addAgreeTermsCheckBox assigns this; the register handler treats null as "no checkbox to
     * enforce".
     */
    private CheckBox mTermsCheckBox;

    /**
     * No-argument constructor used when the framework re-creates the fragment; onCreate recovers
     * the flags from the arguments again before any view is built.
     */
    public LoginOrSignupFirstStepFragment() {
        recoverBundle(getArguments());
    }

    /**
     * @see #LoginOrSignupFirstStepFragment()
     */
    public LoginOrSignupFirstStepFragment(boolean isSignUpMode, boolean hasNextPage) {
        // Reuses any arguments already set so their other keys survive. It then stores both flags
        // under the same keys that recoverBundle and onCreate look for.
        Bundle bundle = createOrGetBundle();
        bundle.putBoolean("isSignUp", isSignUpMode);
        bundle.putBoolean("hasNextStep", hasNextPage);
        setArguments(bundle);
    }

    //region --- Fragments lifecycle ---
    protected void recoverBundle(Bundle args) {
        // A null bundle leaves both flags at their current values, which start as false, so the
        // screen defaults to login with no next step.
        if (args != null) {
            mIsSignUp = args.getBoolean("isSignUp");
            mHasNextStep = args.getBoolean("hasNextStep");
        }
    }

    /**
     * Create/recover the default and essential arguments of this fragment.
     */
    public Bundle createOrGetBundle() {
        // Returns the existing arguments when present. Otherwise it returns a fresh empty Bundle,
        // and the caller must pass that to setArguments itself, as the two-flag constructor does.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The savedInstanceState get a higher priority than the arguments.
        Bundle bundleToUse = savedInstanceState;
        // Saved state wins only if it actually carries "isSignUp". On first creation
        // savedInstanceState is null, so the arguments supply both flags.
        if (bundleToUse == null || !bundleToUse.containsKey("isSignUp")) {
            bundleToUse = getArguments();
        }
        // The flags must be set here, before onCreateView branches on mIsSignUp to choose which
        // form to build.
        recoverBundle(bundleToUse);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout holds both forms, and each init method reveals and styles only the parts its
        // mode needs.
        View view = inflater.inflate(R.layout.admob_fragment_login_signup, container, false);

        if (mIsSignUp) {
            initSignupUI(view);
        } else {
            initLoginUI(view);
        }

        // Starts the screen with the soft keyboard hidden in both modes.
        UiUtils.hideSoftKeyboard(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume checks whether a Twitter login was started from this screen and, if so,
        // completes it.
        checkSocialConnectionState();
    }

    //endregion

    //region --- Init UI ---

    /**
     * Initialize UI for login
     */
    private void initLoginUI(View view) {
        // Without an attached activity the view is returned unconfigured, with no fields assigned
        // and no listeners wired.
        if (getActivity() == null) {
            return;
        }

        initCommonUIParts(view);

        // Right-to-left flag passed to each text field's settings setup.
        boolean sIsRtl = Settings.getGbsettingsIsrtl();

        final String sLoginLabel = Languages.getLogin();

        // Get reference of the title view
        GBTextView titleViewGBTV = (GBTextView) view.findViewById(R.id.fragment_login_title);
        titleViewGBTV.setVisibility(View.VISIBLE);

        // titleViewTV is the same view typed as a TextView, so its setText below applies to the
        // GBTextView that was just given its font and gradient.
        TextView titleViewTV = titleViewGBTV;
        titleViewGBTV.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
        // Setting title color, eventually with a gradient.
        GBSettingsGradient gbSettingsGradient = Settings.getGbsettingsLoginTitlefontColorgradient();
        // The gradient is applied only when the settings enable it; otherwise the font settings
        // alone decide how the title looks.
        if (gbSettingsGradient.isEnabled()) {
            titleViewGBTV.setGBSettingsGradient(gbSettingsGradient);
        }

        titleViewTV.setText(sLoginLabel);

        //region --- Init Login field ---
        mLogOrRegisterEmail = (GBTextField) view.findViewById(R.id.admob_fragment_login_form_login_field);
        mLogOrRegisterEmail.setGBSettingsField(Settings.getGbsettingsLoginLoginField(), sIsRtl);
        mLogOrRegisterEmail.setTitle(Languages.getUserNameOrEmail());
        mLogOrRegisterEmail.getInputValidators().add(new GBMandatoryFieldInputValidator());
        // When the setting is on, prefills the last login that GBApiUserManager recorded as valid.
        if(Settings.getGbsettingsLoginAutofilllogin()) {
            mLogOrRegisterEmail.setText(GBApiUserManager.instance().getLastValidLogin());
        }

        // Adding vertical space in front of the first field.
        LinearLayout.LayoutParams lLoginFieldParams = (LinearLayout.LayoutParams) mLogOrRegisterEmail.getLayoutParams();
        // Adds the default field spacing above this first field. The signup fields get their
        // spacing through setSpacingEnabled instead.
        lLoginFieldParams.topMargin = getResources().getDimensionPixelSize(R.dimen.gb_default_textfield_spacing);
        mLogOrRegisterEmail.setLayoutParams(lLoginFieldParams);
        //endregion

        //region --- Init Password field ---
        mPassword = (GBTextField) view.findViewById(R.id.admob_fragment_login_form_password_field);
        mPassword.setGBSettingsField(Settings.getGbsettingsLoginPasswordField(), sIsRtl);
        // In login mode the password only has to be present and free of spaces; the length rule is
        // added only in signup mode.
        mPassword.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mPassword.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
        mPassword.setTitle(Languages.getPassword());
        //endregion

        //region --- Init Login Button ---
        GBButton loginButtonB = (GBButton) view.findViewById(R.id.admob_fragment_login_button_login);
        loginButtonB.setText(Languages.getConnect());

        //Styling
        try {
            // A styling exception is logged and swallowed, so the click listener below is still
            // attached even if styling fails.
            GBButtonGlobalStyleHelper.startHelperButton(loginButtonB).styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }

        loginButtonB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final String sLogin = mLogOrRegisterEmail.getText().toString();
                final String sPass = mPassword.getText().toString();

                // Both values must pass Utils.isStringValid before any request is sent. Otherwise
                // each failing field is flagged through forceInputValidation, and one toast asks
                // for credentials.
                if (Utils.isStringValid(sLogin) && Utils.isStringValid(sPass)) {

                    // Hide keyboard
                    UiUtils.hideSoftKeyboard(getActivity());

                    // The login result reaches the host activity through mInternLoginListener,
                    // which onAttach set.
                    GBApiUserManager.instance().doInternLogin(v.getContext(), sLogin, sPass, mInternLoginListener);
                } else {
                    if (!Utils.isStringValid(sLogin)) {
                        mLogOrRegisterEmail.forceInputValidation();
                    }
                    if (!Utils.isStringValid(sPass)) {
                        mPassword.forceInputValidation();
                    }
                    Toast.makeText(v.getContext(), Languages.getPleaseEnterCredentials(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //endregion

        //region --- Init Forgot Password Button ---
        Button forgotPasswordButtonB = (GBButton) view.findViewById(R.id.admob_fragment_login_button_forgot_password);
        // This button appears only in login mode. It is restyled as a plain italic text link: the
        // background is removed and it uses the login text colour.
        forgotPasswordButtonB.setVisibility(View.VISIBLE);
        forgotPasswordButtonB.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        forgotPasswordButtonB.setBackground(null);
        forgotPasswordButtonB.setText(Languages.getForgotPassword());
        forgotPasswordButtonB.setTypeface(forgotPasswordButtonB.getTypeface(), Typeface.ITALIC);

        forgotPasswordButtonB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // GBApiUserManager shows the forgot-password dialog and handles its whole flow.
                GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
            }
        });
        //endregion
    }

    /**
     * Initialize UI for signup
     */
    private void initSignupUI(View view) {
        // Same guard as in login mode: with no activity, nothing is configured.
        if (getActivity() == null) {
            return;
        }

        initCommonUIParts(view);

        boolean sIsRtl = Settings.getGbsettingsIsrtl();

        final String sSignupLabel = Languages.getSignup();

        // Signup Title
        TextView titleViewTV = (TextView) view.findViewById(R.id.fragment_login_title);
        // The signup title is styled directly from the size, colour and font-URL settings, unlike
        // the login title, which uses GBTextView font and gradient settings.
        titleViewTV.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
        titleViewTV.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
        titleViewTV.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
        titleViewTV.setText(sSignupLabel);

        //region --- Init Username field ---
        mRegisterName = (GBTextField) view.findViewById(R.id.admob_fragment_login_form_name_field);
        mRegisterName.setGBSettingsField(Settings.getGbsettingsLoginSignUpLoginField(), sIsRtl);
        mRegisterName.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mRegisterName.setTitle(Languages.getName());
        // The name field is made visible only here, so login mode never shows it.
        mRegisterName.setVisibility(View.VISIBLE);
        mRegisterName.setSpacingEnabled(true);
        //endregion

        //region --- Init Email field ---
        mLogOrRegisterEmail = (GBTextField) view.findViewById(R.id.admob_fragment_login_form_login_field);
        mLogOrRegisterEmail.setGBSettingsField(Settings.getGbsettingsLoginSignUpNameField(), sIsRtl);
        mLogOrRegisterEmail.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mLogOrRegisterEmail.setTitle(Languages.getEmail());
        mLogOrRegisterEmail.setSpacingEnabled(true);
        //endregion

        //region --- Init Password field ---
        mPassword = (GBTextField) view.findViewById(R.id.admob_fragment_login_form_password_field);
        mPassword.setGBSettingsField(Settings.getGbsettingsLoginSignUpPasswordField(), sIsRtl);
        //SignUp : Adding our own validators
        mPassword.getInputValidators().add(new GBPasswordLengthInputValidator());
        mPassword.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
        mPassword.setTitle(Languages.getPassword());

        //endregion

        //region --- Init Register Button ---
        GBButton registerBtn = (GBButton) view.findViewById(R.id.admob_fragment_login_button_login);

        // In next-step mode the button only advances. The terms checkbox is added only on a final
        // register form, and only when LoginUtils.mustAcceptTerms is true.
        if (mHasNextStep) {
            registerBtn.setText(Languages.getNextStep());
        } else {
            registerBtn.setText(Languages.getRegister());

            // Adding checkbox for terms of service.
            if (LoginUtils.mustAcceptTerms()) {
                addAgreeTermsCheckBox(view);
            }
        }

        //Styling
        try {
            GBButtonGlobalStyleHelper.startHelperButton(registerBtn).styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }

        registerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Reads all three fields at click time; mRegisterName is always set in this mode
                // because initSignupUI assigned it.
                final String sLogin = mLogOrRegisterEmail.getText().toString();
                final String sPassword = mPassword.getText().toString();
                final String sName = mRegisterName.getText().toString();

                // The checks run in order and the first failure stops with its own feedback: all
                // three fields present, then email format, then password characters, then the
                // password validators, then the terms box. As Utils.isRegexValid applies it, the
                // email pattern rejects a leading dot and requires an @, a dot after it, and a
                // final part of 2 to 10 letters.
                if (Utils.isStringValid(sLogin) && Utils.isStringValid(sPassword) && Utils.isStringValid(sName)) {
                    // Email must match the regex and contain no whitespace.
                    if (Utils.isRegexValid(sLogin, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")
                            && (!Utils.containsWhiteSpace(sLogin))) {

                        // Password must not contain ':' or whitespace.
                        if (!sPassword.contains(":") && !Utils.containsWhiteSpace(sPassword)) {
                            // Length check on the password.
                            if (mPassword.getInputValidators().hasError(sPassword)) {
                                // hasError runs the field's validators (length and whitespace, as
                                // added in initSignupUI); any error shows the length message with
                                // 8 as its argument.
                                Toast.makeText(mPassword.getContext(), Languages.getPasswordLengthError(8), Toast.LENGTH_SHORT).show();
                            } else {

                                // Hide keyboard
                                UiUtils.hideSoftKeyboard(getActivity());

                                // Next-step mode only asks whether the email is available; the
                                // result goes to the host activity through mInternLoginListener.
                                if (mHasNextStep) {
                                    GBApiUserManager.instance().doIsAvailable(v.getContext(), sLogin, mInternLoginListener);
                                } else {
                                    // Checking that terms of service checkbox is checked, when it exists.
                                    if (LoginUtils.mustAcceptTerms()
                                            && (mTermsCheckBox != null)
                                            && !mTermsCheckBox.isChecked()) {
                                        // The terms check blocks signup only when the checkbox
                                        // exists; a null mTermsCheckBox lets the account be
                                        // created.
                                        Toast.makeText(GBApplication.getAppContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Creates the account from name, email and password, and
                                        // reports to the host through mInternLoginListener.
                                        GBApiUserManager.instance().doInternCreate(v.getContext(), sName, sLogin, sPassword, mInternLoginListener);
                                    }
                                }
                            }
                        } else {
                            // Reached when the password contains ':' or whitespace. It flags the
                            // field, clears the typed password and shows the spaces message, even
                            // when a colon was the cause.
                            mPassword.forceInputValidation();
                            mPassword.setText("");
                            Toast.makeText(v.getContext(), Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An email that fails the pattern or contains whitespace is flagged and
                        // reported, and the password is left as typed.
                        mLogOrRegisterEmail.forceInputValidation();
                        Toast.makeText(v.getContext(), Languages.getYourEmailIsInvalid(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For empty fields in signup mode, the fields are only flagged with no toast,
                    // unlike the login handler.
                    if (!Utils.isStringValid(sLogin)) {
                        mLogOrRegisterEmail.forceInputValidation();
                    }
                    if (!Utils.isStringValid(sPassword)) {
                        mPassword.forceInputValidation();
                    }
                    if (!Utils.isStringValid(sName)) {
                        mRegisterName.forceInputValidation();
                    }
                }
            }
        });
        //endregion
    }

    /**
     * Add an "agree with terms" + checkbox section to the Register form.
     */
    private void addAgreeTermsCheckBox(View view) {
        // Show the terms container.
        View checkRouteView = view.findViewById(R.id.agree_terms_container);
        // The terms container is shown only when this method runs, that is in final-step signup
        // with terms required.
        checkRouteView.setVisibility(View.VISIBLE);

        // Size of the checkbox drawable.
        int iconSize = UiUtils.convertDpToPixel(29, GBApplication.getAppContext());
        // iconSize is 29 dp converted to pixels by UiUtils and is used as the checkbox drawable
        // size below.
        mTermsCheckBox = (CheckBox) view.findViewById(R.id.checkbox);

        int primaryColor = Settings.getGbsettingsLoginTextfontColor();
        int blackColor = Color.parseColor("#333333");

        // The stroke color of the checkbox cannot be white, so it is replaced by a dark one.
        int strokeColor = primaryColor;
        // Only an exact Color.WHITE is swapped for the dark colour; near-white values keep the
        // settings colour.
        if (primaryColor == Color.WHITE) {
            strokeColor = blackColor;
        }

        // Builds the checkbox drawable from the stroke colour, the dark colour and iconSize,
        // replacing the default check mark.
        Drawable sld = LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), strokeColor, blackColor, iconSize);
        mTermsCheckBox.setButtonDrawable(sld);

        // Terms label
        TextView txtAgreeTerms = (TextView) view.findViewById(R.id.agree_terms);
        txtAgreeTerms.setText(Languages.getAgreeWithTermsOfService());
        txtAgreeTerms.setTextSize(14);
        // The label keeps the original settings colour even when the checkbox stroke was swapped
        // to the dark one.
        txtAgreeTerms.setTextColor(primaryColor);

        // On click on the label, we show the terms detail activity.
        txtAgreeTerms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The terms activity opens only while the fragment is still attached to an
                // activity.
                if (getActivity() != null) {
                    TermsDetailClassicActivity.startActivity(getActivity());
                }
            }
        });
    }

    private void initSocialButtons(View view) {

        // The Apple button is shown only when the manager reports valid credentials with auth
        // enabled; otherwise the else branch hides it.
        if (GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
            final GBAppleLoginButton appleLoginButton = view.findViewById(R.id.apple_signin_button);
            appleLoginButton.setVisibility(View.VISIBLE);

            appleLoginButton.initUI(
                    Settings.getGbsettingsLoginLoginapplebuttontype(),
                    Settings.getGbsettingsLoginLoginApplebuttonborderenabled()
            );

            appleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A sandbox app shows a notice toast instead of starting Apple sign-in.
                    if (GBApplication.isSandboxApp()) {
                        Utils.showSandboxDisableFeatureToast();
                    } else {
                        // startAppleSignin returns LiveData that is observed with this fragment as
                        // lifecycle owner, so updates stop once the fragment is destroyed.
                        // mHasNextStep is passed to the manager and also chooses which listener
                        // gets the outcome.
                        GBAppleSigninManager.getInstance().startAppleSignin(mHasNextStep).observe(
                                LoginOrSignupFirstStepFragment.this,
                                new Observer<GBAppleSigninManager.AppleSigninState>() {
                                    @Override
                                    public void onChanged(GBAppleSigninManager.AppleSigninState state) {
                                        // Every state other than SUCCESS goes to the failure
                                        // branch.
                                        if (state == GBAppleSigninManager.AppleSigninState.SUCCESS) {
                                            if (mHasNextStep) {
                                                // Next-step mode forwards the manager's current
                                                // needs-update value to the social listener.
                                                mSocialLoginListener.onSocialRequestSuccess(
                                                        GBAppleSigninManager.getInstance().getNeedsUpdateLiveData().getValue()
                                                );
                                            } else {
                                                mInternLoginListener.onRequestSuccess();
                                            }
                                        } else {
                                            if (mHasNextStep) {
                                                mSocialLoginListener.onSocialRequestFailed();
                                            } else {
                                                // Direct mode passes the manager's current Apple
                                                // error value to the intern listener.
                                                mInternLoginListener.onRequestFailed(
                                                        GBAppleSigninManager.getInstance().getAppleSigninErroLiveData().getValue()
                                                );
                                            }
                                        }
                                    }
                                }
                        );
                    }
                }
            });
        } else {
            view.findViewById(R.id.apple_signin_button).setVisibility(View.GONE);
        }

        //region --- Processing for Facebook button ---
        if (LoginHelper.Companion.isFacebookLoginEnabled() && FacebookManager.hasValidCredentialsAndAuthEnabled()) {
            // Get a reference of the facebook login button
            GBButtonIcon facebookLoginBtn = (GBButtonIcon) view.findViewById(R.id.admob_fragment_login_button_facebook);
            // Shown only when both the login-helper flag and FacebookManager allow it; there is no
            // else branch, so otherwise the button keeps its layout visibility.
            facebookLoginBtn.setVisibility(View.VISIBLE);

            ((AppCompatTextView) facebookLoginBtn.getTextView()).setTypeface(facebookLoginBtn.getTextView().getTypeface(), Typeface.BOLD);

            // Fixed background colour, SVG icon and white icon tint, so this button ignores the
            // login style settings.
            facebookLoginBtn.styleButtonWithIconSVG(
                    Color.parseColor("#425A8B"),
                    null,
                    R.raw.facebook_svg,
                    0XFFFFFFFF,
                    GBButton.IconDim.NORMAL,
                    SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL
            );

            // Capping icon size
            facebookLoginBtn.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.social_button_icon_max_width));
            // Text and layout setup: mixed case, with the icon on the left and the text centred.
            facebookLoginBtn.setText(Languages.ContinueWithFacebook());
            facebookLoginBtn.setAllCaps(false);
            facebookLoginBtn.setIconOnLeftWithTextCentered();

            facebookLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fetched Facebook profile goes to the mandatory-fields variant with the
                    // social listener in next-step mode, and to direct social login with the
                    // intern listener otherwise. A cancel or failure is only logged, with no user
                    // feedback.
                    FacebookManager.getInstance().doLogin(getActivity(), new FacebookManager.OnFacebookLoginCallback() {

                        @Override
                        public void onSuccessLogin(FacebookManager.GBUserFacebookProfile profile) {
                            if (mHasNextStep) {
                                GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener, profile);
                            } else {
                                GBApiUserManager.instance().doFacebookSocialLogin(getActivity(), mInternLoginListener, profile);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            GBLog.important(TAG, "Facebook login callback - onCancelled");
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            GBLog.important(TAG, "Facebook login callback - onFailed. ErrorMessage : " + errorMsg);
                        }
                    });
                }
            });
        }
        //endregion --- Processing for Facebook button ---

        //region --- Processing for Twitter button ---
        if (LoginHelper.Companion.isTwitterLoginEnabled() && TwitterSharer.hasValidCredentialsAndAuthEnabled()) {
            // Get a reference of the twitter login button
            GBButtonIcon twitterLoginBtn = (GBButtonIcon) view.findViewById(R.id.admob_fragment_login_button_twitter);
            // Same availability rule as Facebook, using the helper flag and TwitterSharer
            // credentials.
            twitterLoginBtn.setVisibility(View.VISIBLE);

            ((AppCompatTextView) twitterLoginBtn.getTextView()).setTypeface(twitterLoginBtn.getTextView().getTypeface(), Typeface.BOLD);

            // Fixed colour, SVG icon and white tint, like the Facebook button.
            twitterLoginBtn.styleButtonWithIconSVG(
                    Color.parseColor("#5DD3F9"),
                    null,
                    R.raw.twitter_svg,
                    0XFFFFFFFF,
                    GBButton.IconDim.NORMAL,
                    SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL
            );

            // Capping icon size
            twitterLoginBtn.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.social_button_icon_max_width));
            // Same text and icon layout as the Facebook button.
            twitterLoginBtn.setText(Languages.ContinueWithTwitter());
            twitterLoginBtn.setAllCaps(false);
            twitterLoginBtn.setIconOnLeftWithTextCentered();

            twitterLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Twitter login finishes outside this callback. The flag is set before
                    // starting, so checkSocialConnectionState in onResume completes the login when
                    // the app returns.
                    mSignUpWithTwitter = true;
                    TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
                }
            });
        }
    }

    //endregion

    /**
     * Positionnate and style the "OR" label
     */
    private void initOrLayoutPart(View view) {
        // Both separator lines and the "or" text use the login text colour.
        View orSeparatorLeftVw = view.findViewById(R.id.admob_fragment_login_or_separator_left);
        orSeparatorLeftVw.setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
        View orSeparatorRightVw = view.findViewById(R.id.admob_fragment_login_or_separator_right);
        orSeparatorRightVw.setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
        TextView orTextVw = (TextView) view.findViewById(R.id.admob_fragment_login_or_text);
        orTextVw.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        orTextVw.setText(Languages.getOr());
    }

    /**
     * Initialization common on the Login & Signup page.
     */
    private void initCommonUIParts(View view) {
        // The divider is styled first, even when checkOrAndSocialContainerVisibility later hides
        // it.
        initOrLayoutPart(view);
        initSocialButtons(view);
        checkOrAndSocialContainerVisibility(view);
    }

    /**
     * Hides the "or" / social section when no social login is available.
     */
    private void checkOrAndSocialContainerVisibility(View view) {
        // Uses the same tests that decide each button's visibility, so the section is hidden only
        // when Facebook, Twitter and Apple are all unavailable.
        if ((!LoginHelper.Companion.isFacebookLoginEnabled() || !FacebookManager.hasValidCredentialsAndAuthEnabled())
                && (!LoginHelper.Companion.isTwitterLoginEnabled() || !TwitterSharer.hasValidCredentialsAndAuthEnabled())
                && !GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
            // Hides both the social button container and the "or" divider.
            view.findViewById(R.id.admob_fragment_login_social_container).setVisibility(View.GONE);
            view.findViewById(R.id.admob_fragment_login_or_layout).setVisibility(View.GONE);
        }
    }

    //endregion

    //region --- Social login ---

    private boolean mSignUpWithTwitter = false;

    // Process signup with twitter when profile has been fetch
    private void checkSocialConnectionState() {

        // Logged on every resume, whether or not a Twitter login is pending.
        GBLog.d(TAG, "checkSocialConnectionState");

        // The flag is cleared before the call, so one Twitter click completes at most once, even
        // across later resumes.
        if (mSignUpWithTwitter) {
            mSignUpWithTwitter = false;
            // Next-step mode uses the mandatory-fields variant with the social listener; otherwise
            // login goes straight through the intern listener.
            if (mHasNextStep) {
                GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener);
            } else {
                GBApiUserManager.instance().doTwitterLogin(getActivity(), mInternLoginListener);
            }
        }
    }

    /**
     * Called when the Fragment is attached to its activity (@param activity)
     */
    @Override
    public void onAttach(final Activity activity) {
        // Calls the framework first, then captures the host activity as both listeners.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the listener so we can send events to the host
            mInternLoginListener = (GBApiUserManager.GBApiUserListener) activity;
            // The casts run one after the other, so an activity implementing only the first
            // interface keeps mInternLoginListener set while mSocialLoginListener stays null; the
            // exception is only logged.
            mSocialLoginListener = (GBApiUserManager.GBSocialLoginApiUserListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, log the issue
            GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);

        }
    }

    //This method is called when the fragment is no longer connected to its activity.
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the intern listener reference once the activity is detached.
        mInternLoginListener = null;
    }

    //endregion

    public String getName() {
        // Valid only in signup mode after onCreateView, since only initSignupUI assigns
        // mRegisterName.
        return mRegisterName.getText().toString();
    }

    public String getLogin() {
        // Current email or login text; the field is assigned by either init method.
        return mLogOrRegisterEmail.getText().toString();
    }

    public String getPassword() {
        // Current password text as typed, with no validation applied.
        return mPassword.getText().toString();
    }

    @Override
    public String getScreenTitleForAccessibility() {
        // Accessibility title follows the mode, giving the signup label or the login label.
        return mIsSignUp ? Languages.getSignup() : Languages.getLogin();
    }
}
