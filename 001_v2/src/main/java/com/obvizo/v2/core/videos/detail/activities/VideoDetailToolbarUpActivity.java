/*
 * Builds a swipeable video detail screen whose toolbar actions sit inside the navbar. onCreate
 * relies on mVideos, mSelectedIndex and mPagerAdapter set up by the parent's onCreate. It then
 * configures the navbar, drag layout, background, pager, ad banner and indicator dots. Page
 * changes and refreshContent both end in setCurrentSelection, which syncs the toolbar with the
 * current video and records stats, while onScreenStateChanged moves the dots above the bottom
 * inset.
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
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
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

public class VideoDetailToolbarUpActivity extends VideoDetailActivity {

	private ArticleDetailToolbarUp mTb;
	private ViewPagerIndicatorDots mViewPagerIndicatorDots;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Add the content of the sub activity
        getLayoutInflater().inflate(R.layout.activity_video_detail_toolbar_up, mRootContainer, true);
        
        //Generate navbar
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId,
                -1, true, false, (ViewGroup) findViewById(R.id.gb_view_main_container));

        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();

        mTb = new ArticleDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        // Places the toolbar in the navbar, passing the section's show-navbar-title setting for
        // both flags.
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

        mDragLayout = (VerticalDragLayout) findViewById(R.id.gb_activity_detail_vertical_layout);
        // Drag handling is set up only when isDragEnabled() is true; otherwise dragging is
        // switched off on the layout.
        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }

        ImageView imgBackground = findViewById(R.id.gb_activity_detail_toolbar_swipe_background);
        imgBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        int backgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        // A stored background color of 0 is replaced by white before being combined with the
        // section's gradient setting; any non-zero color is used as is.
        imgBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0 ? Color.WHITE : backgroundColor));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgBackground.getLayoutParams();
        // An opaque navbar pushes the background image and the drag layout's background down by
        // the collapsed navbar height, so they begin under it.
        if(!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {

            layoutParams.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        imgBackground.setLayoutParams(layoutParams);

        mFullscreenVideo = findViewById(R.id.gbFullscreenVideo);
        mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.gb_activity_detail_toolbar_swipe_webview_pagination_size);
        mPager = findViewById(R.id.gb_activity_generic_detail_swipe_viewpager);

        // Throws if the intent has no extras; the flag is fixed here for the life of the listener.
        final boolean pageNumberReturn = getIntent().getExtras().getBoolean("pageNumberReturn", false);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (pageNumberReturn) {
                    // With pageNumberReturn on, the result code is the page index, except page 0,
                    // which is sent as -555.
                    setResult(i == 0 ? -555 : i);
                }
                // mSelectedIndex is stored before the toolbar, navbar, ads and view model are
                // updated, so they all run with the new page already recorded.
                mSelectedIndex = i;
                setCurrentSelection(i);

                mNavbar.refreshNavbarState(0);

                // ads
                handleAdDisplay();

                mViewModel.setSelectedItemIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Only a list of more than one video reserves inset space for the pagination strip; with
        // one or zero videos the extra height is 0.
        if(mVideos.size() > 1) {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(),
                    getResources().getDimensionPixelSize(R.dimen.gb_activity_detail_toolbar_swipe_webview_pagination_size));
        } else {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), 0);
        }

        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Called unconditionally after setCurrentItem, including for index 0; setCurrentSelection
        // reads the pager's item, so it must follow setCurrentItem.
        setCurrentSelection(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();

        mAdView = findViewById(R.id.gb_view_ad_banner);
        mAdView.setInsetId(getInsetsId());

        // Starts the banner only for a non-empty list whose current video is a full version, and
        // only when ads are not disabled for the user; the emptiness test guards the get call.
        if (!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }
        
        mViewPagerIndicatorDots = findViewById(R.id.gb_activity_generic_detail_swipe_pager_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId));
        mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));
        // Both conditions must hold to hide the dots: an active color of 0 and a transparent strip
        // background.
        if (Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0 &&
            Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == Color.TRANSPARENT) {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState newState) {
        super.onScreenStateChanged(newState);
        // After the parent's handling, the dots' bottom margin is reset to the inset value
        // returned for this screen's insets id on every state change.
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPagerIndicatorDots.getLayoutParams();
        layoutParams.bottomMargin = bottomInset;
        mViewPagerIndicatorDots.setLayoutParams(layoutParams);
    }
    
    /**
     * Ignores position and reads the pager's current item, so callers set the pager first. Does
     * nothing for a null or empty list; otherwise enables share only for a video with a URL, shows
     * favorite state and the comment button when comments are enabled with a valid URL, and logs
     * stats and an accessibility announcement.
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
        // A new adapter is attached and the saved index restored, then the toolbar is refreshed
        // directly instead of waiting for a page change.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(this, getSupportFragmentManager());
        
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection(mPager.getCurrentItem());
    }
}
