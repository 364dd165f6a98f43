/*
 * Robolectric tests that drive the classic V3 module's screens from RootActivity's account
 * section: login in each form, signup, forgot password, profile editing, password change, push
 * list and settings, the settings list's distance unit and the subscription landing page. The
 * helpers move through screens the way a user would: openAccount builds RootActivity and taps the
 * navigation entry tagged with the section, click and find look up a shown view by its text, and
 * next builds the activity that the previous screen started. Work that runs off the main thread is
 * awaited through TestBackend.idleUntil, and each assertTrue around it fails if the condition
 * never holds. setUp makes every test begin logged out with no test purchase set, and tearDown
 * puts back the shared login template that one test changes.
 */
package com.obvizo.v2.classicV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.obvizo.backend.ClassicV3Backend;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity;
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager;
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState;
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity;
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager;
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement;
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity;
import com.obvizo.v2.classicV3.core.users.login.activies.LoginV3Activity;
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity;
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3LongFragment;
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3ShortFragment;
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3SocialFragment;
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.ChangePasswordAdvancedActivity;
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.EditAdvancedProfileActivity;
import com.obvizo.v2.classicV3.core.users.profile.fragments.ProfileListAdvancedFragment;
import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity;
import com.obvizo.v2.classicV3.core.users.push.activities.PushSettingsV3Activity;
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.TemplateType;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 12 to 17: the classic V3 module's screens from the start (RootActivity's account section). */
@RunWith(RobolectricTestRunner.class)
public class ClassicV3JobsTest {

    /**
     * Both the tag of the account entry in RootActivity's navigation and the section id passed to
     * factories and screen extras.
     */
    private static final String SECTION = "account";

    /**
     * Runs before each test: the test backend is started, the module's backend state is reset, no
     * purchase is queued for the billing client, and any user left logged in is logged out.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        ClassicV3Backend.reset();
        BillingClient.setTestPurchase(null);
        ClassicUserAuthenticationManager.INSTANCE.doLogout();
    }

    /**
     * The login template lives in shared settings, and job13 leaves it at its last form, so it is
     * set back to "long" here; idling the main looper runs whatever the logout posted before
     * TestBackend.settle.
     */
    @After
    public void tearDown() {
        ((ObjectNode) Settings.readNode("gbsettings", "login")).put("template", "long");
        ClassicUserAuthenticationManager.INSTANCE.doLogout();
        BillingClient.setTestPurchase(null);
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.settle();
    }

    /** RootActivity with the account section opened through its navigation entry. */
    private RootActivity openAccount() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click below.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The entry is found by its tag rather than by its text, so a change to the label does not
        // affect the test.
        root.findViewById(R.id.root_navigation).findViewWithTag(SECTION).performClick();
        // Idling runs the fragment transaction and any other work that the click posted, so the
        // account section is shown when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** The activity the given one started last, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent comes from Robolectric's record of activities started by the given one; no
        // activity actually runs until it is built below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras (such as the section id) to the new
        // activity, as a real start would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The field must be a GBTextField, or the cast throws; plain EditText fields are filled
     * directly in the tests instead.
     */
    private static void type(Activity activity, int fieldId, String text) {
        ((GBTextField) activity.findViewById(fieldId)).setText(text);
    }

    /**
     * A clickable view that shows the text itself is tried first; only when there is none does the
     * search fall back to the nearest clickable ancestor of a text view, as for a row whose label
     * is not clickable.
     */
    private static void click(View root, String text) {
        View view = find(root, text, true);
        if (view == null) {
            view = find(root, text, false);
        }
        // The text is the assertion's message, so a failure names the label that was not found.
        assertNotNull(text, view);
        view.performClick();
        // Idling after the click lets the started activity, dialog or UI update it causes happen
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this text (a clickable one, or the clickable ancestor of any). */
    private static View find(View view, String text, boolean clickableOnly) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped, including hidden screens stacked in the same window.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares characters, so styled or spannable text still matches a plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            if (clickableOnly) {
                // In the clickable-only pass a matching text view that is not clickable gives
                // null, and the search goes on with its siblings.
                return view.isClickable() ? view : null;
            }
            View target = view;
            // The climb stops at the first clickable ancestor, or at the top view of the tree when
            // no ancestor is clickable (its parent is then not a View).
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target;
        }
        // Children are searched depth-first in their drawing order, and the first match found is
        // returned.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, clickableOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every shown view of the type is added, depth-first and starting with the given view; a match
     * is still searched inside, so nested views of the type are collected too.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * The decor view is the top of the activity's window, so a search from it covers the action
     * bar as well as the content.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void signUp(String email) {
        // The user is made with "password1", which job14 later enters as the current password when
        // changing it.
        ClassicUserAuthenticationManager.INSTANCE.doCreate("", email, "password1", true, false);
        // Waits until the user store reports a logged-in user, so the screens opened afterwards
        // show the account.
        assertTrue(TestBackend.idleUntil(() -> UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn()));
    }

