/*
 * Robolectric tests that drive Apple sign-in from the login screen. A tap starts
 * GBAppleExternalSigninActivity. The test reads the URL its WebView last loaded, asks AppleIdPage
 * for the redirect that an accept or a cancel would produce, and hands that redirect to the
 * WebView's client as if the page had navigated. Acceptance must finish the page and bring up the
 * next-step fields. Cancellation must finish the page, keep GBAppUser invalid and the login form
 * shown, and a later attempt must carry a different nonce.
 */
package com.obvizo.v2.core.users;

import static com.obvizo.v2.core.users.UsersSectionTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obvizo.applesignin.AppleIdPage;
import com.obvizo.v2.R;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.users.activities.GBAppleExternalSigninActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: Apple sign-in runs to Apple's page (its stand-in) and the app handles the page's answer. */
@RunWith(RobolectricTestRunner.class)
public class AppleSigninTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    /** Taps "Sign in with Apple" on the login screen and opens the Apple page it starts. */
    private static GBAppleExternalSigninActivity startAppleSignin(LoginOrSignupActivity login) {
        clickText(login, "Sign in with Apple");
        // Robolectric only records the started intent; getNextStartedActivity pops it. The
        // activity is then built from that intent by hand, and setup() runs its create, start and
        // resume.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GBAppleExternalSigninActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(GBAppleExternalSigninActivity.class, page).setup().get();
    }

    private static void answer(GBAppleExternalSigninActivity page, boolean accepted) {
        WebView view = findWebView(page.getWindow().getDecorView());
        // The redirect is derived from the URL the page loaded during setup, so this must run
        // after startAppleSignin has returned.
        String redirect = AppleIdPage.answer(shadowOf(view).getLastLoadedUrl(), accepted);
        // The redirect is passed straight to the client's shouldOverrideUrlLoading, as the page's
        // own navigation would be, so the activity's URL handling decides the outcome.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect);
        // Runs the work the redirect posted to the main thread, such as finishing the page, before
        // the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * tree holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void acceptedOnApplesPageSignsInAndAsksTheNextStep() {
        LoginOrSignupActivity login = LoginSignupTest.openLoginScreen("Log in");
        GBAppleExternalSigninActivity page = startAppleSignin(login);
        answer(page, true);
        assertTrue(page.isFinishing());
        // The next-step container appears only after backend work, so the check waits through
        // TestBackend.idleUntil, whose boolean result says whether the condition came true.
        assertTrue(TestBackend.idleUntil(() -> login.findViewById(R.id.loginNextstepFieldsContainer) != null));
    }

    @Test
    public void cancelledOnApplesPageLeavesTheUserSignedOut() {
        LoginOrSignupActivity login = LoginSignupTest.openLoginScreen("Log in");
        GBAppleExternalSigninActivity page = startAppleSignin(login);
        answer(page, false);
        assertTrue(page.isFinishing());
        assertFalse(GBAppUser.instance().isValid());
        // No wait here: after a cancel nothing further is pending, so the next-step fields must
        // already be absent.
        assertTrue(login.findViewById(R.id.loginNextstepFieldsContainer) == null);
        assertTrue(login.findViewById(R.id.admob_fragment_login_form_login_field).isShown());

        // A new attempt asks Apple with a new nonce.
        assertNotEquals(nonce(page), nonce(startAppleSignin(login)));
    }

    private static String nonce(GBAppleExternalSigninActivity page) {
        // Reads the nonce query parameter from the URL that this page's WebView last loaded.
        return android.net.Uri.parse(shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl()).getQueryParameter("nonce");
    }
}
