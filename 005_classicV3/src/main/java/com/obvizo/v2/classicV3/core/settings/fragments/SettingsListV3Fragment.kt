/*
 * Builds the V3 settings screen in code: a scroll view around a vertical list holding one
 * distance-unit cell, styled from the section's settings. The chosen unit is kept in private
 * shared preferences under the enum constant's name. getDistanceUnit reads that value back.
 */
package com.obvizo.v2.classicV3.core.settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.classicV3.core.settings.views.SettingsListDistanceUnitCell
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

/** The V3 settings list: the distance unit (kilometres or miles), kept on the device; a tap moves to the next unit. */
class SettingsListV3Fragment : Fragment() {

    companion object {
        private const val SECTION_ID = "sectionId"
        private const val PREFERENCES = "classic_v3_settings"
        private const val DISTANCE_UNIT = "distance_unit"

        fun newInstance(sectionId: String) = SettingsListV3Fragment().apply {
            // The section id travels in the arguments, which the fragment keeps when it is
            // recreated.
            arguments = Bundle().apply { putString(SECTION_ID, sectionId) }
        }

        /** The distance unit the user chose (kilometres by default). */
        fun getDistanceUnit(context: Context): SettingsListDistanceUnitCell.DistanceUnit {
            val name = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(DISTANCE_UNIT, null)
            // A missing value, or a name no constant matches (for example one saved before a
            // constant was renamed), falls back to KILOMETERS.
            return SettingsListDistanceUnitCell.DistanceUnit.values().firstOrNull { it.name == name }
                ?: SettingsListDistanceUnitCell.DistanceUnit.KILOMETERS
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without arguments the section id is empty, and the settings lookups below use it as it
        // is.
        val sectionId = arguments?.getString(SECTION_ID) ?: ""
        val context = requireContext()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Top padding of the collapsed navbar's height keeps the cell from starting under the
            // bar.
            setPadding(0, NavbarUtils.getCollapsedNavbarHeight(sectionId), 0, 0)
        }
        val titleFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val background = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId)
        SettingsListDistanceUnitCell(context).apply {
            initCellUI(Settings.getGbsettingsSectionsDistanceIcon(sectionId), Languages.getProfileV3SettingsDistance(),
                titleFont, background, Settings.getGbsettingsSectionsIsrtl(sectionId))
            distanceUnit = getDistanceUnit(context)
            initDistanceUnit(titleFont.color) {
                // The cell moves to the next unit, and that unit's name is saved; apply() writes
                // the file in the background.
                val unit = nextUnitValue()
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(DISTANCE_UNIT, unit.name).apply()
            }
            list.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // A ScrollView takes a single child, so the list goes inside it.
        return ScrollView(context).apply {
            setBackgroundColor(background)
            addView(list)
        }
    }
}
