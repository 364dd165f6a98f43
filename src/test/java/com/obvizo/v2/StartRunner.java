package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvizo.v2.core.common.activities.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the app at RootActivity and prints the texts of its screen.
 * -Dsection=&lt;id&gt; opens that section through its navigation entry first. The backend stand-in
 * runs meanwhile, the settings' backend URL pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() {
        // The backend is started before the activity, so its first loads reach it.
        TestBackend.start();
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        String section = System.getProperty("section");
        if (section != null && !section.isEmpty()) {
            // The section is found by its view tag. An unknown id finds no view and fails the run.
            activity.findViewById(R.id.root_navigation).findViewWithTag(section).performClick();
        }
        // The section's items come from the backend: wait until the screen stays the same for a while.
        List<String> shown = new ArrayList<>();
        long stableSince = System.currentTimeMillis();
        // The screen counts as settled after 1 s without change. It is polled every 50 ms, and
        // each change restarts the second.
        while (System.currentTimeMillis() - stableSince < 1000) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = Screen.visibleTexts(activity);
            if (!now.equals(shown)) {
                shown = now;
                stableSince = System.currentTimeMillis();
            }
            // Sleeping gives background loads time to post to the main looper.
            sleep();
        }
        System.out.println("---- screen ----");
        for (String text : shown) {
            System.out.println(text);
        }
        TestBackend.stop();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
