/*
 * Walks the profile section of a user created with LoginSignupTest.signUp. The profile tab shows
 * the name and the job; the edit screen gets its permissions, takes a photo from the chooser and
 * saves a changed job. Then come the messages list, a password change and the notifications list
 * with its settings screen. Every next screen is built from the intent the previous one recorded,
 * and TestBackend.idleUntil waits for backend answers. photo writes an 8 by 8 PNG into the cache
 * directory, whose file URI is handed back as the chooser's result.
 */
package com.obvizo.v2.core.users;

import static com.obvizo.v2.core.users.UsersSectionTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvizo.backend.BackendServer;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileChangePasswordActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileChatListActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileListEditActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Job 10: the profile of the signed-in user, its edition, its password, its chats and pushes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    @Test
    public void profileShowsTheUserEditSavesWithAPhotoAndPushListLeadsToPushSettings() {
        // signUp leaves a valid user whose job is "Baker", which is why the profile tab shows that
        // text.
        LoginSignupTest.signUp("Noe Vidal", "noe@example.com", "secret123");
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.findViewById(R.id.root_navigation).findViewWithTag("profile").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.visibleTexts(root).contains("Noe Vidal"));
        assertTrue(Screen.visibleTexts(root).contains("Baker"));

        clickText(root, "Modify");
        // The recorded intent is checked to target the edit screen before it is built.
        Intent edit = shadowOf(root).getNextStartedActivity();
        assertEquals(ProfileListEditActivity.class.getName(), edit.getComponent().getClassName());
        ProfileListEditActivity editor = Robolectric.buildActivity(ProfileListEditActivity.class, edit).setup().get();
        // Idling lets the edit screen fill its fields before the photo button and the job field
        // are used.
        shadowOf(Looper.getMainLooper()).idle();
        // A photo picked once what the photo button asks for is granted.
        clickText(editor, "Change your photo");
        // The photo button requests runtime permissions. The test reads exactly what was asked,
        // grants it on the shadow application, then feeds the result back itself.
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        shadowOf(editor.getApplication()).grantPermissions(asked);
        // new int[asked.length] holds only zeros, and PackageManager.PERMISSION_GRANTED is 0, so
        // every permission reads as granted.
        editor.onRequestPermissionsResult(PermissionsUtils.REQUEST_CODE_MULTIPLE_PERMISSIONS, asked, new int[asked.length]);
        // Once granted, the editor starts a chooser for a result; that intent is needed to route
        // the result back.
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // RESULT_OK with a file URI goes to the editor's onActivityResult as a picked photo.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(editor))));
        // Every child of the container is cast to a profile field, and only the job field gets a
        // new value.
        ViewGroup fields = editor.findViewById(R.id.infos_container);
        for (int i = 0; i < fields.getChildCount(); i++) {
            GBProfileFieldCommon field = (GBProfileFieldCommon) fields.getChildAt(i);
            if ("job".equals(field.getFieldId())) {
                field.initFieldWithData("Potter", true);
            }
        }
        clickText(editor, "Save");
        // Save finishes the editor once the backend answers. The photo URL then points under the
        // backend's /files/ path, so the picture was sent and stored.
        assertTrue(TestBackend.idleUntil(editor::isFinishing));
        assertEquals("Potter", GBAppUser.instance().getClassicUser().getInternAttribWithId("job"));
        assertTrue(GBAppUser.instance().getClassicUser().getUrlPhoto().startsWith(BackendServer.url() + "/files/"));

        // The root activity from the start of the test still shows the profile entries, so its
        // buttons are tapped again.
        clickText(root, "My messages");
        Intent chat = shadowOf(root).getNextStartedActivity();
        ProfileChatListActivity chats = Robolectric.buildActivity(ProfileChatListActivity.class, chat).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.visibleTexts(chats).contains("Chat"));

        // The password screen is built directly from an intent with sectionId "profile". The
        // current password must be the one given at signup.
        ProfileChangePasswordActivity password = Robolectric.buildActivity(ProfileChangePasswordActivity.class,
                new Intent(root, ProfileChangePasswordActivity.class).putExtra("sectionId", "profile")).setup().get();
        ((GBTextField) password.findViewById(R.id.current_password_edit)).setText("secret123");
        ((GBTextField) password.findViewById(R.id.new_password_edit)).setText("newsecret9");
        ((GBTextField) password.findViewById(R.id.confirm_password_edit)).setText("newsecret9");
        clickText(password, "Modify");
        // The screen finishes only once the change is accepted.
        assertTrue(TestBackend.idleUntil(password::isFinishing));

        clickText(root, "Notifications");
        Intent pushs = shadowOf(root).getNextStartedActivity();
        assertEquals(ProfilePushsListActivity.class.getName(), pushs.getComponent().getClassName());
        ProfilePushsListActivity list = Robolectric.buildActivity(ProfilePushsListActivity.class, pushs).setup().get();
        // The push list loads from the backend, so the test waits for a known push title.
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(list).contains("New member meetup on Friday")));
        // The gear opens another ProfilePushsListActivity, which shows the settings labels
        // "Members" and "Videos" once loaded.
        clickText(list, "⚙");
        ProfilePushsListActivity settings = Robolectric.buildActivity(ProfilePushsListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(settings).containsAll(java.util.Arrays.asList("Members", "Videos"))));
    }

    /** A picture in the app's files, as the photo chooser hands it back. */
    private static File photo(Context context) {
        // The same file name is reused, so each call overwrites the previous picture.
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An IOException becomes an AssertionError, so the test fails without the helper
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
        return photo;
    }
}
