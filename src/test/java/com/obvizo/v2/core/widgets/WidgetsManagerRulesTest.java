/*
 * Checks how WidgetsManager turns a section's widget settings into widget items, by writing a
 * section "rules" and five widgets into the in-memory gbsettings document before each test and
 * removing them after. Each test builds a manager on that section, and one shared listener records
 * each built item's id, in callback order and by id, and counts error callbacks. The navbar and
 * content-source changes a test makes all sit inside the "rules" section node, so removing that
 * node undoes them too.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the home widgets rest on: which ids get a loader, the settings' order, the first widget under the navbar. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsManagerRulesTest {

    /**
     * The first %s is the element's title; the second is spliced in as extra top-level fields
     * before the closing brace, so ", \"notvalid\": true" marks one widget and "" leaves it plain.
     */
    private static final String SLIDESHOW = "{\"type\": 9, \"template\": 1, \"sectionid\": \"rules\", \"elements\": "
            + "[{\"title\": \"%s\", \"navigation\": {\"type\": \"section\", \"sectionid\": \"videos\"}}]%s}";

    /**
     * Its one %s adds extra top-level fields; r_alone gets "notaggregate": true through it.
     */
    private static final String ARTICLES = "{\"type\": 1, \"template\": 1, \"sectionid\": \"rules\", \"nbitems\": 2, "
            + "\"content\": {\"source\": {\"url\": \"/content/articles\"}}%s}";

    private RootActivity activity;
    private int errors;
    private final Map<String, GBWidgetItem> banners = new HashMap<>();
    /**
     * Nothing clears this between loads unless a test does, as the aggregation test does before
     * its second load.
     */
    private final List<String> built = new ArrayList<>();
    private final WidgetsManager.WidgetManagerListener listener = new WidgetsManager.WidgetManagerListener() {
        @Override
        public void onDataRefreshedSuccess(List<GBWidgetItem> parsedItems, boolean dataSetChanged) {
            for (GBWidgetItem item : parsedItems) {
                built.add(item.getWidgetId());
                banners.put(item.getWidgetId(), item);
            }
        }

        @Override
        public void onDataRefreshedError() {
            errors++;
        }
    };

    @Before
    public void start() throws IOException {
        TestBackend.start();
        activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        ObjectMapper json = new ObjectMapper();
        ObjectNode widgets = (ObjectNode) Settings.readNode("gbsettings", "widgets");
        widgets.set("r_invalid", json.readTree(String.format(SLIDESHOW, "Invalid", ", \"notvalid\": true")));
        widgets.set("r_first", json.readTree(String.format(SLIDESHOW, "First", "")));
        widgets.set("r_second", json.readTree(String.format(SLIDESHOW, "Second", "")));
        widgets.set("r_aggregated", json.readTree(String.format(ARTICLES, "")));
        // The section then lists r_unknown, which no widget entry defines, ahead of three defined
        // ones; r_aggregated and r_alone are targeted only by the aggregation test.
        widgets.set("r_alone", json.readTree(String.format(ARTICLES, ", \"notaggregate\": true")));
        ((ObjectNode) Settings.readNode("gbsettings", "sections")).set("rules", json.readTree(
                "{\"title\": \"Rules\", \"type\": \"home\", \"widgettargets\": [\"r_unknown\", \"r_invalid\", \"r_first\", \"r_second\"]}"));
    }

    @After
    public void removeTheRulesSection() {
        ((ObjectNode) Settings.readNode("gbsettings", "sections")).remove("rules");
        ((ObjectNode) Settings.readNode("gbsettings", "widgets")).remove(List.of("r_invalid", "r_first", "r_second", "r_aggregated", "r_alone"));
        TestBackend.settle();
    }

    private void load() {
        WidgetsManager manager = new WidgetsManager(activity, "rules");
        manager.addListener(listener);
        manager.loadWidgets();
    }

    @Test
    public void idsWithoutLoaderOrNotValidAreSkippedAndTheOthersKeepTheirSettingsRank() {
        load();
        assertFalse(built.contains("r_unknown"));
        assertFalse(built.contains("r_invalid"));
        // The rank is the id's index in widgettargets, counting the skipped ids: r_unknown 0,
        // r_invalid 1, r_first 2, r_second 3.
        assertEquals(2, banners.get("r_first").getWidgetRankPosition());
        assertEquals(3, banners.get("r_second").getWidgetRankPosition());
    }

    @Test
    public void onlyTheFirstLoadedWidgetMayBeginUnderATransparentNavbar() {
        ((ObjectNode) Settings.readNode("gbsettings", "sections", "rules")).set("navbar",
                new ObjectMapper().createObjectNode().put("effect", 1));
        load();
        assertTrue(banners.get("r_first").shouldBeginUnderNavbar());
        assertFalse(banners.get("r_second").shouldBeginUnderNavbar());
    }

    @Test
    public void noWidgetBeginsUnderAnOpaqueNavbar() {
        // Here the section has no navbar entry at all.
        load();
        assertFalse(banners.get("r_first").shouldBeginUnderNavbar());
        assertFalse(banners.get("r_second").shouldBeginUnderNavbar());
    }

    /** Content widgets of a section with a content URL go in its one aggregated request, unless set not to. */
    @Test
    public void contentWidgetsAreAggregatedInTheSectionsRequestUnlessStandalone() throws IOException {
        ObjectNode section = (ObjectNode) Settings.readNode("gbsettings", "sections", "rules");
        // Replaces the slideshow targets with the two article widgets, and gives the section a
        // content source that the backend answers at /aggregate with one entry per widget request.
        section.set("widgettargets", new ObjectMapper().readTree("[\"r_aggregated\", \"r_alone\"]"));
        section.set("contentsource", new ObjectMapper().readTree("{\"url\": \"/aggregate\"}"));
        load();
        // The items come back asynchronously from the backend, so the test waits for both ids
        // instead of checking right after load.
        assertTrue(TestBackend.idleUntil(() -> built.contains("r_aggregated") && built.contains("r_alone")));

        // The section's aggregated request now fails: only the standalone widget still gets its items.
        built.clear();
        // No backend route starts with this path, so the request gets a 404, which must reach
        // onDataRefreshedError and raise errors.
        section.set("contentsource", new ObjectMapper().readTree("{\"url\": \"/no-such-route\"}"));
        load();
        assertTrue(TestBackend.idleUntil(() -> built.contains("r_alone") && errors > 0));
        // r_aggregated depends only on the failed section request, so its absence once r_alone
        // arrived shows the standalone widget was fetched on its own.
        assertFalse(built.contains("r_aggregated"));
    }
}
