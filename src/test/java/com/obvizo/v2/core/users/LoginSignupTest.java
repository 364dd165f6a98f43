/*
 * Drives signup and login through Robolectric activities against the test backend. openLoginScreen
 * reaches the login or signup screen from the root's profile tab. signUp fills the first form,
 * waits for the next-step fields, fills them through fillNextStep and registers. The first test
 * logs out of a session the backend has dropped, logs in again and then logs out from the home
 * widgets. The second test opens the terms link and checks the privacy screen shows the same texts
 * after it is recreated. ProfileTest and UsersRulesTest reuse openLoginScreen, type, signUp and
 * fillNextStep.
 */
package com.obvizo.v2.core.users;

import static com.obvizo.v2.core.users.UsersSectionTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.backend.BackendServer;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileListSettingsClassicActivity;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Job 9: sign up from the profile section (first step, next step fields), log out, log in again, log out from the home; the login screen's terms. */
@RunWith(RobolectricTestRunner.class)
public class LoginSignupTest {

    @Before
    public void setUp() {
        // Each test needs a running backend, because every screen below loads from it.
        TestBackend.start();
    }

    @After
    public void settle() {
        // Runs after every test, pass or fail, so the next test starts on a settled backend.
        TestBackend.settle();
    }

    /** Opens the profile section of a fresh start and taps this button of its login screen. */
    static LoginOrSignupActivity openLoginScreen(String button) {
        // setup() creates, starts and resumes the activity, so each call gets a fresh root with
        // its navigation bar ready.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.findViewById(R.id.root_navigation).findViewWithTag("profile").performClick();
        // The profile tab's screen is posted to the main looper; without idling, the login and
        // signup buttons would not exist yet for clickText.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(root, button);
        // Robolectric records started activities instead of launching them. The recorded intent is
        // checked to target LoginOrSignupActivity, then built so the screen gets whatever the root
        // put in it.
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertEquals(LoginOrSignupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginOrSignupActivity.class, intent).setup().get();
    }

    /**
     * The id must belong to a GBTextField in the activity's current layout: a missing id gives
     * null and a NullPointerException, and another view type gives a ClassCastException.
     */
    static void type(LoginOrSignupActivity activity, int fieldId, String text) {
        ((GBTextField) activity.findViewById(fieldId)).setText(text);
    }

