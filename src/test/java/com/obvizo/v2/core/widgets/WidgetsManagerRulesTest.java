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

    private static final String SLIDESHOW = "{\"type\": 9, \"template\": 1, \"sectionid\": \"rules\", \"elements\": "
            + "[{\"title\": \"%s\", \"navigation\": {\"type\": \"section\", \"sectionid\": \"videos\"}}]%s}";

    private RootActivity activity;
    private final Map<String, GBWidgetItem> banners = new HashMap<>();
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
        ((ObjectNode) Settings.readNode("gbsettings", "sections")).set("rules", json.readTree(
                "{\"title\": \"Rules\", \"type\": \"home\", \"widgettargets\": [\"r_unknown\", \"r_invalid\", \"r_first\", \"r_second\"]}"));
    }

    @After
    public void removeTheRulesSection() {
        ((ObjectNode) Settings.readNode("gbsettings", "sections")).remove("rules");
        ((ObjectNode) Settings.readNode("gbsettings", "widgets")).remove(List.of("r_invalid", "r_first", "r_second"));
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
        load();
        assertFalse(banners.get("r_first").shouldBeginUnderNavbar());
        assertFalse(banners.get("r_second").shouldBeginUnderNavbar());
    }
}
