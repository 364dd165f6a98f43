/*
 * Hands links to GBLinksManager.processInternalLink and checks which it handles and how: a section
 * deep link switches RootActivity in place or starts it from another screen, a mailto link starts
 * a device activity, and a web link returns false and starts nothing.
 */
package com.obvizo.v2.core.data.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own section links and the device's links, as widgets and web pages hand them over. */
@RunWith(RobolectricTestRunner.class)
public class GBLinksManagerTest {

    @After
    public void settle() {
        TestBackend.settle();
    }

    /**
     * The app's custom scheme with a query selecting the videos section and category 2.
     */
    private static final String VIDEOS_LINK = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=videos&cat=2";

    @Test
    public void sectionLinkShowsTheSectionInTheRootActivity() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();

        // From the root activity itself the link switches the shown section without starting
        // anything.
        assertTrue(GBLinksManager.instance().processInternalLink(VIDEOS_LINK,
                GBLinkContextBundle.createWebviewContext(root, VIDEOS_LINK, "home")));

        assertEquals("Videos", ((TextView) root.findViewById(R.id.root_title)).getText().toString());
    }

    @Test
    public void sectionLinkFromAnotherScreenBringsBackTheRootActivityOnTheSection() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(GBLinksManager.instance().processInternalLink(VIDEOS_LINK,
                GBLinkContextBundle.createSectionContext(other, VIDEOS_LINK, "home")));

        // From another activity the link starts RootActivity; building one from that intent shows
        // the videos section.
        Intent started = shadowOf(other).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), started.getComponent().getClassName());
        RootActivity root = Robolectric.buildActivity(RootActivity.class, started).setup().get();
        assertEquals("Videos", ((TextView) root.findViewById(R.id.root_title)).getText().toString());
    }

    @Test
    public void mailLinkGoesToTheDeviceAndWebLinkIsLeftToTheCaller() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(GBLinksManager.instance().processInternalLink("mailto:a@b.c",
                GBLinkContextBundle.createWebviewContext(other, "mailto:a@b.c", "home")));
        // A mailto link is handled by starting an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(other).getNextStartedActivity().getAction());

        // A web link returns false and starts nothing, leaving it to the caller.
        assertFalse(GBLinksManager.instance().processInternalLink("http://localhost/page.html",
                GBLinkContextBundle.createWebviewContext(other, "http://localhost/page.html", "home")));
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
