/*
 * Robolectric tests for the users sections of RootActivity. Each section opens through the
 * navigation entry tagged with its id, and the test waits through TestBackend until member names
 * show. They cover the classic list and its public profile, the grid, map and pager templates, a
 * recreated map section, and search. The file also holds find and clickText, which other tests in
 * the package import. find walks the view tree depth-first for a shown TextView with exactly the
 * given text, and clickText climbs from that view to the nearest ancestor that has a click
 * listener.
 */
package com.obvizo.v2.core.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilPublicDetailActivity;
import com.obvizo.v2.core.users.v1.search.activities.UsersSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: a users section lists the members; a member opens the public profile. */
@RunWith(RobolectricTestRunner.class)
public class UsersSectionTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    private RootActivity open(String sectionId) {
        // Each call builds a fresh RootActivity, so each section in the templates test has its own
        // activity.
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        activity.findViewById(R.id.root_navigation).findViewWithTag(sectionId).performClick();
        // Lets the click's posted work, such as switching the section, run before the caller looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void classicListShowsTheMembersAndOpensAProfile() {
        RootActivity activity = open("members");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(activity).contains("Tom Reyes")));
        assertTrue(Screen.visibleTexts(activity).contains("Ines Marchand"));

        clickText(activity, "Tom Reyes");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfilPublicDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProfilPublicDetailActivity profile = Robolectric.buildActivity(ProfilPublicDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The visible texts serve as the failure message, so a miss shows what the profile
        // displayed.
        assertTrue(Screen.visibleTexts(profile).toString(), Screen.visibleTexts(profile).contains("Night photographer"));
    }

    @Test
    public void gridMapAndPagerTemplatesShowTheMembers() {
        RootActivity grid = open("members_grid");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(grid).contains("Ines Marchand")));

        RootActivity map = open("members_map");
        // The list and the map's markers both name each member.
        assertTrue(TestBackend.idleUntil(() -> java.util.Collections.frequency(Screen.visibleTexts(map), "Tom Reyes") == 2));

        // The pager: its sorting tabs over the members.
        RootActivity pager = open("members_pager");
        // The pager passes only when its sorting tabs and a member's name are visible together.
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(pager).containsAll(java.util.Arrays.asList("A-Z", "Newest", "Tom Reyes"))));
    }

    @Test
    public void recreatedMapSectionStillSendsItsMembersToTheMap() {
        // The controller is kept because recreate() replaces its activity. Every lambda below
        // calls controller.get() again rather than holding the first instance.
        org.robolectric.android.controller.ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        controller.get().findViewById(R.id.root_navigation).findViewWithTag("members_map").performClick();
        assertTrue(TestBackend.idleUntil(() -> java.util.Collections.frequency(Screen.visibleTexts(controller.get()), "Tom Reyes") == 2));

        // A rotation, then a pull on the restored list: its members reach the map again.
        controller.recreate();
        // Waits until the recreated activity shows the list again before searching it for the
        // text.
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(controller.get()).contains("Tom Reyes")));
        View list = find(controller.get().getWindow().getDecorView(), "Tom Reyes");
        // Climbs from the member's text view to the enclosing SwipeRefreshLayout, the list's
        // pull-to-refresh container.
        while (!(list instanceof SwipeRefreshLayout)) {
            list = (View) list.getParent();
        }
        ((SwipeRefreshLayout) list).startRefresh();
        // A count of two means the refreshed members reached the map's markers as well as the
        // list.
        assertTrue(TestBackend.idleUntil(() -> java.util.Collections.frequency(Screen.visibleTexts(controller.get()), "Tom Reyes") == 2));
    }

    @Test
    public void searchListsTheMatchingMembers() {
        // The sectionId extra names the members section, the same id the navigation tests open.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UsersSearchActivity.class)
                .putExtra("sectionId", "members");
        UsersSearchActivity search = Robolectric.buildActivity(UsersSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.EditText field = findEditText(search.getWindow().getDecorView());
        field.setText("lyon");
        // Fires the search action just as the keyboard's search key would, which starts the query
        // for the typed text.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(search).contains("Tom Reyes")));
        // No wait is needed here, because the results were loaded by the time the previous check
        // passed. Only Tom Reyes matches "lyon".
        assertTrue(!Screen.visibleTexts(search).contains("Ines Marchand"));
    }

    private static android.widget.EditText findEditText(View view) {
        // Hidden fields are skipped, so the first visible EditText in depth-first order is
        // returned.
        if (view instanceof android.widget.EditText && view.isShown()) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the clickable view holding this text, as a tap on it does. */
    static void clickText(android.app.Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The matched TextView usually has no listener itself, so the loop walks up its parents.
        // The root's parent is not a View, which ends the climb with null.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // Fails with the text named when no ancestor of the match, or no match at all, can take a
        // click.
        assertTrue("nothing to click on " + text, view != null);
        view.performClick();
        // Runs what the click posted, so a started activity or a changed screen is visible to the
        // caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // isShown demands that the view and all its ancestors are visible. contentEquals compares
        // characters, so styled text still matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
