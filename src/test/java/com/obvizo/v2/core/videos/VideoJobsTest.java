/*
 * Opens video sections through VideoScreens and checks what the backend's video feed puts on
 * screen. Each list template shows a known title and author. Paging one item at a time stops at
 * the feed's length, and a feed path the backend lacks shows the list error text. Each pager tab
 * lists its own channel, and a tapped video opens the detail screen, whose banner shows or hides
 * as pages are swiped. The test that edits the "videos_empty" section puts it back in a finally
 * block, since the settings node is shared with later tests.
 */
package com.obvizo.v2.core.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.backend.BackendServer;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailClassicActivity;
import com.obvizo.v2.data.Settings;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Jobs 6 and 7 from the start: a video section in each list template (its author line, a pager's channels), a video's detail and its banner (job 18). */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    @Test
    public void eachListTemplateShowsTheVideosOfItsFeed() {
        // Eight section ids, one for each list template. The section id is the assertion message,
        // so a failure names the template.
        String[] sections = {"videos", "videos_classic_une", "videos_grid", "videos_grid_une", "videos_minimal",
                "videos_slideshow", "videos_visuels", "videos_pager"};
        for (String section : sections) {
            RootActivity root = VideoScreens.openSection(section);
            assertTrue(section, TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains("Morning on the lake")));
            assertTrue(section, Screen.visibleTexts(root).contains("Ines Marchand"));
        }
    }

    /** One video a page: the next pages come until the last, then none; a feed the backend lacks says so. */
    @Test
    public void theNextPagesComeUntilTheLastAndAMissingFeedSaysSo() throws Exception {
        // The section's contentsource node is edited in place before the section opens: it is
        // pointed at the videos feed with perpage "1", so each page brings one item.
        ObjectNode source = (ObjectNode) Settings.readNode("gbsettings", "sections", "videos_empty", "contentsource");
        source.put("url", "/content/videos");
        ((ObjectNode) source.get("params")).put("perpage", "1");
        try {
            RootActivity root = VideoScreens.openSection("videos_empty");
            // The list is taken as the first child fragment of the fragment in root_content.
            AbsBaseListFragment list = (AbsBaseListFragment) root.getSupportFragmentManager().findFragmentById(R.id.root_content)
                    .getChildFragmentManager().getFragments().get(0);
            // The feed's length comes from the backend's own data file. With 3 items, for example,
            // pages 1, 2 and 3 each wait for at least that many items and then ask for more, so
            // the last onLoadMore asks past the end.
            int feed = BackendServer.readData("content/videos.json").getJSONArray("items").length();
            for (int page = 1; page <= feed; page++) {
                // A copy of page that the lambda can capture, since page itself changes.
                int shown = page;
                assertTrue(TestBackend.idleUntil(() -> list.getmItemsList().size() >= shown));
                list.onLoadMore();
            }
            // The result is not asserted: the wait only gives a page asked past the end 500 ms to
            // arrive, so that an extra item would show up in the exact count below.
            long end = System.currentTimeMillis() + 500; // time for a page asked past the last to arrive
            TestBackend.idleUntil(() -> System.currentTimeMillis() > end);
            assertEquals(feed, list.getmItemsList().size());

            // A path the backend does not serve, opened in a new root, must show the list error
            // text.
            source.put("url", "/content/nothing");
            RootActivity missing = VideoScreens.openSection("videos_empty");
            assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(missing).contains(missing.getString(R.string.list_error_navbar))));
        } finally {
            // Runs even when an assertion fails, writing back the url and perpage that later tests
            // opening "videos_empty" rely on.
            source.put("url", "/content/videos_empty");
            ((ObjectNode) source.get("params")).put("perpage", "10");
        }
    }

    @Test
    public void eachTabOfThePagerListsTheVideosOfItsChannel() {
        RootActivity root = VideoScreens.openSection("videos_pager");
        ViewPager pager = root.findViewById(R.id.id_viewpager);
        // Tab 0 must show its channel's video and not the other channel's.
        assertTrue(TestBackend.idleUntil(() -> pageTexts(pager, 0).contains("Morning on the lake")));
        assertFalse(pageTexts(pager, 0).contains("City lights"));
        pager.setCurrentItem(1);
        assertTrue(TestBackend.idleUntil(() -> pageTexts(pager, 1).contains("City lights")));
        assertFalse(pageTexts(pager, 1).contains("Morning on the lake"));
    }

    private static List<String> pageTexts(ViewPager pager, int position) {
        // The adapter hands back the fragment for the position. Until that fragment's view exists,
        // the empty list keeps the callers' idleUntil waiting.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView() == null ? Collections.emptyList() : Screen.visibleTexts(page.getView());
    }

    @Test
    public void aTappedVideoOpensInTheSectionsDetailAndSwipingMovesToTheNext() {
        RootActivity root = VideoScreens.openSection("videos");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains("Morning on the lake")));
        // The first row stands for the lake video, which the previous wait made visible.
        VideoScreens.list(root).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent detail = shadowOf(root).getNextStartedActivity();
        assertEquals(VideoDetailClassicActivity.class.getName(), detail.getComponent().getClassName());
        VideoDetailClassicActivity screen = Robolectric.buildActivity(VideoDetailClassicActivity.class, detail).setup().get();
        // Page 0 of the detail shows the tapped video, and the banner becomes visible once loaded.
        assertTrue(TestBackend.idleUntil(() -> VideoScreens.pageHtml(screen, 0).contains("Morning on the lake")));
        assertTrue(TestBackend.idleUntil(() -> screen.findViewById(R.id.ads).isShown()));

        // Swiping, the banner stays on the next full video and is gone on one that is not the full version.
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(TestBackend.idleUntil(() -> VideoScreens.pageHtml(screen, 1).contains("City lights")));
        assertTrue(TestBackend.idleUntil(() -> screen.findViewById(R.id.ads).isShown()));
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the page change take effect before the banner is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.ads).isShown());
    }
}
