/*
 * Hosts the login or signup flow as one or two fragment steps in a single container. It opens on
 * the first-step fragment, or goes straight to the second step when a signup starts with a user
 * that is already valid. The user API calls back into this activity: after a successful signup or
 * a new social login it shows the profile-completion step when the profile section has required
 * visible fields, and otherwise it closes. The start and stop callbacks share an application-wide
 * counter that decides when statistics tracking stops, and Facebook activity results are forwarded
 * so social login can finish.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.fragments.LoginNextStepFragment;
import com.obvizo.v2.core.users.v1.login.fragments.LoginOrSignupFirstStepFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class LoginOrSignupActivity extends AppCompatActivity implements GBApiUserManager.GBApiUserListener, GBApiUserManager.GBSocialLoginApiUserListener {

    /** Keys for bundle parcelable **/
    private static final String KEY_IS_SIGNUP = "isSignup";

    /* Tags for fragment */
    private static final String TAG_FIRST_STEP_SIGNUP_FRAGMENT = "firstStepSignUpTag";
    private static final String TAG_SECOND_STEP_SIGNUP_FRAGMENT = "secondStepSignUpTag";

    /**
     * Set from the launching intent in onCreate and read later by the request callbacks to tell
     * signup from login.
     */
    private boolean mIsSignup;
    /**
     * Read once in onCreate; both the next-step check and the second-step fragments depend on it.
     */
    private String mProfileSectionId;

    /**
     * Enters by sliding in from the right; finish() pairs this with an exit toward the bottom.
     */
    public static void startActivity(Activity fromActivity, boolean isSignup){
        Intent intent = new Intent(fromActivity, LoginOrSignupActivity.class);
        intent.putExtra(KEY_IS_SIGNUP, isSignup);
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.nav_slide_in_right, R.anim.nav_hold);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom);
    }

    /********************************************
     ********* Extends AppCompatActivity ********
     ********************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_signup);

        mProfileSectionId = Settings.getProfileSectionId();

        final ImageView btnClose = (ImageView) findViewById(R.id.login_or_signup_close);
        btnClose.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor()));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView loginBackgroundView = (ImageView) findViewById(R.id.login_or_signup_background);
        int bgColor = Settings.getGbsettingsLoginBackgroundcolor();
        // A transparent configured color is replaced by white before it is passed as the fallback
        // for the gradient background.
        if (bgColor == Color.TRANSPARENT){
            bgColor = Color.WHITE;
        }

        loginBackgroundView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        loginBackgroundView.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), bgColor));

        Intent intent = getIntent();
        mIsSignup = intent.getBooleanExtra(KEY_IS_SIGNUP, false);

        if(mIsSignup){
            btnClose.setContentDescription(Languages.getAccessibilitySignupCloseButton());
        }else {
            btnClose.setContentDescription(Languages.getAccessibilityLoginBoxCloseButton());
        }

        // Fragments are only added on a fresh start, since after recreation the fragment manager
        // restores the existing ones and adding again would stack duplicates.
        if (savedInstanceState == null && mIsSignup && GBAppUser.instance().isValid()) {
            goToSecondStepFragmentForSocialLogin();
        } else if (savedInstanceState == null) {
            goToFirstStepFragment(mIsSignup, hasNextStep());
        }

    }

    /**
     * True only when a profile section id is set, that section is not a commerce profile, and it
     * has at least one field the user must fill in.
     */
    private boolean hasNextStep(){
        if(Utils.isStringValid(mProfileSectionId) && Settings.getGbsettingsSectionsType(mProfileSectionId)!= SettingsConstants.ModuleType.PROFILE_COMMERCE
                && hasRequiredFields(mProfileSectionId)){
            return true;
        }
        return false;
    }

    /**
     * Returns on the first field that is required, is not the name field and is not hidden; a
     * section with zero fields yields false. The name field is skipped because the first step
     * already supplies the name.
     */
    private boolean hasRequiredFields(String sectionId){
        int profileFieldsCount = Settings.getGbsettingsSectionsFieldsCount(sectionId);
        for (int i = 0; i < profileFieldsCount; i++) {
            boolean isRequired = Settings.getGbsettingsSectionsFieldsRequired(sectionId, i);
            SettingsConstants.ProfileFieldType fieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, i);
            if(isRequired && fieldType != SettingsConstants.ProfileFieldType.NAME
                    && Settings.getGbsettingsSectionsFieldsState(sectionId, i) != SettingsConstants.ProfileFieldState.HIDDEN)
                return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The shared counter is raised here and lowered in onStop, so tracking stops only when no
        // counted activity remains started.
        GBApplication.incrementCounter();

        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }

        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view keyed by the login title is recorded on every resume, including returns from
        // other screens.
        StatsManager.getInstance().trackPageView(Settings.getGbsettingsLoginTitle());
        FacebookManager.getInstance().activateInstallTracker(this);
    }

    @Override
    public void onStop() {

        // Decrementing before the check lets the last visible activity see zero and stop tracking.
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }

        StatsManager.getInstance().stopTrackingExternStats(this);

        super.onStop();
    }

    /********************************************
     ********* Interface GBApiUserListener ******
     ********************************************/

    @Override
    public void onRequestSuccess() {
        // Moving on needs all three: a signup, the first-step fragment still present, and a next
        // step required; any other success closes the screen.
        if (mIsSignup
                && getSupportFragmentManager().findFragmentByTag(TAG_FIRST_STEP_SIGNUP_FRAGMENT) != null
                && hasNextStep()){

            LoginOrSignupFirstStepFragment firstFragment = (LoginOrSignupFirstStepFragment) getSupportFragmentManager().findFragmentByTag(TAG_FIRST_STEP_SIGNUP_FRAGMENT);

            try {
                String name = firstFragment.getName();
                String login = firstFragment.getLogin();
                String password = firstFragment.getPassword();

                // The credentials typed in the first step are passed on to the second step; if any
                // of them is not valid the flow ends instead.
                if(Utils.areStringValid(new String[]{name, login, password})) {
                    goToSecondStepFragment(name, login, password);
                }else{
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            finish();
        }

    }

    @Override
    public void onRequestFailed(String errorMessage) {

        // Only this one error code, compared ignoring case, gets a dialog here; other failures
        // leave the screen as it is.
        if(Utils.isStringValid(errorMessage) && errorMessage.equalsIgnoreCase("GB_TXT_USER_DO_NEEDED")){
            AlertDialog.Builder alertBuilder =   new AlertDialog.Builder(this);
            alertBuilder.setMessage(Languages.getUserDoNeeded());
            alertBuilder.setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // After a signup the dialog also closes the screen, while a login stays open
                    // so the user can try again.
                    if(mIsSignup)
                        finish();
                }
            });

            alertBuilder.show();
        }

    }

    /**
     * Replaces the first step in the shared container under the second-step tag, using the step
     * enter and exit animations.
     */
    private void goToSecondStepFragment(String name, String login, String password){

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.login_step_enter, R.anim.login_step_exit, R.anim.login_step_pop_enter, R.anim.login_step_pop_exit);
        ft.replace(R.id.login_or_signup_container, LoginNextStepFragment.newInstance(mProfileSectionId, name, login, password), TAG_SECOND_STEP_SIGNUP_FRAGMENT);
        ft.commit();
    }

    /**
     * Same transition as the credential path, but the fragment is built from the current app user
     * instead of typed credentials.
     */
    private void goToSecondStepFragmentForSocialLogin(){

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.login_step_enter, R.anim.login_step_exit, R.anim.login_step_pop_enter, R.anim.login_step_pop_exit);
        ft.replace(R.id.login_or_signup_container, LoginNextStepFragment.newInstance(mProfileSectionId, GBAppUser.instance()), TAG_SECOND_STEP_SIGNUP_FRAGMENT);
        ft.commit();
    }

    private void goToFirstStepFragment(boolean isSignup, boolean isNextStepNeeded){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Uses add rather than replace because the container is empty on a fresh start; the tag
        // lets later callbacks find this fragment.
        ft.add(R.id.login_or_signup_container,new LoginOrSignupFirstStepFragment(isSignup, isNextStepNeeded), TAG_FIRST_STEP_SIGNUP_FRAGMENT);
        ft.commit();
    }


    /********************************************
     ********* Interface GBSocialLoginApiUserListener
     ********************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the Facebook callback manager lets a Facebook login started from this
        // screen deliver its result.
        FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSocialRequestSuccess(boolean isNewUser) {

        // Only a new, valid social user with a pending profile step moves on; returning users
        // simply close the screen.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FIRST_STEP_SIGNUP_FRAGMENT) != null
                && hasNextStep()
                && GBAppUser.instance().isValid()
                && isNewUser ) {
            goToSecondStepFragmentForSocialLogin();
        } else {
          finish();
        }

    }

    @Override
    public void onSocialRequestFailed() {

    }
}
