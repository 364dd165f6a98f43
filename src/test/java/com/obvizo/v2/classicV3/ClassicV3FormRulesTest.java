/*
 * Submits the V3 login and signup forms with bad input and checks the toast each one shows, then
 * checks with ClassicV3Backend.idOf that no account request reached the backend. It also checks
 * how a user who is not logged in is routed by section, before and after choosing to skip login.
 * setUp resets the backend, logs out and clears the skipped-login flag, and tearDown clears the
 * flag again and runs pending main-thread work before settling.
 */
package com.obvizo.v2.classicV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvizo.backend.ClassicV3Backend;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager;
import com.obvizo.v2.classicV3.core.users.login.activies.LoginV3Activity;
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The V3 forms refuse bad input before any request; a user not logged in is routed by section. */
@RunWith(RobolectricTestRunner.class)
public class ClassicV3FormRulesTest {

    @Before
    public void setUp() {
        TestBackend.start();
        ClassicV3Backend.reset();
        ClassicUserAuthenticationManager.INSTANCE.doLogout();
        // The skipped-login flag changes showLoginViewForSection, so it must start false.
        ClassicUserAuthenticationManager.INSTANCE.userHasSkippedLogin(false);
    }

    @After
    public void tearDown() {
        ClassicUserAuthenticationManager.INSTANCE.userHasSkippedLogin(false);
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.settle();
    }

    /**
     * Fills both fields, clicks, and runs the main looper so validation and its toast finish
     * before the caller asserts.
     */
    private static void submit(android.app.Activity activity, int email, int password, int button, String emailText, String passwordText) {
        ((GBTextField) activity.findViewById(email)).setText(emailText);
        ((GBTextField) activity.findViewById(password)).setText(passwordText);
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginRefusesAnInvalidEmailThenAShortPasswordWithoutAnyRequest() {
        LoginV3Activity login = Robolectric.buildActivity(LoginV3Activity.class, new Intent()).setup().get();
        int email = R.id.lay_login_v3_email_edittext, password = R.id.lay_login_v3_password_edittext, button = R.id.lay_login_v3_login_button;
        // "ann@example" has no dot in its domain and the password is valid, so the email rule is
        // the one that fails.
        submit(login, email, password, button, "ann@example", "password1");
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
        // A valid email with a 5-character password fails the 8-character minimum.
        submit(login, email, password, button, "ann@example.com", "short");
        assertEquals("At least 8 characters", ShadowToast.getTextOfLatestToast());
        // No account for this email proves neither submit reached the backend.
        assertNull(ClassicV3Backend.idOf("ann@example.com"));
        assertFalse(GBClassicV3ModuleManager.getModule().getClassicV3UserManager().isUserLoggedIn());
    }

    @Test
    public void signupRefusesSpacesInThePasswordAndUnacceptedTerms() {
        SignupV3Activity signup = Robolectric.buildActivity(SignupV3Activity.class, new Intent()).setup().get();
        int email = R.id.view_signup_email_edit, password = R.id.view_signup_password_edit, button = R.id.view_signup_button;
        submit(signup, email, password, button, "bea@example.com", "pass word1");
        assertEquals("No spaces allowed", ShadowToast.getTextOfLatestToast());
        // The rejected password is also cleared from its field.
        assertEquals("", ((GBTextField) signup.findViewById(password)).getText());
        // Valid email and password are still refused because the terms were never accepted.
        submit(signup, email, password, button, "bea@example.com", "password1");
        assertEquals("Please accept the terms", ShadowToast.getTextOfLatestToast());
        assertNull(ClassicV3Backend.idOf("bea@example.com"));
    }

    @Test
    public void aUserNotLoggedInIsRoutedBySection() {
        IClassicV3UserManager users = GBClassicV3ModuleManager.getModule().getClassicV3UserManager();
        assertFalse(users.isUserLoggedIn());
        assertNull(users.getClassicUserV3().getEmail());
        // Not logged in: "account" shows no login view, "videos" does; "members" is closed while
        // "videos" stays open.
        assertFalse(users.showLoginViewForSection("account"));
        assertTrue(users.showLoginViewForSection("videos"));
        assertFalse(users.isSectionAccessible("members"));
        assertTrue(users.isSectionAccessible("videos"));

        ClassicUserAuthenticationManager.INSTANCE.userHasSkippedLogin(true);
        // After skipping login, "videos" no longer asks for it.
        assertFalse(users.showLoginViewForSection("videos"));
    }
}
