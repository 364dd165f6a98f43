package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserLoginLongFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserLoginShortFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserLoginSocialFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The login asked by a screen that needs a signed-in user: the login of the settings' template
 * (long, short, else social) on its own screen, which answers RESULT_OK once the user is signed in.
 */
public class GBLoginActivity extends AppCompatActivity implements UserLoginFragment.GBUserApiLoginListener {

    /** The section id the login screens get here (they offer no skip on it). */
    public static final String LOGIN_SECTION_ID = "gbLoginActivity";

    public static void startActivityFromFragment(Activity activity, Fragment fragment, int requestCode) {
        // Started through the fragment so that its onActivityResult gets requestCode back.
        fragment.startActivityForResult(new Intent(activity, GBLoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.screen_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), createLoginFragment(LOGIN_SECTION_ID, this, false)).commit();
        }
    }

    /** The login screen of the settings' login template. */
    public static Fragment createLoginFragment(String sectionId, UserLoginFragment.GBUserApiLoginListener listener, boolean showNavbar) {
        // Any template other than LONG or SHORT, null included, gives the social login.
        SettingsConstants.LoginTemplate template = Settings.getGbsettingsLoginTemplate();
        if (template == SettingsConstants.LoginTemplate.LONG) {
            return UserLoginLongFragment.newInstance(sectionId, listener, showNavbar);
        } else if (template == SettingsConstants.LoginTemplate.SHORT) {
            return UserLoginShortFragment.newInstance(sectionId, listener, showNavbar);
        }
        return UserLoginSocialFragment.newInstance(sectionId, listener, showNavbar);
    }

    /** Back from a sign-up (LoginOrSignupActivity) that signed the user in. */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume: a user already signed in closes the screen at once with
        // RESULT_OK.
        if (GBAppUser.instance().isValid()) {
            loginSuccessful();
        }
    }

    @Override
    public void loginSuccessful() {
        // RESULT_OK tells the caller the user is signed in; leaving by back gives RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