    @Test
    public void job12_theModuleIsFoundByItsBridgeAndGivesTheProfileAdvancedScreen() {
        // The module must be found before any of its factories can be used.
        assertTrue(GBClassicV3ModuleManager.getInstance().isModuleActivated());
        IClassicV3ModuleInterface module = GBClassicV3ModuleManager.getModule();
        // The factory gives the advanced profile fragment for the profile module type, and null
        // for a type it does not build (video, below).
        assertTrue(module.getClassicV3FragmentFactory().buildFragment(SettingsConstants.ModuleType.PROFILE_ADVANCED, SECTION,
                TemplateType.PROFILE_ADVANCED_CLASSIC) instanceof ProfileListAdvancedFragment);
        assertEquals(null, module.getClassicV3FragmentFactory().buildFragment(SettingsConstants.ModuleType.VIDEO, SECTION,
                TemplateType.PROFILE_ADVANCED_CLASSIC));

        // setUp logged the user out, so the profile invites the user to log in or sign up.
        RootActivity root = openAccount();
        List<String> texts = Screen.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("Log in or sign up"));
        assertTrue(texts.contains("Settings"));

        // the TOS section's entry opens the module's terms of service
        root.findViewById(R.id.root_navigation).findViewWithTag("terms").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Visible texts are trimmed before the comparison, so padding spaces in the shown terms do
        // not make it fail.
        assertTrue(Screen.visibleTexts(root).stream().anyMatch(text -> text.trim().equals("Be kind to other members.")));
    }

    @Test
    public void job13_loginV3InEachForm_forgotPassword_profileLogin_signup() {
        IClassicV3ModuleInterface module = GBClassicV3ModuleManager.getModule();
        // Each pair is a login template name and the fragment class that template must produce.
        for (String[] form : new String[][]{{"short", LoginV3ShortFragment.class.getName()}, {"social", LoginV3SocialFragment.class.getName()},
                {"long", LoginV3LongFragment.class.getName()}}) {
            ((ObjectNode) Settings.readNode("gbsettings", "login")).put("template", form[0]);
            // The fragment is made after the template is written, so each pass checks the form
            // chosen just above.
            Fragment fragment = module.getClassicV3UserLogin().createLoginFragment(SECTION, false, false);
            assertEquals(form[1], fragment.getClass().getName());
            // The module must also recognise each of the three forms as its own login fragment.
            assertTrue(module.getClassicV3UserLogin().isFragmentInstanceOf(fragment));
        }

        // signup V3 from the profile's login (long form), then the profile shows the user
        RootActivity root = openAccount();
        // The loop ended on "long", so the profile's login screen below uses the long form.
        click(root(root), "Log in or sign up");
        ProfileLoginV3Activity profileLogin = next(root, ProfileLoginV3Activity.class);
        click(root(profileLogin), "Sign up");
        SignupV3Activity signup = next(profileLogin, SignupV3Activity.class);
        type(signup, com.obvizo.v2.classicV3.R.id.view_signup_email_edit, "dora@example.com");
        type(signup, com.obvizo.v2.classicV3.R.id.view_signup_password_edit, "password1");
        ((android.widget.CheckBox) signup.findViewById(com.obvizo.v2.classicV3.R.id.view_signup_terms_checkbox)).setChecked(true);
        // The signup button is pressed by its id, since several views may show the same "Sign up"
        // text.
        signup.findViewById(com.obvizo.v2.classicV3.R.id.view_signup_button).performClick();
        // A completed signup finishes the signup screen and then the profile login screen that
        // opened it.
        assertTrue(TestBackend.idleUntil(signup::isFinishing));
        assertTrue(TestBackend.idleUntil(profileLogin::isFinishing));
        // The email only appears in the root screen once the account section shows the new user's
        // profile.
        assertTrue(Screen.visibleTexts(root).contains("dora@example.com"));

        // forgot password: the link's token sets a new password, which then logs in (login V3 form)
        ClassicUserAuthenticationManager.INSTANCE.doLogout();
        // Idling lets the profile redraw for the logged-out state, so its login prompt is shown
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        click(root(root), "Log in or sign up");
        profileLogin = next(root, ProfileLoginV3Activity.class);
        click(root(profileLogin), "Log in");
        LoginV3Activity login = next(profileLogin, LoginV3Activity.class);
        click(root(login), "Forgot password?");
        LoginForgotPasswordV3Activity forgot = next(login, LoginForgotPasswordV3Activity.class);
        ((EditText) forgot.findViewById(com.obvizo.v2.classicV3.R.id.forgot_password_v3_email)).setText("dora@example.com");
        click(root(forgot), "Send the link");
        // The confirmation text appears only after the backend has answered the reset request.
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(forgot).contains(
                "A link to choose a new password was sent to your email")));
        // The reset fragment is shown in a bare host activity, with the user id and the token the
        // test backend recorded as sent to that email.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment reset = module.getClassicV3UserLogin().createForgotPasswordFragment(
                ClassicV3Backend.idOf("dora@example.com"), ClassicV3Backend.SENT_RESET_TOKENS.get("dora@example.com"));
        // commitNow adds the fragment synchronously, so its fields can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reset).commitNow();
        ((EditText) host.findViewById(com.obvizo.v2.classicV3.R.id.change_password_v3_new)).setText("newpass99");
        ((EditText) host.findViewById(com.obvizo.v2.classicV3.R.id.change_password_v3_confirm)).setText("newpass99");
        click(root(host), "Save");
        // Saving the new password finishes the host activity once the backend accepts it.
        assertTrue(TestBackend.idleUntil(host::isFinishing));
        // The login screen is still open behind the forgot-password screen, so the new password is
        // entered there.
        type(login, com.obvizo.v2.classicV3.R.id.lay_login_v3_email_edittext, "dora@example.com");
        type(login, com.obvizo.v2.classicV3.R.id.lay_login_v3_password_edittext, "newpass99");
        click(root(login), "Log in");
        assertTrue(TestBackend.idleUntil(login::isFinishing));
        // The module itself must see the user as logged in after the login screen closes.
        assertTrue(module.getClassicV3UserManager().isUserLoggedIn());

        // Opening and leaving the login or signup screen leaves the count of started screens as it was.
        int started = GBApplication.getCounterStateForBackground();
        // Each screen is created, started, resumed, paused and stopped, and the counter is
        // compared after each screen.
        for (Class<? extends Activity> screen : List.of(LoginV3Activity.class, SignupV3Activity.class)) {
            Robolectric.buildActivity(screen).setup().pause().stop();
            assertEquals(started, GBApplication.getCounterStateForBackground());
        }
    }

    @Test
    public void job14_profileAdvancedLoggedIn_editProfile_changePassword() {
        // Signing up before opening the account makes the profile show the logged-in user instead
        // of the login prompt.
        signUp("eve@example.com");
        RootActivity root = openAccount();
        List<String> texts = Screen.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("eve@example.com"));
        assertFalse(texts.contains("Log in or sign up"));
        // Both legal links are listed on the profile of a logged-in user.
        assertTrue(texts.containsAll(java.util.Arrays.asList("Terms of service", "Privacy policy")));

        click(root(root), "Edit my profile");
        EditAdvancedProfileActivity edit = next(root, EditAdvancedProfileActivity.class);
        type(edit, com.obvizo.v2.classicV3.R.id.first_name_edit, "Eve");
        type(edit, com.obvizo.v2.classicV3.R.id.name_edit, "Adams");
        type(edit, com.obvizo.v2.classicV3.R.id.email_edit, "eve.adams@example.com");
        click(root(edit), "Save");
        assertTrue(TestBackend.idleUntil(edit::isFinishing));
        // The first name is read back from the user store, proving the save reached the stored
        // user.
        assertEquals("Eve", UserV3StoreManagement.INSTANCE.getStateData().getUser().getFirstName());

        // opened again after the save, the screen stays; the avatar chosen there, once what it asks is granted, is sent
        click(root(root), "Edit my profile");
        EditAdvancedProfileActivity again = next(root, EditAdvancedProfileActivity.class);
        // Opening the edit screen a second time must not finish it at once.
        assertFalse(again.isFinishing());
        // The avatar is a 24 by 16 pixel PNG written to the cache directory; its width of 24 is
        // checked later to prove this picture is the one shown.
        java.io.File photo = new java.io.File(root.getCacheDir(), "avatar.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(24, 16, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The upload button asks for permissions before starting the picker.
        again.findViewById(com.obvizo.v2.classicV3.R.id.edit_profile_v3_upload_button).performClick();
        String[] asked = shadowOf(again).getLastRequestedPermission().requestedPermissions;
        // The requested permissions are granted, then reported back as granted: a new int array is
        // all zeros, and PERMISSION_GRANTED is 0.
        shadowOf(again.getApplication()).grantPermissions(asked);
        again.onRequestPermissionsResult(shadowOf(again).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        // The picker started for a result is answered with RESULT_OK and the file's Uri, as if the
        // user had chosen the picture.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        // Waits until the upload has given the stored user a picture.
        assertTrue(TestBackend.idleUntil(() -> UserV3StoreManagement.INSTANCE.getStateData().getUser().getPicture() != null));
        again.finish();
        // the next time, the avatar is shown from its URL
        click(root(root), "Edit my profile");
        EditAdvancedProfileActivity third = next(root, EditAdvancedProfileActivity.class);
        android.widget.ImageView avatar = third.findViewById(com.obvizo.v2.classicV3.R.id.edit_profile_v3_avatar);
        // The avatar is loaded from its URL asynchronously, so the test waits for a bitmap
        // drawable to be set.
        assertTrue(TestBackend.idleUntil(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        assertEquals(24, ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // The password screen is built directly, with the section id as the extra it reads.
        Intent intent = new Intent(root, ChangePasswordAdvancedActivity.class).putExtra("sectionId", SECTION);
        ChangePasswordAdvancedActivity change = Robolectric.buildActivity(ChangePasswordAdvancedActivity.class, intent).setup().get();
        type(change, com.obvizo.v2.classicV3.R.id.current_password_edit, "password1");
        type(change, com.obvizo.v2.classicV3.R.id.new_password_edit, "password2");
        type(change, com.obvizo.v2.classicV3.R.id.confirm_password_edit, "password2");
        click(root(change), "Save");
        // The screen finishes only once the backend accepts the change.
        assertTrue(TestBackend.idleUntil(change::isFinishing));
        // logged out from the profile's dialog, then logged in with the changed email
        click(root(root), "Log out");
        android.app.AlertDialog logout = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The logout dialog must offer "No" as its negative button and "Yes" as its positive one.
        assertEquals("No", logout.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", logout.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText().toString());
        logout.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn());
        // Logging in with both the changed email and the changed password proves that both edits
        // reached the backend.
        ClassicUserAuthenticationManager.INSTANCE.doLogin("eve.adams@example.com", "password2", false);
        assertTrue(TestBackend.idleUntil(() -> UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn()));
    }

    @Test
    public void job15_pushListAndPushSettingsV3() {
        signUp("finn@example.com");
        RootActivity root = openAccount();
        click(root(root), "Notifications");
        PushListV3Activity list = next(root, PushListV3Activity.class);
        // The list fills asynchronously, so the test waits for a known notification title.
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(list).contains("New member meetup on Friday")));

        Intent intent = new Intent(list, PushSettingsV3Activity.class).putExtra("EXTRA_SECTION_ID", SECTION);
        // The push settings screen is built directly, with the section id under the extra key it
        // reads.
        PushSettingsV3Activity settings = Robolectric.buildActivity(PushSettingsV3Activity.class, intent).setup().get();
        List<android.widget.Switch> switches = new java.util.ArrayList<>();
        // The list is cleared before each poll, so switches from earlier passes are not counted
        // twice; the screen must show exactly two.
        assertTrue(TestBackend.idleUntil(() -> {
            switches.clear();
            collect(root(settings), android.widget.Switch.class, switches);
            return switches.size() == 2;
        }));
        // Flipping the first switch gives the save something to send.
        switches.get(0).setChecked(!switches.get(0).isChecked());
        click(root(settings), "Save");
        assertTrue(TestBackend.idleUntil(settings::isFinishing));
    }

    @Test
    public void job16_settingsListV3WithTheDistanceUnit() {
        RootActivity root = openAccount();
        click(root(root), "Settings");
        SettingsListV3Activity settings = next(root, SettingsListV3Activity.class);
        assertTrue(Screen.visibleTexts(settings).contains("Distance unit"));
        assertTrue(Screen.visibleTexts(settings).contains("Kilometers"));
        // Tapping the current unit's value switches it, so the screen then shows "Miles".
        click(root(settings), "Kilometers");
        assertTrue(Screen.visibleTexts(settings).contains("Miles"));
        // A new screen built from the same intent still shows "Miles", proving the choice was
        // stored and not only shown.
        SettingsListV3Activity again = Robolectric.buildActivity(SettingsListV3Activity.class, settings.getIntent()).setup().get();
        assertTrue(Screen.visibleTexts(again).contains("Miles"));

        // a place's distance on the home is then in miles
        RootActivity home = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The home list is measured and laid out 200000 pixels tall on each poll, so its rows far
        // down the list are laid out and count as shown.
        assertTrue(TestBackend.idleUntil(() -> {
            View list = home.getWindow().getDecorView().findViewWithTag("home_widgets");
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 200000);
            // The place's distance must be shown in miles, as "1.5 mi".
            return Screen.visibleTexts(home).contains("1.5 mi");
        }));
    }

    @Test
    public void job17_subscriptionLandingPage_purchaseUnpaidThenPaid() {
        List<PurchaseFlowState> states = new java.util.ArrayList<>();
        // observeForever records every purchase flow state, without a lifecycle owner, for the
        // checks below.
        GBSubscriptionManager.INSTANCE.getMOnPurchaseFlowStateLive().observeForever(states::add);
        GBSubscriptionManager.INSTANCE.loadAppSubscriptions();
        // The landing page needs the app info loaded first, so the test waits for its state data.
        assertTrue(TestBackend.idleUntil(() -> ClassicAppInfoStoreManagement.stateData != null));
        RootActivity root = openAccount();
        click(root(root), "Subscribe");
        SubscriptionLandingPageActivity page = next(root, SubscriptionLandingPageActivity.class);
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(page).contains("Monthly")));
        // Both plans are listed, each with its price on its button.
        assertTrue(Screen.visibleTexts(page).contains("Subscribe for 49.99 €"));

        // No test purchase is set yet, so the flow ends unpaid: the page stays open and the user
        // is not subscribed.
        click(root(page), "Subscribe for 4.99 €");
        assertTrue(TestBackend.idleUntil(() -> states.contains(PurchaseFlowState.UNPAID)));
        assertFalse(page.isFinishing());
        assertFalse(UserV3StoreManagement.INSTANCE.getSelectorStore().isUserSubscribed());
        assertFalse(com.obvizo.v2.core.users.data.GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser());

        // With a purchase of the monthly product queued, the same button now completes the
        // subscription and closes the page.
        BillingClient.setTestPurchase("com.obvizo.sub.monthly");
        click(root(page), "Subscribe for 4.99 €");
        assertTrue(TestBackend.idleUntil(page::isFinishing));
        assertTrue(UserV3StoreManagement.INSTANCE.getSelectorStore().isUserSubscribed());
        // A subscriber sees no ads.
        assertTrue(com.obvizo.v2.core.users.data.GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser());
    }

    @Test
    public void job17_thePromoSubscriptionWidgetOfTheHomeOpensTheLandingPage() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        // Waits until the first shown RecyclerView has an adapter with items, then scrolls to its
        // last item, where the promo widget is.
        assertTrue(TestBackend.idleUntil(() -> {
            lists.clear();
            collect(root(root), androidx.recyclerview.widget.RecyclerView.class, lists);
            if (lists.isEmpty() || lists.get(0).getAdapter() == null || lists.get(0).getAdapter().getItemCount() == 0) {
                return false;
            }
            lists.get(0).scrollToPosition(lists.get(0).getAdapter().getItemCount() - 1);
            return Screen.visibleTexts(root).contains("Go premium");
        }));
        // The widget's button must start the subscription landing page.
        click(root(root), "See the offers");
        next(root, SubscriptionLandingPageActivity.class);
    }
}