    /** Signs up with these credentials and fills the next step's fields. */
    static void signUp(String name, String email, String password) {
        LoginOrSignupActivity signup = openLoginScreen("Sign up");
        type(signup, R.id.admob_fragment_login_form_name_field, name);
        type(signup, R.id.admob_fragment_login_form_login_field, email);
        type(signup, R.id.admob_fragment_login_form_password_field, password);
        clickText(signup, "Next step");
        // The next-step fields arrive only after the backend answers, so the test waits for their
        // container; the assertion fails if it never appears.
        assertTrue(TestBackend.idleUntil(() -> signup.findViewById(R.id.loginNextstepFieldsContainer) != null));
        fillNextStep(signup);
        clickText(signup, "Register");
        // Registration counts as done once the signup activity finishes. The failure message
        // gathers the latest toast, the visible texts and the user's validity, so a refused
        // registration shows why.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + Screen.visibleTexts(signup)
                + " " + GBAppUser.instance().isValid(), TestBackend.idleUntil(signup::isFinishing));
    }

    /** Fills the next step's fields: a job, a birthday, a level. */
    static void fillNextStep(LoginOrSignupActivity signup) {
        // Every child of the container is cast to GBProfileFieldCommon, so any other view there
        // makes the cast fail. Only the job, birthday and level fields get values; any other field
        // is left as it is.
        ViewGroup fields = signup.findViewById(R.id.loginNextstepFieldsContainer);
        for (int i = 0; i < fields.getChildCount(); i++) {
            GBProfileFieldCommon field = (GBProfileFieldCommon) fields.getChildAt(i);
            switch (field.getFieldId()) {
                case "job": field.initFieldWithData("Baker", true); break;
                case "birthday": field.initFieldWithData("1990-04-02", true); break;
                case "level": field.initFieldWithData("0", true); break;
                default: break;
            }
        }
    }

    @Test
    public void signUpWithTheNextStepThenLogOutOfADroppedSessionAndLogInAgain() {
        // These values come from signUp and fillNextStep: the level is stored as the string "0",
        // not a number.
        signUp("Ada Lane", "ada@example.com", "secret123");
        assertTrue(GBAppUser.instance().isValid());
        assertEquals("Ada Lane", GBAppUser.instance().getDisplayName());
        assertEquals("Baker", GBAppUser.instance().getClassicUser().getInternAttribWithId("job"));
        assertEquals("0", GBAppUser.instance().getClassicUser().getInternAttribWithId("level"));

        // The account logs in on another device: the backend drops this device's session.
        GBNetworkManager.instance().post(BackendServer.url() + "/users/login", Map.of("login", "ada@example.com", "password", "secret123"), null, null);
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.findViewById(R.id.root_navigation).findViewWithTag("profile").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(root, "Settings");
        ProfileListSettingsClassicActivity settings = Robolectric.buildActivity(ProfileListSettingsClassicActivity.class,
                shadowOf(root).getNextStartedActivity()).setup().get();
        clickText(settings, "Log out");
        // Logging out asks for confirmation first, so the dialog's positive button is pressed; the
        // settings screen finishes once the logout completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.idleUntil(settings::isFinishing));
        assertFalse(GBAppUser.instance().isValid());

        // The same credentials as the signup, so a valid user and a non-empty token show the
        // backend accepted them again.
        LoginOrSignupActivity login = openLoginScreen("Log in");
        type(login, R.id.admob_fragment_login_form_login_field, "ada@example.com");
        type(login, R.id.admob_fragment_login_form_password_field, "secret123");
        clickText(login, "Connect");
        assertTrue(TestBackend.idleUntil(login::isFinishing));
        assertTrue(GBAppUser.instance().isValid());
        assertFalse(GBAppUser.instance().getToken().isEmpty());

        // the home's navigation entry "Log out"
        root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The home list is found by its tag on the whole window, then the test waits until the
        // backend's widgets fill its adapter.
        RecyclerView home = root.getWindow().getDecorView().findViewWithTag("home_widgets");
        assertTrue(TestBackend.idleUntil(() -> home.getAdapter().getItemCount() > 0));
        // A RecyclerView only binds rows that fit its bounds, and nothing lays it out here, so it
        // is given 1080 by 100000 pixels; every row then has a view, including the "Log out"
        // entry.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 100000);
        clickText(root, "Log out");
        // Logging out from the home finishes asynchronously, so the test waits until the user is
        // no longer valid.
        assertTrue(TestBackend.idleUntil(() -> !GBAppUser.instance().isValid()));
    }

    @Test
    public void theLoginScreensTermsOpenAndStayThroughARotation() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.findViewById(R.id.root_navigation).findViewWithTag("profile").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The terms line carries a ClickableSpan; calling the first span's onClick does what a tap
        // on the link does and starts the privacy activity.
        TextView terms = (TextView) UsersSectionTest.find(root.getWindow().getDecorView(), "I accept the terms and the privacy policy");
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // The controller is kept, not only its activity, because recreate() is called on it below.
        ActivityController<RootPrivacyActivity> policy = Robolectric.buildActivity(RootPrivacyActivity.class,
                shadowOf(root).getNextStartedActivity()).setup();
        // recreate() destroys and rebuilds the activity as a rotation does; the texts must match
        // before and after, in the same order.
        List<String> shown = Screen.visibleTexts(policy.get());
        policy.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, Screen.visibleTexts(policy.get()));
    }
}
