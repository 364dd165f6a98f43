package com.obvizo.v2.core.common.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A section's feed list: first page, next pages, refresh, and what an empty or failed feed shows. */
@RunWith(RobolectricTestRunner.class)
public class AbsBaseListFragmentTest {

    private ActivityController<AppCompatActivity> mController;

    @Before
    public void setUp() {
        TestBackend.start();
        ObjectNode sections = (ObjectNode) Settings.readNode("gbsettings", "sections");
        sections.putObject("feed_paged").putObject("contentsource").put("url", "/content/videos").putObject("params").put("perpage", "2");
        sections.putObject("feed_empty").putObject("contentsource").put("url", "/content/videos_empty");
        sections.putObject("feed_missing").putObject("contentsource").put("url", "/content/nothing");
        sections.putObject("feed_none");
        mController = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        TestBackend.stop();
        ((ObjectNode) Settings.readNode("gbsettings", "sections")).remove(Arrays.asList("feed_paged", "feed_empty", "feed_missing", "feed_none"));
    }

    private FeedListFragment show(String sectionId) {
        FeedListFragment fragment = new FeedListFragment();
        fragment.createBundle(sectionId, -1);
        AppCompatActivity activity = mController.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void pagesAreAddedUntilTheLastAndRefreshStartsOver() {
        FeedListFragment list = show("feed_paged");
        assertTrue(TestBackend.idleUntil(() -> list.getmItemsList().size() == 2));
        assertNotNull(list.getNextPage());
        assertEquals(2, list.getAdapter().getItemCount());

        list.onLoadMore();
        assertTrue(TestBackend.idleUntil(() -> list.getmItemsList().size() == 3));
        assertEquals("City lights", list.getmItemsList().get(1).getTitle());
        assertEquals(3, list.getAdapter().getItemCount());
        assertNull(list.getNextPage());

        // After the last page, asking for more asks nothing.
        list.onLoadMore();
        assertEquals(3, list.getmItemsList().size());

        list.onRefresh();
        assertTrue(TestBackend.idleUntil(() -> list.getmItemsList().size() == 2));
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(list.getNextPage());
        List<String> texts = Screen.visibleTexts(mController.get());
        assertFalse(texts.contains("Nothing to show"));
    }

    @Test
    public void anEmptyOrFailedFeedShowsWhy() {
        FeedListFragment empty = show("feed_empty");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(mController.get()).contains("Nothing to show")));
        assertTrue(empty.getmItemsList().isEmpty());
        mController.get().getSupportFragmentManager().beginTransaction().remove(empty).commitNow();

        FeedListFragment missing = show("feed_missing");
        assertTrue(TestBackend.idleUntil(() -> Screen.visibleTexts(mController.get()).contains("The list could not be loaded")));
        mController.get().getSupportFragmentManager().beginTransaction().remove(missing).commitNow();

        show("feed_none");
        assertTrue(Screen.visibleTexts(mController.get()).contains("The list could not be loaded"));
    }

    /** A list showing each item's title. */
    public static class FeedListFragment extends AbsBaseListFragment {
        @Override
        protected void processOnCellClick(View view, GBRecyclerViewIndicator cell, int index) {
        }

        @Override
        protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
            return new GBBaseRecyclerAdapter<GBItem>(context, sectionId) {
                @Override
                public void addListData(List<GBItem> items, boolean refresh) {
                    List<TitleIndicator> indicators = new ArrayList<>();
                    for (GBItem item : items) {
                        indicators.add(new TitleIndicator(item));
                    }
                    addGBListIndicators(indicators, refresh);
                }
            };
        }
    }

    static class TitleIndicator extends GBRecyclerViewIndicator<TextView, GBItem, BaseUIParameters> {
        TitleIndicator(GBItem item) {
            super(item);
        }

        @Override
        public TextView getViewCell(Context context, ViewGroup parent) {
            return new TextView(context);
        }

        @Override
        public BaseUIParameters getUIParameters(String sectionId) {
            return new BaseUIParameters();
        }

        @Override
        public void initCell(GBRecyclerViewHolder<TextView> holder, BaseUIParameters parameters) {
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<TextView> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters parameters, int position, int column) {
            holder.getView().setText(getObjectData().getTitle());
        }
    }
}
