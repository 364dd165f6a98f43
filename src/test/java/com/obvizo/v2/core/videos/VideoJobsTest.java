package com.obvizo.v2.core.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailClassicActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 7 from the start: a video section in each list template, a video's detail and its banner (job 18). */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @Test
    public void eachListTemplateShowsTheVideosOfItsFeed() {
        String[] sections = {"videos", "videos_classic_une", "videos_grid", "videos_grid_une", "videos_minimal",
                "videos_slideshow", "videos_visuels", "videos_pager"};
        for (String section : sections) {
            RootActivity root = VideoScreens.openSection(section);
            assertTrue(section, TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains("Morning on the lake")));
        }
    }

    @Test
    public void aTappedVideoOpensInTheSectionsDetailAndSwipingMovesToTheNext() {
        RootActivity root = VideoScreens.openSection("videos");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(root).contains("Morning on the lake")));
        VideoScreens.list(root).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent detail = shadowOf(root).getNextStartedActivity();
        assertEquals(VideoDetailClassicActivity.class.getName(), detail.getComponent().getClassName());
        VideoDetailClassicActivity screen = Robolectric.buildActivity(VideoDetailClassicActivity.class, detail).setup().get();
        assertTrue(TestBackend.idleUntil(() -> VideoScreens.pageHtml(screen, 0).contains("Morning on the lake")));
        assertTrue(TestBackend.idleUntil(() -> screen.findViewById(R.id.ads).isShown()));

        // Swiping, the banner stays on the next full video and is gone on one that is not the full version.
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(TestBackend.idleUntil(() -> VideoScreens.pageHtml(screen, 1).contains("City lights")));
        assertTrue(TestBackend.idleUntil(() -> screen.findViewById(R.id.ads).isShown()));
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.ads).isShown());
    }
}
