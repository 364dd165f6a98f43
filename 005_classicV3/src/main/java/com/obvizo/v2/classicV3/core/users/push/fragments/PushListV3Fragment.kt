/*
 * Shows one section's pushes as a paged list with pull-to-refresh, and an empty-state screen when
 * there are none. The layout is inflated into the navbar fragment's content view and the navbar is
 * built first; onViewCreated then binds and styles the views from section settings and asks
 * DataManager for page 1. Results return through the PushsListener callbacks, which stop the
 * active spinner, replace or extend mPushsList, store the next page and switch which view is
 * shown. A refresh resets the page to 1, while load-more requests whatever page the last response
 * reported.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.push.activities.PushSettingsV3Activity
import com.obvizo.v2.classicV3.core.users.push.adapter.PushListV3Adapter
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.GBPush
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class PushListV3Fragment : SimpleNavbarFragment(), SwipeRefreshLayout.Callbacks, IDataManager.PushsListener {
    private val LAYOUT_ID: Int = R.layout.v3_core_profile_push_push_list

    /**
     * Next page to request. It starts at 1, onRefresh resets it to 1, and each successful response
     * overwrites it with nextPage; -1 disables load-more.
     */
    private var mPage = 1
    /**
     * Pushes gathered across all loaded pages. The adapter gets this whole list on every response,
     * and refreshListViews decides between empty state and list from its size.
     */
    private val mPushsList = mutableListOf<GBPush>()
    private lateinit var mSwipeLayout: SwipeRefreshLayout
    private lateinit var mEmptyPushScrollView: ScrollView
    private lateinit var mRecyclerView: GBRecyclerView
    private lateinit var mEmptyPushContainer: LinearLayout
    private lateinit var mEmptyPushIcon: GBImageView
    private lateinit var mEmptyPushTitle: GBTextView
    private lateinit var mPushListAdapter: PushListV3Adapter

    companion object {
        /**
         * The section id is stored in the arguments under the key "sectionId".
         */
        fun newInstance(sectionId: String): PushListV3Fragment {
            val fragment = PushListV3Fragment()
            val args = Bundle()
            args.putString("sectionId", sectionId)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        recoverBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot true into the parent's contentView, so the view returned
        // below is the parent's root, not this layout.
        inflater.inflate(LAYOUT_ID, contentView, true)
        setupNavbar()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeLayout = view.findViewById(R.id.swipe_layout)
        mRecyclerView = view.findViewById(R.id.push_recycler_view)
        mEmptyPushScrollView = view.findViewById(R.id.empty_push_scroll_view)
        mEmptyPushContainer = view.findViewById(R.id.empty_push_list_list)
        mEmptyPushIcon = view.findViewById(R.id.push_empty_icon)
        mEmptyPushTitle = view.findViewById(R.id.push_empty_title)
        mSwipeLayout.setBackgroundColor(Settings.getGbsettingsSectionsPushListbackgroundcolor(mSectionId))
        mSwipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor(), true)
        initEmptyListView()
        // Set after initUI, so from here on pull and load-more gestures call onRefresh and
        // onLoadMore on this fragment.
        mSwipeLayout.setCallbacks(this)
        val gbBaseAdapterConfigs =
            GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.VERTICAL)
                .build()
        mPushListAdapter = PushListV3Adapter(requireContext(), gbBaseAdapterConfigs, mSectionId)
        mPushListAdapter.adapterConfigs
        mRecyclerView.setGBAdapter(mPushListAdapter)
        attachNavbarToScroll(mRecyclerView)
        // The top padding equals the collapsed navbar height, which matches isNavbarCollapsed
        // returning true, so the first row starts below the navbar.
        mRecyclerView.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0)
        // First load asks for page 1 as a refresh, so the response replaces any list contents.
        loadPushs(false, true)
    }

    private fun setupNavbar() {
        showBackButton(false)
        showMenuButton(false)
        showHomeButton(false)
        // Right buttons are cleared so that the only one left is the optional settings button
        // added below.
        mNavbar.removeRightButtons()
        mNavbar.setTitle(Languages.getProfileV3LinksPush(), true)

        // Both the button style and its action follow isCoverTransition: cover closes with the
        // swipe animation, any other setting finishes the activity.
        val backButton = if (isCoverTransition()) {
            CommonNavbarButton.createDetailsBackButton(context, mSectionId)
        } else {
            CommonNavbarButton.createBackButton(context, mSectionId)
        }

        mNavbar.addLeftButton(backButton) {
            if (isCoverTransition()) {
                finishWithSwipeAnimation()
            } else {
                activity?.finish()
            }
        }

        // The settings shortcut appears only when this section displays scheduled pushes.
        if (Settings.getGbsettingsSectionsDisplayscheduledpush(mSectionId)) {
            val settingsButton = CommonNavbarButton.createSettingsFilledButton(context, mSectionId)
            settingsButton.contentDescription = Languages.getAccessibilityProfileV3PushSettingsOpen()
            mNavbar.addRightButton(settingsButton) {
                PushSettingsV3Activity.startActivity(requireContext(), mSectionId)
            }
        }
    }

    override fun isCoverTransition(): Boolean {
        val transition = Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId)
        return transition == SettingsConstants.DetailOpeningAnimationType.COVER
    }

    private fun initEmptyListView() {
        mEmptyPushContainer.setBackgroundColor(Settings.getGbsettingsSectionsPushEmptyScreensListBackgroundColor(mSectionId))
        mEmptyPushIcon.setImageBitmap(
            UiUtils.generateSettingsImageBitmap(
                Settings.getGbsettingsSectionsPushEmptyScreenNoPushIcon(mSectionId).getImage(),
                Settings.getGbsettingsSectionsPushEmptyScreenNoPushIcon(mSectionId).getColor()
            )
        )
        mEmptyPushTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushEmptyScreenTitlefont(mSectionId))
        mEmptyPushTitle.text = Languages.getProfileV3PushHistoryEmpty()
    }

    override fun pushsRetrieved(pushsContainer: IDataManager.PushsContainer?) {
        // A refresh response replaces the list and a load-more response appends to it. With
        // neither spinner active, the container's isLoadMore flag decides. Example: 20 pushes are
        // shown and load-more returns 20 with nextPage 3, so the list grows to 40 and load-more
        // stays on. If nextPage is -1, load-more turns off.
        var clearExistingData = false
        when {
            mSwipeLayout.isRefreshing -> {
                mSwipeLayout.setRefreshing(false)
                clearExistingData = true
            }

            mSwipeLayout.isLoadingMore -> mSwipeLayout.setLoadingMore(false)
            !pushsContainer!!.isLoadMore -> clearExistingData = true
        }
        if (clearExistingData) mPushsList.clear()
        // A null container throws here, or earlier in the branch above.
        mPage = pushsContainer!!.nextPage
        mSwipeLayout.setLoadMoreEnabled(mPage != -1)

        val pushData = pushsContainer.pushs

        mPushsList.addAll(pushData)
        // The full accumulated list is passed, not only the new page.
        mPushListAdapter.addListData(mPushsList, true)

        refreshListViews()
    }

    /**
     * On failure only the spinner stops. The list and mPage stay as they were, so the next
     * load-more asks for the same page again.
     */
    override fun pushsNotRetrieved() {
        when {
            mSwipeLayout.isRefreshing -> mSwipeLayout.setRefreshing(false)
            mSwipeLayout.isLoadingMore -> mSwipeLayout.setLoadingMore(false)
        }
        refreshListViews()
    }

    /**
     * The swipe target follows the visible view, so pull-to-refresh also works over the empty
     * screen.
     */
    private fun refreshListViews() {
        val pushSize = mPushsList.size
        if (pushSize == 0) {
            mEmptyPushScrollView.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            mSwipeLayout.setTarget(mEmptyPushScrollView)
        } else {
            mEmptyPushScrollView.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
            mSwipeLayout.setTarget(mRecyclerView)
        }
    }

    private fun loadPushs(loadMore: Boolean, refresh: Boolean) {
        // The current mPage goes with every request, whether it is the first load, a refresh or
        // load-more.
        DataManager.instance().getPushs(this, mSectionId, mPage, loadMore, refresh, true, true)
    }

    override fun onLoadMore() {
        loadPushs(true, false)
    }

    override fun onRefresh() {
        StatsManager.getInstance().trackEvent(
            "section",
            "Refreshed",
            Settings.getGbsettingsSectionsTitle(mSectionId)
        )
        // The page is reset before the request, so refresh asks for page 1; pushsRetrieved then
        // clears the old list because isRefreshing is true.
        mPage = 1
        loadPushs(false, true)
    }


    override fun isDragEnabled(): Boolean = false

    override fun isNavbarCollapsed(): Boolean = true
}
