package com.obvizo.v2.core.widgets.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

/** Job 3: the home section shows each content widget's items, and a tap on one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ContentWidgetsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void homeShowsEachContentWidgetsItemsAndATapOpensTheirDetail() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        activity.getWindow().getDecorView().findViewWithTag("home").performClick();
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(activity).contains("Spring market opens")));

        Set<String> seen = scrollThrough(activity, null);
        for (String title : new String[]{"Spring market opens", "Harbour festival", "Morning show", "Lake museum",
                "Autumn colours", "Talk of the town, episode 12", "Ines Marchand", "Morning on the lake"}) {
            assertTrue(title + " in " + seen, seen.contains(title));
        }

        assertOpens(activity, "Spring market opens", ArticleDetailActivity.class);
        assertOpens(activity, "Harbour festival", EventDetailActivity.class);
        assertOpens(activity, "Autumn colours", PhotoDetailActivity.class);
        assertOpens(activity, "Talk of the town, episode 12", SoundDetailActivity.class);
    }

    /** Taps the first cell showing this text: the detail of its kind opens on that item. */
    private static void assertOpens(Activity activity, String text, Class<? extends Activity> detail) {
        View[] found = new View[1];
        scrollThrough(activity, view -> found[0] == null && view instanceof TextView
                && text.contentEquals(((TextView) view).getText()) && view.isShown() && (found[0] = view) != null);
        assertNotNull(text, found[0]);
        View cell = found[0];
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(text, intent);
        assertEquals(detail.getName(), intent.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(detail, intent).setup().get();
        assertTrue(Screen.visibleTexts(shown).contains(text));
    }

    interface Finder {
        boolean test(View view);
    }

    /** Scrolls the home list from top to bottom: the texts shown on the way, or until a view is found. */
    private static Set<String> scrollThrough(Activity activity, Finder finder) {
        RecyclerView list = largestList(activity.getWindow().getDecorView());
        Set<String> texts = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            shadowOf(Looper.getMainLooper()).idle();
            texts.addAll(Screen.visibleTexts(activity));
            if (finder != null && find(list, finder)) {
                break;
            }
        }
        return texts;
    }

    private static boolean find(View view, Finder finder) {
        if (finder.test(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), finder)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static RecyclerView largestList(View view) {
        RecyclerView best = view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null ? (RecyclerView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView child = largestList(((ViewGroup) view).getChildAt(i));
                if (child != null && (best == null || child.getAdapter().getItemCount() > best.getAdapter().getItemCount())) {
                    best = child;
                }
            }
        }
        return best;
    }
}
