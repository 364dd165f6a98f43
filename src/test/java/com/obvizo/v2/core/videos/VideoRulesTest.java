/*
 * Checks rules under the video screens using items fetched straight from DataManager. The detail
 * screen's page fragment depends on the screen's default, the section and the video. The detail
 * reports its page as a result code, and the list scrolls back to it. An empty feed shows the
 * empty state, and a refresh loads the videos. detail builds whichever detail activity class
 * NavigationAndDetailsFactory picks for a section. The refresh test adds a backend route whose
 * first answer is empty, points "videos_empty" at it and restores the url.
 */
package com.obvizo.v2.core.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.backend.BackendServer;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailClassicActivity;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules the video screens rest on: templates from the settings, the page's content template, the position kept. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    /** The videos of the backend's feed (the second names the banner content template itself). */
    private static List<GBItem> videos() {
        // The listener adds every retrieved item to this list; the wait below fails if the feed
        // comes back empty or never arrives.
        List<GBItem> videos = new ArrayList<>();
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                videos.addAll(container.items);
            }

            @Override
            public void itemsNotRetrieved() {
            }
        }, "/content/videos", "videos", -1, null, false, false, true, false, false);
        assertTrue(TestBackend.idleUntil(() -> !videos.isEmpty()));
        return videos;
    }

    private static VideoDetailActivity detail(String sectionId, int position, boolean returnPage) throws Exception {
        // The factory picks both the detail class and its extras for the section, list and
        // position. The class is loaded from the intent's component name, so each section gets the
        // screen it would really open.
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(sectionId, videos(), position, RuntimeEnvironment.getApplication());
        intent.putExtra("pageNumberReturn", returnPage);
        @SuppressWarnings("unchecked")
        Class<? extends VideoDetailActivity> screen = (Class<? extends VideoDetailActivity>) Class.forName(intent.getComponent().getClassName());
        VideoDetailActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling lets the pager create its first page before a test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pageContentTemplateIsTheVideosThenTheSectionsThenTheScreensDefault() throws Exception {
        // no content template in the section: classic and toolbar-up screens default to the banner page
        assertTrue(VideoScreens.page(detail("videos", 0, false), 0) instanceof VideoDetailBannerFragment);
        // ... the toolbar-android screen to the classic one
        assertTrue(VideoScreens.page(detail("videos_grid_une", 0, false), 0) instanceof VideoDetailClassicFragment);
        // the section's own choice wins over the screen's default
        VideoDetailActivity classicPages = detail("videos_classic_une", 0, false);
        assertTrue(VideoScreens.page(classicPages, 0) instanceof VideoDetailClassicFragment);
        // and the video's own over the section's
        ((ViewPager) classicPages.findViewById(R.id.gb_activity_generic_detail_swipe_viewpager)).setCurrentItem(1);
        // Idling lets page 1's fragment be created before its type is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoScreens.page(classicPages, 1) instanceof VideoDetailBannerFragment);
    }

    @Test
    public void swipingReportsThePageAndTheListComesBackToIt() {
        RootActivity root = VideoScreens.openSection("videos_minimal");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains("Morning on the lake")));
        VideoScreens.list(root).findViewHolderForAdapterPosition(0).itemView.performClick();
        // This section starts the detail for a result, so the intent is read from the for-result
        // record; the same intent later routes the result back to the root.
        Intent intent = shadowOf(root).getNextStartedActivityForResult().intent;

        VideoDetailClassicActivity detail = Robolectric.buildActivity(VideoDetailClassicActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        // The result code is the page index: page 2 gives 2.
        assertEquals(2, shadowOf(detail).getResultCode());
        pager.setCurrentItem(0);
        assertEquals(-555, shadowOf(detail).getResultCode()); // the first page, told apart from a cancel
        // Swiping back to page 2 makes 2 the code handed to the root.
        pager.setCurrentItem(2);

        // The root receives the detail's code and scrolls its list, so that row 2 becomes the
        // first visible.
        shadowOf(root).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((LinearLayoutManager) VideoScreens.list(root).getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void anEmptyFeedShowsTheEmptyStateAndRefreshReloadsIt() throws Exception {
        // the section's feed: empty at first, the videos once asked again
        AtomicInteger asked = new AtomicInteger();
        // The counter decides each answer: the first call counts 1 and gets an empty items array,
        // and every later call gets the videos file.
        BackendServer.addRoute("/refreshed-videos", (path, query) -> asked.incrementAndGet() == 1
                ? new JSONObject().put("items", new JSONArray()) : BackendServer.readData("content/videos.json"));
        ObjectNode source = (ObjectNode) Settings.readNode("gbsettings", "sections", "videos_empty", "contentsource");
        // The current url is saved so the finally block can put it back.
        String url = source.path("url").asText();
        source.put("url", "/refreshed-videos");
        try {
            RootActivity root = VideoScreens.openSection("videos_empty");
            // The first, empty answer must show the empty-state text.
            assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains(root.getString(R.string.list_empty_navbar))));

            // Starting the refresh asks the route a second time, which now returns the videos.
            VideoScreens.find(root.getWindow().getDecorView(), SwipeRefreshLayout.class).startRefresh();
            assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains("Morning on the lake")));
            assertFalse(Screen.visibleTexts(root).contains(root.getString(R.string.list_empty_navbar)));
        } finally {
            // Runs even on failure, so later tests see the section's own url.
            source.put("url", url);
        }
    }
}
