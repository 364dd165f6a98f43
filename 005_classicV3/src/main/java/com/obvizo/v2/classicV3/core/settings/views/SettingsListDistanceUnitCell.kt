/*
 * A settings row that shows the chosen distance unit as localized text, right-aligned inside the
 * container inflated by the parent cell, and moves to the next unit on each nextUnitValue call.
 * Assigning distanceUnit goes through a setter that also updates the text view. initDistanceUnit
 * sets the text color and the row's click listener, which is the natural place to call
 * nextUnitValue.
 */
package com.obvizo.v2.classicV3.core.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.languages.Languages

class SettingsListDistanceUnitCell : SettingsListV3Cell {
    val distanceUnitTextView: GBTextView

    enum class DistanceUnit(val languageString: String) {
        /**
         * Both strings are read once, when the enum is first used, and `!!` throws if Languages
         * returns null at that moment.
         */
        KILOMETERS(Languages.getProfileV3SettingsDistanceKm()!!),
        MILES(Languages.getProfileV3SettingsDistanceMiles()!!),
    }

    /**
     * The initializer does not run the setter, so the text view stays empty until distanceUnit is
     * first assigned.
     */
    var distanceUnit: DistanceUnit = DistanceUnit.KILOMETERS
        set(value) {
            field = value
            distanceUnitTextView.text = value.languageString
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The superclass constructor has already inflated the cell layout, so the findViewById
        // below can reach its left container.
        distanceUnitTextView = GBTextView(context)

        val linearLayoutParam =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        distanceUnitTextView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        findViewById<LinearLayout>(R.id.gb_settings_cell_left_ll).addView(distanceUnitTextView, linearLayoutParam)
    }

    fun initDistanceUnit(defaultTextColor: Int, clickListener: View.OnClickListener) {
        distanceUnitTextView.setTextColor(defaultTextColor)

        setOnClickListener(clickListener)
    }

    fun nextUnitValue(): DistanceUnit {
        val values = DistanceUnit.values()
        val nextIndexUnit = values.indexOf(distanceUnit).plus(1)
        // The index wraps around: from MILES (index 1) the next index is 2, which equals size 2,
        // so it returns to KILOMETERS (index 0); the assignment runs the setter and refreshes the
        // text.
        distanceUnit = values[if (nextIndexUnit >= values.size) 0 else nextIndexUnit]
        return distanceUnit
    }
}
