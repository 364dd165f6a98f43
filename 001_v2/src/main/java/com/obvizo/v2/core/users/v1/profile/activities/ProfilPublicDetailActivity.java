/*
 * A swipeable detail screen for public user profiles, one page per user. onCreate takes the user
 * list from the base activity's mItems and the start index and section id from the intent extras,
 * then builds the navbar, drag layout and section background before wiring the pager. The pager's
 * pages come from newFragment and nbFragments, both indexed into mUsers. Each page change updates
 * the view model's selected index and announces that user's name for accessibility. Fragments can
 * call attachNavbarToScroll to tie their scroll view to the navbar.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.profile.fragments.ProfilePublicDetailFragment;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class ProfilPublicDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener
{
    // Data
    private List<GBUser> mUsers;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Intent
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Same list reference as mItems, so nbFragments and newFragment index the base class's
        // items.
        mUsers = mItems;
        // Bundle.getInt falls back to 0 when the key is absent.
        int selectedIndex = extras.getInt("selectedItem");
        mSectionId = extras.getString("sectionIndex");

        // Layout inflating
        getLayoutInflater().inflate(R.layout.activity_profile_public_detail, mRootContainer, true);

        // Navbar
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup)findViewById(R.id.navbar_module_container));
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();

        // Drag view
        mDragLayout = (VerticalDragLayout) findViewById(R.id.drag_view_layout);
        // When dragging is off, the layout is still told so explicitly, so it does not react to
        // vertical drags.
        if (isDragEnabled())
        {
            manageDragLayout();
        }
        else
        {
            mDragLayout.setIsDragEnabled(false);
        }

        ImageView background = (ImageView) findViewById(R.id.dragview_background_image);
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));

        int backgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        // A section color of 0 is treated as unset and replaced with white.
        if (Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0) backgroundColor = Color.WHITE;
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), backgroundColor));

        ConstraintLayout.LayoutParams backgroundLayoutParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
        // With an opaque navbar, the background starts below the collapsed navbar, and the drag
        // layout gets the same top margin so the two stay aligned.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId))
        {
            backgroundLayoutParams.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        background.setLayoutParams(backgroundLayoutParams);

        // Pager
        mPager = (ViewPager)findViewById(R.id.activity_detail_pager);
        mPager.setAdapter(mPagerAdapter);
        // The listener is added before setCurrentItem, so jumping to a non-zero index fires
        // onPageSelected and announces that user.
        mPager.addOnPageChangeListener(this);
        // The adapter is refreshed before the jump, so its count already reflects mUsers and the
        // target index exists.
        mPagerAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(selectedIndex);
        mViewModel.setSelectedItemIndex(selectedIndex);

        // ViewPager does not fire onPageSelected when moving to the page it already shows, so
        // index 0 is announced here by hand.
        if (selectedIndex == 0)
        {
            AccessibilityUtils.Companion.announceAccessibilityEvent(this, mUsers.get(selectedIndex).getDisplayName() + " " + Languages.getProfile());
        }
    }

    @Override
    protected Fragment newFragment(int selectedItemIndex)
    {
        // Each page gets the section id, its user and its own index.
        return ProfilePublicDetailFragment.newInstance(mSectionId, mUsers.get(selectedItemIndex), selectedItemIndex);
    }

    @Override
    protected void refreshContent()
    {
    }

    @Override
    protected int nbFragments()
    {
        return mUsers.size();
    }

    @Override
    protected boolean observeSubscriptionUpdates()
    {
        // Returning false opts this screen out of subscription-update observation in the base
        // activity.
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the view model's selection in step with swipes; with three users, swiping to the
        // last sets 2.
        mViewModel.setSelectedItemIndex(position);

        AccessibilityUtils.Companion.announceAccessibilityEvent(this, mUsers.get(position).getDisplayName() + " " + Languages.getProfile());
    }

    @Override
    public void onPageScrollStateChanged(int i) { }
    
    public void attachNavbarToScroll(ObservableScrollView scrollView)
    {
    	if (mNavbar != null && scrollView != null)
    	{
    		// A threshold of 0 makes the navbar react to any scroll movement.
    		new NavbarScrollHelper.Builder(mNavbar).setScrollView(scrollView).setAnimThreshold(0).build();
    	}
    }
}
