/*
 * Drives the home section end to end against the backend: it opens home, waits until the widget
 * list shows a set of titles, then taps cells and checks the detail screen each tap starts.
 * homeList lays the list out at a very tall size so every row is bound, find locates a shown text
 * view by its text, and the two assertOpens overloads tap the row holding it and read the started
 * intent from the activity's shadow. Video and member rows are checked only by their intent's
 * class name, and the returned video intent is then launched to inspect its page HTML.
 */
package com.obvizo.v2.core.widgets.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundDetailActivity;
import com.obvizo.v2.core.videos.VideoScreens;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailClassicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 3: the home section shows each content widget's items, and a tap on one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ContentWidgetsTest {

    @Before
    public void backend() {
        TestBackend.start();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    @Test
    public void homeShowsEachContentWidgetsItemsAndATapOpensTheirDetail() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        activity.getWindow().getDecorView().findViewWithTag("home").performClick();
        List<String> titles = Arrays.asList("Spring market opens", "Harbour festival", "Morning show", "Lake museum",
                "Autumn colours", "Talk of the town, episode 12", "Ines Marchand", "Morning on the lake");
        // Each poll lays the list out again, since rows for newly loaded widgets only appear
        // through layout; the result is not asserted, as the loop below reports what is missing.
        TestBackend.idleUntil(() -> {
            homeList(activity);
            return Screen.visibleTexts(activity).containsAll(titles);
        });
        List<String> seen = Screen.visibleTexts(activity);
        for (String title : titles) {
            // The message names the missing title and every visible text, which shows which widget
            // did not load.
            assertTrue(title + " in " + seen, seen.contains(title));
        }

        assertOpens(activity, "Spring market opens", ArticleDetailActivity.class);
        assertOpens(activity, "Harbour festival", EventDetailActivity.class);
        // the events banner's page of that event
        assertOpens(activity, homeList(activity).findViewById(R.id.widget_events_banner_picture), "Harbour festival", EventDetailActivity.class);
        assertOpens(activity, "Autumn colours", PhotoDetailActivity.class);
        assertOpens(activity, "Talk of the town, episode 12", SoundDetailActivity.class);
        assertOpens(activity, "Lake museum", MapsDetailClassicActivity.class);
        // a video's page, in its video section's fonts: its text can be seen
        VideoDetailClassicActivity video = Robolectric.buildActivity(VideoDetailClassicActivity.class,
                assertOpens(activity, "Morning on the lake", null)).setup().get();
        // The video row's intent is launched into VideoDetailClassicActivity; page 0 loads its
        // HTML asynchronously, so the test waits for the description before checking the font
        // size.
        assertTrue(TestBackend.idleUntil(() -> VideoScreens.pageHtml(video, 0).contains("A calm sunrise over the water.")));
        assertFalse(VideoScreens.pageHtml(video, 0), VideoScreens.pageHtml(video, 0).contains("font-size: 0px"));
        assertOpens(activity, "Ines Marchand", null);
    }

    /** Taps the first cell showing this text: the detail of its kind opens, showing that item. */
    private static Intent assertOpens(Activity activity, String text, Class<? extends Activity> detail) {
        return assertOpens(activity, find(homeList(activity), text), text, detail);
    }

    /** Taps the cell holding this view: the detail of its kind opens, showing the item of this text. */
    private static Intent assertOpens(Activity activity, View cell, String text, Class<? extends Activity> detail) {
        assertNotNull(text, cell);
        // Climbs to the direct child of the RecyclerView, the row that gets clicked; the view must
        // lie inside a RecyclerView, or the walk reaches a parent that is not a View and the cast
        // fails.
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the activity its own tap started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(text, intent);
        // With no class given, only the target's name is checked and the intent is returned
        // without launching a screen.
        if (detail == null) {
            // a video or a member: the detail screens of their own sections
            assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().matches(".*(VideoDetail|Profil).*"));
            return intent;
        }
        assertEquals(detail.getName(), intent.getComponent().getClassName());

        // The detail screen is built from the very intent the tap produced, so its extras decide
        // which item it shows.
        Activity shown = Robolectric.buildActivity(detail, intent).setup().get();
        assertTrue(Screen.visibleTexts(shown).contains(text));
        return intent;
    }

    /** The home list laid out whole (as tall as its content). */
    static RecyclerView homeList(Activity activity) {
        RecyclerView list = activity.getWindow().getDecorView().findViewWithTag("home_widgets");
        // An exact 1080 by 200000 size lets the list lay out every home row at once, so off-screen
        // widgets exist as views for find and visibleTexts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200000);
        return list;
    }

    /** The first shown text view of this text. */
    static View find(View view, String text) {
        // contentEquals compares characters, so styled text still matches a plain String; hidden
        // views are skipped even when their text matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched depth-first in order, so the first match in layout order wins.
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
