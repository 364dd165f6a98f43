/*
 * A push-list row view that inflates its layout into itself when it is constructed. initUI looks
 * up the date and title views, applies the section's RTL flag, sets the fonts from the parameters
 * and colors the separator. The indicator then writes text into the exposed views.
 * PushListV3CellUIParameters carries the section id, fonts and color between them.
 */
package com.obvizo.v2.classicV3.core.users.push.views

import com.obvizo.v2.classicV3.R

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.Settings

class PushListV3Cell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    GBLinearLayout(context, attrs, defStyle) {

    val LAYOUT_ID = R.layout.view_push_list_v3_cell

    init {
        // Because attachToRoot is true, the inflated children belong to this cell, so findViewById
        // in initUI can find them.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
    }

    /**
     * These are assigned only in initUI. Reading either one earlier throws, even through a safe
     * call.
     */
    lateinit var mPushDate: GBTextView
    lateinit var mPushTitle: GBTextView

    fun initUI(uiParameters: PushListV3CellUIParameters) {
        mPushDate = findViewById(R.id.tv_push_cell_date)
        mPushTitle = findViewById(R.id.tv_push_cell_title)
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParameters.sectionId))
        mPushDate.setGBSettingsFont(uiParameters.textFont)
        mPushTitle.setGBSettingsFont(uiParameters.titleFont)
        val separator = findViewById<GBSeparator>(R.id.view_push_list_v3_cell_separator)
        separator.setColor(uiParameters.separatorColor)
    }

    /**
     * As a data class, two parameter sets with the same section, fonts and color compare as equal.
     */
    data class PushListV3CellUIParameters(
        val sectionId: String?,
        val textFont: GBSettingsFont,
        val titleFont: GBSettingsFont,
        val separatorColor: Int
    ) : BaseUIParameters()
}
