package com.obvizo.v2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' rules the jobs rest on, through the calls the app makes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void sectionsAreFoundByTheirKindReadInAnyCase() {
        String profileId = Settings.getProfileSectionId();
        assertTrue(Settings.getSectionIds().contains(profileId));
        // The document writes the kind in lower case.
        assertEquals(ModuleType.PROFILE, Settings.getGbsettingsSectionsType(profileId));
        assertTrue(Settings.isModulePresent(ModuleType.PROFILE));
    }

    @Test
    public void absentKeysGiveNeutralValues() {
        String sectionId = Settings.getSectionIds().get(0);
        assertEquals("", Settings.getGbsettingsSectionsFieldsName("no such section", 2));
        assertEquals(0, Settings.getGbsettingsSectionsTitlefontColor(sectionId));
        assertFalse(Settings.getGbsettingsSectionsSearchenabled(sectionId));
        assertNull(Settings.getGbsettingsSectionsDetailOpeningAnimation(sectionId));
        assertEquals(0, Settings.getGbsettingsSectionsFieldsCount(sectionId));
        assertEquals(0, Settings.getGbsettingsSectionsMarginTop(sectionId, true));
        GBSettingsFont font = Settings.getGbsettingsSectionsTitlefont(sectionId);
        assertEquals(0, font.getSize());
        assertFalse(font.getColorGradient().isEnabled());
        assertFalse(Settings.getGbsettingsSectionsPlaceholderImage(sectionId).isValid());
        assertFalse(Settings.getGbsettingsSectionsContentsourceObject("no such section").isValid());
    }

    @Test
    public void aWidgetsObjectsAreFoundByTheRuleAndItsSourceCompletesItsSections() throws Exception {
        JsonNode widget = new ObjectMapper().readTree("{\"content\": {\"source\": {\"params\": {\"perpage\": 5, \"sort\": \"date\"}}},"
                + " \"horizontal\": {\"align\": \"Right\"}, \"titlefont\": {\"size\": 14, \"color\": \"#80FF0000\"}}");
        JsonNode section = new ObjectMapper().readTree("{\"url\": \"http://backend/feed\", \"params\": {\"sort\": \"[SORT]\", \"category_index\": \"2\"}, \"geoloc\": true}");
        GBContentSource sectionSource = new GBContentSource(section, null);

        GBContentSource widgetSource = new GBContentSource(Settings.getObject(widget, "contentSource"), sectionSource);

        assertTrue(widgetSource.isValid());
        assertTrue(widgetSource.hasPerpageValue());
        assertTrue(widgetSource.useGeoloc());
        assertEquals("http://backend/feed?sort=date&category_index=2&perpage=5", widgetSource.getRequestString());
        assertEquals("http://backend/feed?sort=&category_index=2", sectionSource.getRequestStringWithSortReplacement());
        assertEquals(HorizontalAlign.RIGHT, Settings.getHorizontalAlign(widget, "horizontalAlign", HorizontalAlign.CENTER));
        assertEquals(HorizontalAlign.CENTER, Settings.getHorizontalAlign(widget, "verticalAlign", HorizontalAlign.CENTER));
        assertEquals(0x80FF0000, new GBSettingsFont(widget.path("titlefont")).getColor());
    }
}
