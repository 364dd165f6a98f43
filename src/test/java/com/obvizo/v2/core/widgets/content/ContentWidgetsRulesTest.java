/*
 * Checks which feed items a content loader keeps, by feeding parsed JSON items straight into the
 * loader the factory makes for a home widget id and collecting the ids it reports as built. Each
 * test gets a fresh RootActivity to give the factory its context.
 */
package com.obvizo.v2.core.widgets.content;

import static org.junit.Assert.assertEquals;

import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the content widgets rest on: which items a widget keeps. */
@RunWith(RobolectricTestRunner.class)
public class ContentWidgetsRulesTest {

    private RootActivity activity;

    @Before
    public void start() {
        TestBackend.start();
        activity = Robolectric.buildActivity(RootActivity.class).setup().get();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    /** The ids of the items a widget of the home section builds from these feed items. */
    private List<String> built(String widgetId, String itemsJson) throws Exception {
        // The listener fills this list, and it is returned right after the call, so only items
        // reported during createGBWidgetItemsFromDataList itself are counted.
        List<String> ids = new ArrayList<>();
        WidgetLoader loader = WidgetsFactory.createWidgetLoader(activity, widgetId, new WidgetLoader.WidgetLoaderListener() {
            @Override
            public void onWidgetItemsBuilt(List<GBWidgetItem> items, String id, boolean cleanListFirst) {
                for (GBWidgetItem item : items) {
                    ids.add(item.getId());
                }
            }

            @Override
            public void onWidgetItemsNotRetrieved(String id) {
            }
        });
        ((WidgetLoaderContent) loader).createGBWidgetItemsFromDataList(GBItem.listFromJson(new JSONArray(itemsJson)));
        return ids;
    }

    @Test
    public void eventsOverAreLeftOutAndAWidgetKeepsItsNumberOfItems() throws Exception {
        // Only "past" has an end date already gone, so it is dropped; "undated" has no dates and
        // is still kept, and the feed's order is unchanged.
        assertEquals(Arrays.asList("soon", "undated"), built("w_events_list_classic", "["
                + "{\"id\": \"past\", \"type\": \"event\", \"start_date\": \"2020-01-01T10:00:00Z\", \"end_date\": \"2020-01-01T12:00:00Z\"},"
                + "{\"id\": \"soon\", \"type\": \"event\", \"start_date\": \"2020-01-01T10:00:00Z\", \"end_date\": \"2099-01-01T12:00:00Z\"},"
                + "{\"id\": \"undated\", \"type\": \"event\"}]"));
        // nbitems 3: the fourth article is not shown
        assertEquals(Arrays.asList("a1", "a2", "a3"), built("w_articles_list_classic",
                "[{\"id\": \"a1\"}, {\"id\": \"a2\"}, {\"id\": \"a3\"}, {\"id\": \"a4\"}]"));
    }
}
