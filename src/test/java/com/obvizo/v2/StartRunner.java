package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvizo.v2.core.common.activities.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app at RootActivity and prints the texts of its screen.
 * -Dsection=&lt;id&gt; opens that section through its navigation entry first. The backend stand-in
 * runs meanwhile, the settings' backend URL pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() {
        TestBackend.start();
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        String section = System.getProperty("section");
        if (section != null && !section.isEmpty()) {
            activity.findViewById(R.id.root_navigation).findViewWithTag(section).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("---- screen ----");
        for (String text : Screen.visibleTexts(activity)) {
            System.out.println(text);
        }
        TestBackend.stop();
    }
}
