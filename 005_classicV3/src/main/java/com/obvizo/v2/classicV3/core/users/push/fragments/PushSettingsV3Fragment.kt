/*
 * Shows a section's push notification settings as a list of switch rows and lets the user save
 * them. When the view is created, it sets up the navbar with a close button and a save button that
 * starts disabled. If the network is up, it asks DataManager to load the settings, passing this
 * fragment as the callback. onSettingsLoaded builds one cell per row, grouped by category, then
 * shows the list and enables save. Save reads every switch from the list and sends the enabled and
 * disabled ids to PushV3Manager; onSucess closes the activity, and onError hides the loader and
 * shows a toast.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.push.data.PushV3Manager
import com.obvizo.v2.classicV3.core.users.push.views.PushSettingsV3Cell
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.GBPushSetting
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class PushSettingsV3Fragment : SimpleNavbarFragment(), IDataManager.PushSettingsCallback {
    private val LAYOUT_ID = R.layout.fragment_push_settings_v3

    private lateinit var mScrollView: ObservableScrollView
    private lateinit var mSettingsContainer: GBRelativeLayout
    private lateinit var mTitle: GBTextView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mSettingsList: LinearLayout
    private var mSaveButton: CommonNavbarButton? = null

    /**
     * Cells grouped by category, in the order generatePushSettingsCell creates them. A category's
     * entry must exist before cells are added to it, because the add in generatePushSettingsCell
     * uses ?. and is skipped silently when the entry is missing.
     */
    private val mSettingsCells = HashMap<String, ArrayList<PushSettingsV3Cell>>()

    companion object {
        // The section id is stored under the "sectionId" argument key.
        fun newInstance(sectionId: String) = PushSettingsV3Fragment().apply {
            val args = Bundle().apply { putString("sectionId", sectionId) }
            arguments = args

        }
    }

    init {
        recoverBundle(arguments)
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the layout into the base class's contentView and returns the base view, so the
        // navbar supplied by SimpleNavbarFragment stays around the content.
        inflater.inflate(LAYOUT_ID, contentView, true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // push_v3_settings_scrollview
        mScrollView = view.findViewById(R.id.push_settings_v3_scroll)
        // push_v3_settings_container
        mSettingsContainer = view.findViewById(R.id.push_settings_v3_container)
        // push_v3_settings_title
        mTitle = view.findViewById(R.id.push_settings_v3_subtitle)
        // push_v3_settings_loader
        mProgressBar = view.findViewById(R.id.push_settings_v3_progress)
        // push_v3_settings_list
        mSettingsList = view.findViewById(R.id.push_settings_v3_list)

        mSettingsContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(mSectionId))
        // Top padding equals the navbar height, so the first row is not drawn underneath the
        // navbar.
        mSettingsContainer.setPadding(0, mNavbar.navBarHeight, 0, 0)
        mScrollView.setBackgroundColor(Settings.getGbsettingsSectionsPushSettingsListbackgroundcolor(mSectionId))
        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushSettingsTextfont(mSectionId))
        mTitle.text = Languages.getProfileV3PushSettingsSubtitle()

        // Loading is started last because its callbacks use the views and the save button set up
        // above.
        setupNavbar()
        attachNavbarToScroll(mScrollView)
        displayPushSettings()
    }

    override fun isDragEnabled(): Boolean {
        return false
    }

    override fun isCoverTransition(): Boolean {
        return Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER
    }

    fun setupNavbar() {
        showMenuButton(false)
        showHomeButton(false)
        showBackButton(false)
        mNavbar.removeRightButtons()

        // With the cover transition, the back-style button closes with a swipe animation;
        // otherwise the close button finishes the activity directly.
        val closeButton = if (isCoverTransition()) {
            CommonNavbarButton.createDetailsBackButton(context, mSectionId)
        } else {
            CommonNavbarButton.createCloseButton(context, mSectionId)
        }
        closeButton.contentDescription = Languages.getAccessibilityProfileV3PushSettingsClose()
        mNavbar.addLeftButton(closeButton) { if (isCoverTransition()) finishWithSwipeAnimation() else requireActivity().finish() }
        mNavbar.setTitle(Languages.getProfileV3PushSettingsNavbarTitle(), true)

        //Save button
        mSaveButton = CommonNavbarButton(activity).also {
            it.initUI(Languages.getProfileV3PushSettingsSave(), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null)
        }
        // Stays disabled until onSettingsLoaded has built the rows, so an empty or half-built list
        // cannot be sent.
        mSaveButton?.isEnabled = false
        // Only PushSettingsV3Cell children with a non-null mPushId are counted, so header rows
        // created with a null id are skipped. For example, rows [header(null), A on, B off] give
        // enabledPush [A] and disabledPush [B].
        mNavbar.addRightButton(mSaveButton) {
            var enabledPush = mutableListOf<String>()
            var disabledPush = mutableListOf<String>()
            var childCount = mSettingsList.childCount
            for (i in 0 until childCount) {
                val view = mSettingsList.getChildAt(i)
                val cell = mSettingsList.getChildAt(i)
                if (cell != null && view is PushSettingsV3Cell) {
                    view.mPushId?.let { pushId ->
                        if (view.isSwitchEnabled()) {
                            enabledPush.add(pushId)
                        } else {
                            disabledPush.add(pushId)
                        }
                    }
                }
            }
            PushV3Manager.sendPushSettings(this@PushSettingsV3Fragment, enabledPush, disabledPush)
        }
    }

    fun displayPushSettings() {

        // When offline, nothing is requested: onError hides the loader and shows the generic error
        // title.
        if (GBNetworkManager.isNetworkAvailable()) {
            DataManager.instance().loadProfilePushSettings(this)

        } else {
            onError(Languages.getErrorTitle())
        }
    }

    override fun onSucess() {
        // Called once the settings have been sent successfully, and closes the screen.
        requireActivity()?.finish()
    }

    override fun onSettingsLoaded(settings: Map<String, List<GBPushSetting>>) {

        settings.let {
            // For an empty map, only the loader is hidden; the list stays hidden and save stays
            // disabled.
            if (it.isEmpty()) {
                mProgressBar.visibility = View.GONE
                return
            }

            // The ordered map is cast to mutable types because the multi-setting branch below
            // removes the master entry from its category list.
            val settingList = GBProfileUtils.orderPushSettingsAlphabetically(it as MutableMap<String?, kotlin.collections.List<GBPushSetting>>) as MutableMap<String, java.util.ArrayList<GBPushSetting>>
            settingList.run {
                for (category in this.keys) {
                    val pushSettings = this[category]

                    if (!mSettingsCells.containsKey(category)) {
                        mSettingsCells[category] = ArrayList<PushSettingsV3Cell>()
                    }
                    pushSettings!!.run {
                        when (size) {

                            // A single setting with a subSectionId gets a header row with no
                            // switch and no id, followed by its switch row. Without a
                            // subSectionId, it becomes one switch row that stands for the whole
                            // category.
                            1 -> {
                                val pushSetting = first()
                                pushSetting.subSectionId?.run {
                                    generatePushSettingsCell(null, category, null, false, false)
                                    generatePushSettingsCell(pushSetting.id, category, this, true, pushSetting.isEnabled)
                                } ?: run {
                                    generatePushSettingsCell(pushSetting.id, category, null, true, pushSetting.isEnabled)
                                }
                            }

                            else -> {
                                // The setting without sub-section is the category's master switch
                                val masterIndex = indexOfFirst { it: GBPushSetting? -> it?.subSectionId == null }

                                // The first setting with no sub-section becomes the category's
                                // switch row. It is removed so the loop below does not add it
                                // again. For example, [X(sub=null), Y(s1), Z(s2)] gives the rows
                                // X, Y, Z. With no master, a header row without a switch is used
                                // instead.
                                if (masterIndex != -1) {
                                    val masterPushSetting = this[masterIndex]
                                    generatePushSettingsCell(masterPushSetting.id, category, null, true, masterPushSetting.isEnabled)
                                    this.removeAt(masterIndex)
                                } else {
                                    generatePushSettingsCell(null, category, null, false, false)
                                }

                                for (i in this) {
                                    generatePushSettingsCell(i.id, category, i.subSectionId, true, i.isEnabled)
                                }
                            }
                        }
                    }
                }

                // Runs only after every category has been added, so the list appears complete and
                // save becomes usable at the same moment.
                mProgressBar.visibility = View.GONE
                mSettingsList.visibility = View.VISIBLE
                mSaveButton?.isEnabled = true
            }
        }
    }

    /**
     * Builds one row, records it under its category and appends it to the list. The on-screen
     * order is therefore the order of these calls.
     */
    fun generatePushSettingsCell(pushId: String?, category: String?, subSectionId: String?, hasSwitch: Boolean, isEnabled: Boolean) {
        val cell = PushSettingsV3Cell(requireContext())
        cell.initUI(mSectionId, pushId, category, subSectionId, hasSwitch, isEnabled)
        mSettingsCells[category]?.add(cell)
        mSettingsList.addView(cell)
    }

    override fun onError(message: String?) {
        // Hides the loader and shows the message as a toast; the list's visibility and the save
        // button are left as they were.
        mProgressBar.visibility = View.GONE
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

    }
}
