/*
 * A settings row for one push section, made of a title, an optional on/off Switch and a separator.
 * initUI must be called before isSwitchEnabled, because it assigns the lateinit views. It sets RTL
 * on the cell and its inner container, and indents the title and separator for subsections. It
 * also picks the title from the parent section or the subsection, tints the switch, and then
 * either sets the switch or hides it. isSwitchEnabled reads the switch's live checked state, so
 * callers get the user's current choice.
 */
package com.obvizo.v2.classicV3.core.users.push.views

import com.obvizo.v2.classicV3.R

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.core.graphics.drawable.DrawableCompat
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.Settings

class PushSettingsV3Cell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    GBLinearLayout(context, attrs, defStyle) {

    val LAYOUT_ID = R.layout.view_push_settings_v3_cell

    init {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
    }

    private lateinit var mTitle: GBTextView
    private lateinit var mSwitch: Switch
    private lateinit var mSeparator: GBSeparator

    /**
     * Stored from initUI for callers to read back; nothing in this class uses it.
     */
    var mPushId: String? = null
    var mIsRtl = false

    fun initUI(
        sectionId: String,
        pushId: String?,
        parentSectionId: String?,
        subsectionId: String?,
        hasSwitch: Boolean,
        isSwitchOn: Boolean,
    ) {
        mTitle = findViewById(R.id.push_settings_v3_title)
        mSwitch = findViewById(R.id.push_settings_v3_switch)
        mSeparator = findViewById<GBSeparator>(R.id.push_settings_v3_separator)
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
        mPushId = pushId
        setIsRtl(mIsRtl)
        findViewById<GBLinearLayout>(R.id.view_push_settings_v3_cell_container).setIsRtl(mIsRtl)
        val hasSubSection = Utils.isStringValid(subsectionId)

        // For a subsection, the title's start padding grows by the dimension. For example, a start
        // padding of 16 plus 24 gives 40. The separator's start margin is then set to 40, so the
        // line lines up with the indented text.
        if (hasSubSection) {
            val topPadding =
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.classic_v3_setting_subsection_content_horizontal_padding)
            mTitle.setPaddingRelative(
                mTitle.paddingStart + topPadding,
                mTitle.paddingTop,
                mTitle.paddingEnd,
                mTitle.paddingBottom
            )
            val params = mSeparator.layoutParams as ViewGroup.MarginLayoutParams
            // This replaces the separator's start margin instead of adding to it, so the separator
            // starts exactly where the title text starts.
            params.marginStart = mTitle.paddingStart
            mSeparator.layoutParams = params
        }

        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushSettingsTitlefont(sectionId))
        // The title text is looked up by parentSectionId, or by parentSectionId and subsectionId.
        // sectionId only controls the font, RTL and colors.
        if (Utils.isStringValid(subsectionId)) {
            mTitle.text = Settings.getGbsettingsSectionsSubsectionsTitle(parentSectionId, subsectionId)
        } else {
            mTitle.text = Settings.getGbsettingsSectionsTitle(parentSectionId)
        }
        // The tint is applied even when the switch is about to be hidden.
        configureSwitch(sectionId)
        if (hasSwitch) {
            mSwitch.isChecked = isSwitchOn
        } else {
            // When hasSwitch is false, isSwitchOn is ignored, and isSwitchEnabled still returns
            // the hidden switch's unchanged state.
            mSwitch.visibility = View.GONE
        }
        mSeparator.setColor(Settings.getGbsettingsSeparatorcolor())
    }

    fun configureSwitch(sectionId: String) {
        //Generate thumbColorList and trackColorList
        val mSwitchToggleSelectedColor =
            Settings.getGbsettingsSectionsPushSettingsToggleSelectedColor(sectionId)
        // The negated attribute matches any state that is not checked. ColorStateList uses the
        // first spec that matches, so index 0 is used for unchecked and index 1 for checked.
        val states =
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
        // The unchecked thumb gets a fixed color, and the checked thumb gets the section's toggle
        // color.
        val thumbColors =
            intArrayOf(-0x1000000,
                mSwitchToggleSelectedColor
            )
        // The track uses the same two colors as the thumb, each passed through addOpacity with
        // 0.5f.
        val trackColors =
            intArrayOf(
                UiUtils.addOpacity(-0x1000000, 0.5f),
                UiUtils.addOpacity(mSwitchToggleSelectedColor, 0.5f)
            )

        //Wrap the switch thumb and track drawables
        val thumbDrawable = DrawableCompat.wrap(mSwitch.thumbDrawable)
        val trackDrawable = DrawableCompat.wrap(mSwitch.trackDrawable)

        //Update thumb tint list and apply on the switch
        DrawableCompat.setTintList(thumbDrawable, ColorStateList(states, thumbColors))
        //Update track tint list and apply on the switch
        DrawableCompat.setTintList(trackDrawable, ColorStateList(states, trackColors))
    }

    /**
     * This throws if initUI has not run, because mSwitch is lateinit.
     */
    fun isSwitchEnabled() = mSwitch.isChecked
}
