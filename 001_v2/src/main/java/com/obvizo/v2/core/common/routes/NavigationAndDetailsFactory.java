package com.obvizo.v2.core.common.routes;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.TemplateType;

/**
 * Where the app's routes lead: the screen of a section, by its type and template.
 */
public final class NavigationAndDetailsFactory {

    private NavigationAndDetailsFactory() {
    }

    /**
     * The screen of this section as its type and template in the settings ask; null for a type
     * whose screens are not in the program yet (RootActivity then shows the section's title only).
     * Each section type joins with one case, e.g.
     * {@code case VIDEO: return VideoListPagerFragment.newInstance(sectionId, -1, template);}
     */
    public static Fragment createSectionFragment(String sectionId) {
        ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
        TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        if (type == null) {
            return null;
        }
        switch (type) {
            default:
                return null;
        }
    }
}
