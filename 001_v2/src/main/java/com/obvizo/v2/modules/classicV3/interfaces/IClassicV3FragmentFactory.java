package com.obvizo.v2.modules.classicV3.interfaces;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.TemplateType;

/** The module's screens of a section, by its type and template. */
public interface IClassicV3FragmentFactory {

    /** Null for a section type the module has no screen for. */
    SimpleNavbarFragment buildFragment(SettingsConstants.ModuleType moduleType, String sectionId, TemplateType template);
}
