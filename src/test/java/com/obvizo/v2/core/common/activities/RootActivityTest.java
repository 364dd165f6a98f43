/*
 * Starts RootActivity and checks that the title shows the first section's title and that every
 * section's title is visible on screen, so each section can be reached.
 */
package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.data.Settings;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @After
    public void settle() {
        TestBackend.settle();
    }

    @Test
    public void startShowsTheFirstSectionAndNavigationToEveryOther() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();

        List<String> ids = Settings.getSectionIds();
        // More than one section is needed for the navigation check to mean anything.
        assertTrue(ids.size() > 1);
        assertEquals(Settings.getGbsettingsSectionsTitle(ids.get(0)),
                ((TextView) activity.findViewById(R.id.root_title)).getText().toString());
        List<String> texts = Screen.visibleTexts(activity);
        for (String id : ids) {
            // The section id is the failure message, naming the section whose title is missing.
            assertTrue(id, texts.contains(Settings.getGbsettingsSectionsTitle(id)));
        }
    }
}
