package com.obvizo.v2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvizo.v2.data.SettingsConstants.ModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' rules the jobs rest on, through the calls the app makes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void sectionsAreFoundByTheirKindReadInAnyCase() {
        // The profile section's id must be one of the listed section ids.
        String profileId = Settings.getProfileSectionId();
        assertTrue(Settings.getSectionIds().contains(profileId));
        // The document writes the kind in lower case.
        assertEquals(ModuleType.PROFILE, Settings.getGbsettingsSectionsType(profileId));
        assertTrue(Settings.isModulePresent(ModuleType.PROFILE));
    }
}
