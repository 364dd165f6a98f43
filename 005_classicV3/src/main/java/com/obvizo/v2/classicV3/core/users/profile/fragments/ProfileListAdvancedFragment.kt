/*
 * A profile fragment under a navbar that shows one of two profile views, chosen by whether the
 * user is logged in. onCreateView lets the superclass build the frame and inflates the profile
 * layout into its content view. onViewCreated then binds the views, styles the scroll view,
 * offsets the container below the collapsed navbar and observes the logged-in selector, whose
 * values drive manageProfileView. Later inset changes only rewrite the container's bottom padding.
 */
package com.obvizo.v2.classicV3.core.users.profile.fragments

import com.obvizo.v2.classicV3.R

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.obvizo.v2.InsetsManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.views.ProfileListAdvancedLoggedView
import com.obvizo.v2.classicV3.core.users.profile.views.ProfileListAdvancedNotLoggedView
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.data.Settings

class ProfileListAdvancedFragment : SimpleNavbarFragment() {

    /**
     * The four views are bound in onViewCreated, so calling manageProfileView or
     * onScreenStateChanged before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mScrollView: ObservableScrollView
    private lateinit var mProfileContainer: LinearLayout
    private lateinit var mProfileNotLoggedView: ProfileListAdvancedNotLoggedView
    private lateinit var mProfileLoggedView: ProfileListAdvancedLoggedView

    private val ID = R.layout.fragment_profile_list_advanced

    init {
        this.recoverBundle(arguments)
    }

    fun newInstance(sectionId: String): ProfileListAdvancedFragment {
        val profilefrag = ProfileListAdvancedFragment()
        profilefrag.createBundle(sectionId, -1)
        return profilefrag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val view = super.onCreateView(inflater, container, bundle)

        // Attaching to the content view means the returned view is still the superclass frame,
        // with the profile layout nested inside it.
        inflater.inflate(ID, this.getContentView(), true)

        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        //findViews
        mScrollView = view.findViewById(R.id.profile_scroll_view)
        mProfileContainer = view.findViewById(R.id.profile_container)
        mProfileNotLoggedView = view.findViewById(R.id.profile_not_logged_view)
        mProfileLoggedView = view.findViewById(R.id.profile_logged_view)

        mScrollView.setClipToPadding(false)
        // The section's list background setting is used, with white as the fallback.
        mScrollView.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Color.WHITE))

        // Attach the navbar to the scroll so it will handle the navbar animation
        this.attachNavbarToScroll(mScrollView)

        // Put the initial padding of the elements on top of the navbar
        mProfileContainer.setPadding(mProfileContainer.paddingLeft, mProfileContainer.paddingTop + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
                mProfileContainer.paddingRight, mProfileContainer.paddingBottom)

        // Selectors
        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsLoggedIn().observe(this, Observer { isUserLoggedIn -> manageProfileView(isUserLoggedIn) })

        //Init and show proper view
        mProfileNotLoggedView.initUI(mSectionId ?: "")
        // Both views are initialized whatever the login state, because the selector observer only
        // flips their visibility; a null section id is passed as an empty string.
        mProfileLoggedView.initUI(mSectionId ?: "")
    }


    override fun onScreenStateChanged(screenState: InsetsManager.OnScreenState) {
        val insetValue = InsetsManager.getInsetValue(mSectionId)

        // Only the bottom padding is replaced by the inset value; the top padding keeps the navbar
        // offset added in onViewCreated.
        mProfileContainer.setPadding(mProfileContainer.paddingLeft, mProfileContainer.paddingTop, mProfileContainer.paddingRight, insetValue)

    }

    /**
     * Exactly one of the two views is visible after each call, and GONE also removes the hidden
     * one from layout.
     */
    fun manageProfileView(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            mProfileNotLoggedView.setVisibility(View.GONE)
            mProfileLoggedView.setVisibility(View.VISIBLE)
        } else {
            mProfileNotLoggedView.setVisibility(View.VISIBLE)
            mProfileLoggedView.setVisibility(View.GONE)
        }
    }


    /**
     * Always true, which matches the top padding computed from the collapsed navbar height.
     */
    override fun isNavbarCollapsed(): Boolean {
        return true
    }
}
