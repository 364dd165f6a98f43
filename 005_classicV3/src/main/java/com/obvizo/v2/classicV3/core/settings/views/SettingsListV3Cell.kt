/*
 * A base settings row that inflates its item layout into itself and centers its children
 * vertically; subclasses may add views to that layout after this constructor returns. initCellUI
 * then applies padding, a press-sensitive background, the title text and font, an icon tinted with
 * the font color, and the layout direction. The title and icon are only filled in by initCellUI,
 * so a cell shows neither until it is called.
 */
package com.obvizo.v2.classicV3.core.settings.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

open class SettingsListV3Cell : GBLinearLayout {
    val LAYOUT_ID = R.layout.gb_classic_v3_settings_item_cell

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // attachToRoot is true, so the inflated views become direct children of this cell and
        // findViewById on the cell finds them.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        this.gravity = Gravity.CENTER_VERTICAL
    }

    open fun initCellUI(icon: GBIconImage, title: String, titleFont: GBSettingsFont, defaultColor: Int, isRTL: Boolean) {
        // Setup all the view padding
        with(resources){
            val largePadding = getDimensionPixelSize(R.dimen.gb_padding_large)
            val mediumPadding = getDimensionPixelSize(R.dimen.gb_padding_medium)
            setPadding(largePadding, mediumPadding, largePadding, mediumPadding)
        }

        initBackground(defaultColor)

        findViewById<GBTextView>(R.id.gb_settings_cell_item_tv).apply {
            text = title
            setGBSettingsFont(titleFont)
        }

        // The icon takes the title font's color, so icon and title always share one tint.
        setIcon(icon, titleFont.color)

        setIsRtl(isRTL)
    }

    /**
     * StateListDrawable uses the first entry that matches. The not-pressed entry comes first with
     * the plain color, and the empty state set matches everything else, which here means pressed,
     * with a darker color.
     */
    fun initBackground(defaultColor: Int) {
        StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_pressed), ColorDrawable(defaultColor))
            addState(intArrayOf(), ColorDrawable(UiUtils.getDarkenColor(defaultColor)))
            background = this
        }
    }

    fun setIcon(icon: GBIconImage, testColor: Int) {
        UiUtils.generateSettingsImageBitmap(icon.image, testColor).let { bitmap ->
            findViewById<GBImageView>(R.id.gb_settings_cell_item_icon_iv).setImageBitmap(bitmap)
        }
    }
}
