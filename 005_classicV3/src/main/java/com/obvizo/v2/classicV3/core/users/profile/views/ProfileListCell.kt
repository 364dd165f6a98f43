/*
 * A profile list row that shows an icon and a title. Construction only inflates the row layout and
 * centers its children vertically. initUI binds the child views and applies padding from dimension
 * resources, a styled square background, the title text and font, and the direction. setTitleColor
 * and setIcon use views bound in initUI, so they must come after it.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import com.obvizo.v2.classicV3.R

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.SettingsConstants

class ProfileListCell : GBLinearLayout {

    /**
     * These views are bound in initUI rather than in the constructors, so touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mCellTitle: GBTextView
    private lateinit var mCellIcon: GBImageView

    val LAYOUT_ID = R.layout.view_profile_list_cell

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)

        setGravity(Gravity.CENTER_VERTICAL)
    }

    /**
     * The shorter constructors delegate to the main one with null attributes and a default style
     * of 0, so inflation happens exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * isRtl comes after the defaulted tint, so a caller that omits the tint must pass isRtl by
     * name.
     */
    fun initUI(title: String, titleFont: GBSettingsFont, selectionDrawableId: Int, selectionDrawableTint: GBSettingsGradient? = null, isRtl: Boolean) {
        mCellTitle = findViewById(R.id.profile_cell_title)
        mCellIcon = findViewById(R.id.profile_cell_icon)

        // Padding
        val sidePadding = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.classic_v3_profile_cell_side_padding)
        val topBottomPadding = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.classic_v3_profile_cell_vertical_padding)
        // The same side padding goes on the left and right, and the vertical value on the top and
        // bottom.
        setPadding(sidePadding, topBottomPadding, sidePadding, topBottomPadding)

        // Background and Text
        setBackground(UiUtils
                .createStyledBackground(context, selectionDrawableId, selectionDrawableTint, true, SettingsConstants.ButtonStyle.SQUARE_NORMAL))

        mCellTitle.setText(title)
        mCellTitle.setGBSettingsFont(titleFont)

        // Orientation
        setIsRtl(isRtl)
    }

    fun setTitleColor(titleColor: Int) {
        mCellTitle.setTextColor(titleColor)
    }

    /**
     * The tint defaults to the icon's own color, and that default is evaluated at each call.
     */
    fun setIcon(icon: GBIconImage, tint: Int = icon.getColor()) {
        val iconBitmap = UiUtils.generateSettingsImageBitmap(icon.getImage(), tint)
        mCellIcon.setImageBitmap(iconBitmap)
    }
}
