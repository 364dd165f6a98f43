/*
 * Builds a swipeable video detail screen where the viewer pages through the inherited video list
 * and reaches the toolbar actions from a right-hand sliding menu. onCreate depends on fields the
 * parent's onCreate has already filled, such as mVideos, mSelectedIndex and mPagerAdapter. It then
 * wires the navbar, drag layout, section background, pager, sliding menu, ad banner and indicator
 * dots, in that order. Every page change, and every refreshContent, ends in setCurrentSelection,
 * which brings the toolbar in line with the shown video and records stats. onScreenStateChanged
 * keeps the dots clear of the bottom inset.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

public class VideoDetailToolbarSwipeActivity extends VideoDetailActivity {
    /**
     * Toolbar actions view; here it is not added to the navbar but set as the content of the
     * sliding menu.
     */
    private ArticleDetailToolbarSwipe mTb;
    private SlidingMenu mToolbarSwipeSliding;
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The section layout goes into the parent's root container before any of the lookups by id
        // that follow.
        getLayoutInflater().inflate(R.layout.activity_video_detail_toolbar_swipe, mRootContainer, true);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false,
                (ViewGroup) findViewById(R.id.gb_view_main_container));

        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();

        // The overflow button is added only when the section lists at least one enabled toolbar
        // button; with an empty list no navbar button opens the menu.
        if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()) {
            CommonNavbarButton overflowButton = CommonNavbarButton.createOverflowButton(this, mSectionId);
            mNavbar.addRightButton(overflowButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mToolbarSwipeSliding is assigned further down in onCreate, and a click can
                    // only be delivered after onCreate returns, so the field is set by then.
                    mToolbarSwipeSliding.showMenu();
                }
            });
        }

        mTb = new ArticleDetailToolbarSwipe(this);
        mTb.initUI(this, mSectionId, this);

        mDragLayout = (VerticalDragLayout) findViewById(R.id.gb_activity_detail_vertical_layout);
        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }

        ImageView background = findViewById(R.id.gb_activity_detail_toolbar_swipe_background);
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        int bgColorId = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        // A section background color of 0 falls back to white, so 0 gives Color.WHITE and any
        // other value is used unchanged as the base passed along with the section's gradient
        // setting.
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) != 0 ? bgColorId : Color.WHITE));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
        // With an opaque navbar, the background image and the drag layout's background both start
        // below it, offset by the collapsed navbar height; with a transparent navbar they keep
        // their layout margins.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {

            layoutParams.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        background.setLayoutParams(layoutParams);

        mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.gb_activity_detail_toolbar_swipe_webview_pagination_size);
        mPager = findViewById(R.id.gb_activity_generic_detail_swipe_viewpager);

        // The launch intent must carry extras, since getExtras() returning null makes this line
        // throw; the flag is read once and captured by the listener.
        final boolean pageNumberReturn = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int s) {
                if (pageNumberReturn) {
                    // When pageNumberReturn is set, the selected page becomes the activity result,
                    // with page 0 reported as -555 and page 3 reported as 3.
                    setResult(s == 0 ? -555 : s);
                }
                // mSelectedIndex is updated first so it already holds the new page when the
                // toolbar, navbar, ads and view model are refreshed.
                mSelectedIndex = s;
                setCurrentSelection(s);
                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(s);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        // Extra inset height the size of the pagination strip is reserved only when there are two
        // or more videos; a list of one gets 0.
        if (mVideos.size() > 1) {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(),
                getResources().getDimensionPixelSize(R.dimen.gb_activity_detail_toolbar_swipe_webview_pagination_size));
        } else {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), 0);
        }

        // Attaches the adapter and jumps to the saved index before the toolbar state is applied.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();
        // setCurrentItem reports a page change only when it moves off item 0; otherwise the
        // first page is applied here.
        if (mPager.getCurrentItem() == 0) {
            setCurrentSelection(mPager.getCurrentItem());
        }

        mToolbarSwipeSliding = new SlidingMenu(this);
        mToolbarSwipeSliding.setMode(SlidingMenu.RIGHT);
        mToolbarSwipeSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.gb_sliding_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.gb_sliding_menu_toolbar_swipe_shadow);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.gb_sliding_menu_toolbar_swipe_behind_width);
        mToolbarSwipeSliding.setFadeDegree(0.35F);
        mToolbarSwipeSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mToolbarSwipeSliding.setMenu(mTb);

        if (isDragEnabled()) {
            mToolbarSwipeSliding.setTransparentBackground();
        }

        mAdView = findViewById(R.id.gb_view_ad_banner);
        mAdView.setInsetId(getInsetsId());

        // The banner starts only when the list is non-empty, the current video is a full version
        // and ads are not disabled for the user; the isEmpty test comes first so get is never
        // called on an empty list.
        if (!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        mViewPagerIndicatorDots = findViewById(R.id.gb_activity_generic_detail_swipe_pager_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId));
        mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId),
            Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));
        // The dots are hidden only when both the active dot color is 0 and the strip background is
        // transparent; either one alone keeps them shown.
        if (Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0 &&
            Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == Color.TRANSPARENT) {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState newState) {
        super.onScreenStateChanged(newState);
        // Runs after the parent has handled the new state and sets the dots' bottom margin to the
        // inset value returned for this screen's insets id.
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPagerIndicatorDots.getLayoutParams();
        layoutParams.bottomMargin = bottomInset;
        mViewPagerIndicatorDots.setLayoutParams(layoutParams);
    }

    /**
     * Uses the pager's current item rather than position, so the pager must already be on the
     * wanted page. Returns early on a null or empty list, then sets share from the URL, favorite
     * state and comment button visibility, logs a page view and stats entry, and announces the
     * title for accessibility.
     */
    private void setCurrentSelection(int position) {
        if (mVideos == null || mVideos.size() == 0) return;

        GBVideo gbVideo = mVideos.get(mPager.getCurrentItem());
        mTb.setShareEnabled(Utils.isStringNonNull(gbVideo.getUrl()));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(gbVideo));
        // Show comment button only if they are enabled and comments url has been provided
        final boolean isCommentsButtonDisplayed = (gbVideo.isCommentsEnabled() && Utils.isStringValid(gbVideo.getCommentsUrl()));

        mTb.showCommentButtonUsingVisibilityGone(isCommentsButtonDisplayed, gbVideo.getNbComments());

        StatsManager.getInstance().trackPageView("VideoDetail", gbVideo.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(gbVideo, gbVideo.getThumbnail(), mSectionId);

        AccessibilityUtils.Companion.announceAccessibilityEvent(this, gbVideo.getTitle());
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();

        // After the parent refreshes content, a new adapter replaces the old one and the saved
        // index is restored; setCurrentSelection is then called directly so the toolbar matches
        // even when no page change is reported.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(this, getSupportFragmentManager());

        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection(mPager.getCurrentItem());
    }
}
