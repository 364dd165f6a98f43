/*
 * Checks the rules under login and signup. Empty or wrong credentials keep the login screen open
 * with a toast. A password that breaks the rules stops signup before the next step. An account
 * that awaits email confirmation reaches a not-confirmed screen until logout. The signed-in user
 * comes back after the in-memory instance is cleared. The helpers come from LoginSignupTest. One
 * test adds "logindouble" to the shared "gbsettings" node, and tearDown removes it after every
 * test.
 */
package com.obvizo.v2.core.users;

import static com.obvizo.v2.core.users.LoginSignupTest.openLoginScreen;
import static com.obvizo.v2.core.users.LoginSignupTest.type;
import static com.obvizo.v2.core.users.UsersSectionTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The rules login, signup and the profile rest on: credentials, password rules, not-authorized routing, session restore. */
@RunWith(RobolectricTestRunner.class)
public class UsersRulesTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Removing "logindouble" from the shared settings keeps later tests from seeing the
     * confirmation rule; Jackson's remove on an absent key does nothing, so tests that never set
     * it are unaffected.
     */
    @After
    public void tearDown() {
        ((ObjectNode) Settings.readNode("gbsettings")).remove("logindouble");
        TestBackend.settle();
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongCredentialsWithAMessage() {
        // Only the login is typed; the password stays empty.
        LoginOrSignupActivity login = openLoginScreen("Log in");
        type(login, R.id.admob_fragment_login_form_login_field, "nobody@example.com");
        clickText(login, "Connect");
        // The empty-field check happens before any request, so its toast is there right after the
        // click, with no waiting.
        assertEquals("Please enter your login and password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.admob_fragment_login_form_password_field, "wrongpass1");
        clickText(login, "Connect");
        // A wrong password needs the backend's answer, so this toast is awaited. The screen stays
        // open and no user is signed in.
        assertTrue(TestBackend.idleUntil(() -> "Wrong login or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(GBAppUser.instance().isValid());
    }

    @Test
    public void signupRefusesAPasswordAgainstTheRules() {
        LoginOrSignupActivity signup = openLoginScreen("Sign up");
        type(signup, R.id.admob_fragment_login_form_name_field, "Lou");
        type(signup, R.id.admob_fragment_login_form_login_field, "lou@example.com");
        // "short1" has 6 characters, under the 8 the rule asks for, so the length message comes
        // first.
        type(signup, R.id.admob_fragment_login_form_password_field, "short1");
        clickText(signup, "Next step");
        assertEquals("At least 8 characters", ShadowToast.getTextOfLatestToast());

        // "with space1" has 11 characters and passes the length rule, so only the space is
        // refused.
        type(signup, R.id.admob_fragment_login_form_password_field, "with space1");
        clickText(signup, "Next step");
        assertEquals("Spaces are not allowed", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the backend, so the next-step container never appeared.
        assertTrue(signup.findViewById(R.id.loginNextstepFieldsContainer) == null);
    }

    @Test
    public void anAccountAwaitingConfirmationGetsTheNotAuthorizedScreenUntilLogout() {
        ((ObjectNode) Settings.readNode("gbsettings")).putObject("logindouble").put("optin", true);
        // With logindouble.optin set to true before the screen opens, registering ends with a
        // request to confirm the email, and no user is signed in.
        LoginOrSignupActivity signup = openLoginScreen("Sign up");
        type(signup, R.id.admob_fragment_login_form_name_field, "Sam Roy");
        type(signup, R.id.admob_fragment_login_form_login_field, "sam@example.com");
        type(signup, R.id.admob_fragment_login_form_password_field, "secret123");
        clickText(signup, "Next step");
        assertTrue(TestBackend.idleUntil(() -> signup.findViewById(R.id.loginNextstepFieldsContainer) != null));
        LoginSignupTest.fillNextStep(signup);
        clickText(signup, "Register");
        assertTrue(TestBackend.idleUntil(() -> "Please confirm your email to log in".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(GBAppUser.instance().isValid());

        LoginOrSignupActivity login = openLoginScreen("Log in");
        type(login, R.id.admob_fragment_login_form_login_field, "sam@example.com");
        type(login, R.id.admob_fragment_login_form_password_field, "secret123");
        clickText(login, "Connect");
        // Logging in with the unconfirmed account still finishes the login screen.
        assertTrue(TestBackend.idleUntil(login::isFinishing));

        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.findViewById(R.id.root_navigation).findViewWithTag("profile").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile tab then shows "Account not confirmed" instead of the profile. Logging out
        // brings back the signup entry and clears the user.
        assertTrue(Screen.visibleTexts(root).contains("Account not confirmed"));
        clickText(root, "Log out");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains("Sign up")));
        assertFalse(Screen.visibleTexts(root).contains("Account not confirmed"));
        assertFalse(GBAppUser.instance().isValid());
    }

    @Test
    public void theSignedInUserIsRestoredWhenTheAppStartsAgain() throws Exception {
        LoginSignupTest.signUp("Eva Moss", "eva@example.com", "secret123");
        String userId = GBAppUser.instance().getUserId();
        // A new start of the app: the user in memory is gone, only what the app kept remains.
        Field instance = GBAppUser.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(GBAppUser.instance().isValid());
        // The same id and display name show the rebuilt user is the one that signed up.
        assertEquals(userId, GBAppUser.instance().getUserId());
        assertEquals("Eva Moss", GBAppUser.instance().getDisplayName());
    }
}
