/*
 * Maps a module type, section id and template to a navbar fragment for the classic V3 module.
 * buildFragment reads the section's service from Settings, then sends PROFILE_ADVANCED to the
 * profile-list builder and TOS to the terms or privacy builder. Every other module type returns
 * null, so callers must handle a missing fragment.
 */
package com.obvizo.v2.classicV3.module.implementations

import com.obvizo.v2.classicV3.core.users.profile.fragments.ProfileListAdvancedFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.policy.fragments.PrivacyPolicyFragment
import com.obvizo.v2.core.policy.fragments.TermsOfServiceFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.data.TemplateType
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3FragmentFactory

class GBClassicV3FragmentFactory : IClassicV3FragmentFactory {
    override fun buildFragment(
        moduleType: SettingsConstants.ModuleType,
        sectionId: String,
        template: TemplateType
    ): SimpleNavbarFragment? {

        val gbsettingsSectionsService = Settings.getGbsettingsSectionsService(sectionId)

        return when (moduleType) {
            SettingsConstants.ModuleType.PROFILE_ADVANCED ->
                createProfileAdvancedFragment(sectionId, template)
            SettingsConstants.ModuleType.TOS -> createTOSFragment(
                sectionId,
                gbsettingsSectionsService
            )
            else -> null
        }
    }

    /**
     * Both template branches build a ProfileListAdvancedFragment for the section, so this method
     * never returns null whatever template is passed.
     */
    fun createProfileAdvancedFragment(sectionId: String, template: TemplateType): SimpleNavbarFragment {
        return when (template) {
            TemplateType.PROFILE_ADVANCED_CLASSIC -> ProfileListAdvancedFragment()
                .newInstance(sectionId)

            else -> ProfileListAdvancedFragment().newInstance(sectionId)
        }
    }

    /**
     * Under the TOS module type, the section's service picks the page: CLASSIC_TOS gives terms of
     * service and CLASSIC_PRIVACY gives the privacy policy, both with false as the second
     * argument, while any other service yields null.
     */
    fun createTOSFragment(
        sectionId: String,
        service: SettingsConstants.Service
    ): SimpleNavbarFragment? {
        return when (service) {
            SettingsConstants.Service.CLASSIC_TOS -> TermsOfServiceFragment.newInstance(
                sectionId,
                false
            )

            SettingsConstants.Service.CLASSIC_PRIVACY -> PrivacyPolicyFragment.newInstance(
                sectionId,
                false
            )
            else -> null
        }
    }
}
