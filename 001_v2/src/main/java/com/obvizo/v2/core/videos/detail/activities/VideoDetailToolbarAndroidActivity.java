/*
 * Sets up a video detail screen with a toolbar on top of the state that VideoDetailActivity holds:
 * mPager, mPagerAdapter, mVideos, mSelectedIndex, mViewModel, mAdView, mNavbar and mDragLayout.
 * onCreate inflates the layout and styles the navbar, background, pager, ad banner and indicator
 * dots from per-section Settings. Each page change goes through the pager listener to
 * setCurrentSelection, which syncs the toolbar buttons, statistics and accessibility announcement
 * with the shown video. Dragging and scrolling hide the toolbar, and onScreenStateChanged keeps
 * the dots and ad clear of the bottom inset.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarAndroid;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

/**
 * Video detail screen whose navbar overflow button toggles an Android-style toolbar over a
 * swipeable pager of videos.
 */
public class VideoDetailToolbarAndroidActivity extends VideoDetailActivity {

    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    /**
     * Toolbar whose share, favorite and comment buttons setCurrentSelection updates for the shown
     * video.
     */
    private ArticleDetailToolbarAndroid mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is attached to mRootContainer at once, so the findViewById calls below can
        // reach its views.
        getLayoutInflater().inflate(R.layout.videodetail_container_toolbarandroid, mRootContainer, true);

        final ViewGroup navbarContainer = findViewById(R.id.container_navbar);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, navbarContainer);
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();

        // The overflow button is added only when the section enables at least one toolbar button.
        // mTb is read when the button is clicked, so assigning it later in onCreate is enough.
        if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()) {
            CommonNavbarButton rightOverflowButton = CommonNavbarButton.createOverflowButton(this, mSectionId);
            mNavbar.addRightButton(rightOverflowButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTb.toggleToolbar(VideoDetailToolbarAndroidActivity.this);
                }
            });
            mNavbar.bringToFront();
        }

        mTb = findViewById(R.id.view_abstract_toolbar);
        mTb.initUI(this, mSectionId, this);
        mDragLayout = findViewById(R.id.draglayout);
        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }
        mPager = findViewById(R.id.pager);

        final ImageView backgroundImageView = findViewById(R.id.draglayout_backgroundimage);
        backgroundImageView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));

        // A stored color of 0 counts as unset and falls back to white.
        int backGroundColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        if (Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0) {
            backGroundColor = Color.WHITE;
        }
        backgroundImageView.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                backGroundColor));

        ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) backgroundImageView
                .getLayoutParams());
        // With an opaque navbar, the background image and the drag layout's background are both
        // pushed down by the collapsed navbar height, so the two stay aligned.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            layoutParams.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        backgroundImageView.setLayoutParams(layoutParams);

        mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.detail_toolbar_android_pager_margin);

        // Captured as a final local so the anonymous page listener can read it.
        final boolean finalNeedToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int returnIndex = position;
                if (finalNeedToReturnPageNumber) {

                    // The first page is reported with a sentinel value instead of 0
                    if (returnIndex == 0) {
                        // Activity.RESULT_CANCELED is 0, so page 0 could not be told apart from a
                        // cancel. Page 3 returns 3, page 0 returns -555.
                        returnIndex = -555;
                    }
                    setResult(returnIndex);
                }
                // mSelectedIndex is stored before the refresh calls so that later code, such as
                // refreshContent, can restore the same page.
                mSelectedIndex = position;
                setCurrentSelection(position);
                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With more than one video the pager margin is reserved as extra inset height, the same
        // amount onScreenStateChanged adds to the ad margin.
        if (mVideos.size() > 1) {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(),
                    getResources().getDimensionPixelSize(R.dimen.detail_toolbar_android_pager_margin));
        } else {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), 0);
        }

        // This runs before the adapter is set, so it reflects the pager's initial item. If
        // mSelectedIndex differs from that item, setCurrentItem fires onPageSelected, which
        // refreshes the toolbar again for the chosen page.
        setCurrentSelection(mPager.getCurrentItem());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();

        mAdView = findViewById(R.id.ad_common);
        mAdView.setInsetId(getInsetsId());

        // The banner is set up only for a full-version current video, and only when the user's ads
        // are not disabled. The isEmpty check guards the get call.
        if (!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion()) {
            if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
                mAdView.initializeAdBanner(mSectionId);
            }
        }

        mViewPagerIndicatorDots = findViewById(R.id.pagerindicator);
        mViewPagerIndicatorDots.setViewPager(mPager,
                Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId));

        mViewPagerIndicatorDots
                .setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId),
                        Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));

        // Both colors at 0 mean the section styles no indicator, so the dots are removed from the
        // layout.
        if ((Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0)
                && (Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == 0)) {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        }
        mViewModel.getDragType().observe(this, new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType dragType) {
                // Any vertical drag offset hides the toolbar. A drag type whose translationY is
                // back at 0 leaves it as it is.
                if (dragType.getTranslationY() != 0) {
                    mTb.hideToolbar(VideoDetailToolbarAndroidActivity.this);
                }
            }
        });
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        super.onScreenStateChanged(onScreenState);

        // A single bottom inset drives both margins. With an inset of 48 px and a pager margin of
        // 40 px, the dots get 48 and the ad gets 88 when there are several videos, or 48 with one.
        int inset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPagerIndicatorDots
                .getLayoutParams();
        layoutParams.bottomMargin = inset;
        mViewPagerIndicatorDots.setLayoutParams(layoutParams);
        mAdView.setAdBottomMargin(inset + (mVideos.size() > 1 ? getResources().getDimensionPixelSize(
                R.dimen.detail_toolbar_android_pager_margin) : 0));
    }

    @Override
    public void onScroll(float translationX, float translationY) {
        // The toolbar is hidden before the parent handles the scroll.
        mTb.hideToolbar(this);
        super.onScroll(translationX, translationY);
    }

    /**
     * The position argument is not read. The video always comes from mPager.getCurrentItem(), and
     * a null or empty list leaves the toolbar as it is.
     */
    private void setCurrentSelection(int position) {
        if ((mVideos == null) || mVideos.size() == 0) {
            return;
        }

        GBVideo video = mVideos.get(mPager.getCurrentItem());

        // Share needs a non-null URL. The comment button stays gone unless comments are enabled
        // and the comments URL is valid, and it shows the comment count.
        mTb.setShareEnabled(Utils.isStringNonNull(video.getUrl()));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(video));
        mTb.showCommentButtonUsingVisibilityGone(
                video.isCommentsEnabled() && Utils.isStringValid(video.getCommentsUrl()),
                video.getNbComments());

        // STATISTICS
        StatsManager.getInstance().trackPageView("VideoDetail", video.getTitle());
        // Each selection logs a page view with the video title and passes the video and thumbnail
        // to the stats list for this section.
        StatsManager.getInstance().checkListAndAddItemForStats(video, video.getThumbnail(),
                mSectionId);

        // ACCESSIBILITY
        AccessibilityUtils.Companion.announceAccessibilityEvent(this, video.getTitle());
    }

    /**
     * A new adapter replaces the old one after the parent refresh. The pager then returns to
     * mSelectedIndex and the toolbar is resynced, since setting an adapter resets what the pager
     * shows.
     */
    @Override
    protected void refreshContent() {
        super.refreshContent();
        mPagerAdapter = new PagerAdapter(this, getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection(mPager.getCurrentItem());
    }
}
