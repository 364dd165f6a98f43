package com.obvizo.v2.core.data.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    /** As WidgetsRequestManager asks for a home section's widgets: one request, the items split back per widget. */
    @Test
    public void aggregatedRequestGivesEachWidgetItsOwnItems() {
        Map<String, String> requests = new HashMap<>();
        requests.put("w_videos", "/content/videos?perpage=2");
        requests.put("w_articles", "/content/articles");
        requests.put("w_unknown", "/content/nothing");
        List<IDataManager.ItemsAggregatedContainer> answers = new ArrayList<>();

        DataManager.instance().getAggregatedItems(new IDataManager.ItemsAggregatListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsAggregatedContainer container) {
                answers.add(container);
            }

            @Override
            public void itemsNotRetrieved() {
            }
        }, "/aggregate", requests, false, true, true);

        assertTrue(TestBackend.idleUntil(() -> !answers.isEmpty()));
        Map<String, List<GBItem>> items = answers.get(0).itemsByIdMap;
        assertEquals(2, items.get("w_videos").size());
        assertTrue(items.get("w_videos").get(1) instanceof GBVideo);
        assertEquals("City lights", items.get("w_videos").get(1).getTitle());
        assertEquals(2, items.get("w_articles").size());
        assertTrue(items.get("w_articles").get(0) instanceof GBArticle);
        assertTrue(items.get("w_unknown").isEmpty());
        // The items are kept for the detail screens, which find them by id.
        assertEquals("1:02:05", ((GBVideo) DataManager.instance().getItemFromCacheForDetails("video-2")).getDuration());
    }

    /** A feed's page and the request of the next; a page kept in the cache answers with the backend gone, a fresh request doesn't. */
    @Test
    public void feedPagesAndTheCache() {
        List<Object> answers = new ArrayList<>();
        IDataManager.ItemsListener listener = new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                answers.add(container);
            }

            @Override
            public void itemsNotRetrieved() {
                answers.add("none");
            }
        };
        DataManager data = DataManager.instance();
        data.getItems(listener, "/content/videos?perpage=1", "videos", -1, null, false, false, true, false, false);
        assertTrue(TestBackend.idleUntil(() -> answers.size() == 1));
        IDataManager.ItemsContainer<?> first = (IDataManager.ItemsContainer<?>) answers.get(0);
        assertEquals(1, first.items.size());
        data.getItems(listener, first.nextPage, "videos", -1, null, false, true, false, false, false);
        assertTrue(TestBackend.idleUntil(() -> answers.size() == 2));
        IDataManager.ItemsContainer<?> second = (IDataManager.ItemsContainer<?>) answers.get(1);
        assertTrue(second.isLoadMore);
        assertEquals("City lights", second.items.get(0).getTitle());

        TestBackend.stop();
        data.getItems(listener, "/content/videos?perpage=1", "videos", -1, null, true, false, true, false, false);
        assertTrue(TestBackend.idleUntil(() -> answers.size() == 3));
        data.getItems(listener, "/content/videos?perpage=1", "videos", -1, null, false, false, true, false, false);
        assertTrue(TestBackend.idleUntil(() -> answers.size() == 4));
        assertEquals(first.items.get(0).getTitle(), ((IDataManager.ItemsContainer<?>) answers.get(2)).items.get(0).getTitle());
        assertEquals("none", answers.get(3));
    }
}
