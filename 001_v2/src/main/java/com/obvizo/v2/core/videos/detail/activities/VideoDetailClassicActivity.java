/*
 * Classic-layout video pager. onCreate inflates the layout into the root container and sets up the
 * navbar with a back button, the toolbar, the drag layout and the section background. The
 * fullscreen container and web view padding are set before the pager gets its adapter, because
 * newFragment passes both to each page. Each page change updates the stored index, toolbar state,
 * stats, accessibility announcement, ads and the view model, and can also set the activity result.
 * refreshContent rebuilds the adapter and returns to the stored index.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailClassicToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

public class VideoDetailClassicActivity extends VideoDetailActivity {

    /**
     * Toolbar whose clicks return to this activity, which is passed to initUI as the listener.
     */
    private ArticleDetailClassicToolbar mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_video_detail_classic, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();

        mTb = findViewById(R.id.toolbar);
        mTb.initUI(this, mSectionId, VideoDetailClassicActivity.this);

        mDragLayout = findViewById(R.id.drag_layout);
        // When dragging is not allowed, the drag layout is told so explicitly rather than left at
        // its default.
        if (isDragEnabled()) {
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }
        ImageView sectionImageBackground = findViewById(R.id.background_section_image);
        sectionImageBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        int backgroundColorInt = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        // A background colour of 0 is treated as unset and replaced by white beneath the
        // gradient-or-colour drawable.
        if (Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) == 0){
            backgroundColorInt = Color.WHITE;
        }
        sectionImageBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), backgroundColorInt));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sectionImageBackground.getLayoutParams();
        // With an opaque navbar, the background image and the drag layout background start below
        // the collapsed navbar height. A transparent navbar leaves them at the top.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            params.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        sectionImageBackground.setLayoutParams(params);

        mFullscreenVideo = findViewById(R.id.fullscreen_video);

        // Set before the adapter is attached, so pages built by newFragment receive the toolbar
        // height as padding.
        mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        // The pager opens at the index from the extras, and the toolbar state is then synced to
        // that video.
        mPager.setCurrentItem(this.mSelectedIndex);

        setCurrentSelection();

        Bundle bundle = getIntent().getExtras();
        // When "pageNumberReturn" is true, each page change sets the activity result. Page 0 is
        // reported as -555 and every other page as its index.
        final boolean needToReturnPageNumber = bundle.getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                if (needToReturnPageNumber) {
                    setResult(position == 0 ? -555 : position);
                }

                // Keeps mSelectedIndex current so refreshContent reopens the same page.
                mSelectedIndex = position;
                setCurrentSelection();

                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
                mViewModel.setSelectedItemIndex(position);
            }
        });

        mAdView = findViewById(R.id.ads);
        mAdView.setInsetId(getInsetsId());
        // The banner is initialised only when the list is non-empty, the first shown video is a
        // full version and ads are not disabled for the user. Later page changes go through
        // handleAdDisplay.
        if (!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) mTransversalPlayer.getLayoutParams();
        // The transversal player gets a bottom margin equal to the toolbar height.
        params2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mTransversalPlayer.setLayoutParams(params2);
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState orientationState) {
        super.onScreenStateChanged(orientationState);
        // Ad bottom margin is the bottom inset from InsetsManager plus the toolbar height,
        // recomputed on every screen state change. It uses the mAdView assigned in onCreate.
        int navHeight = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, false);
        mAdView.setAdBottomMargin(navHeight + getResources().getDimensionPixelSize(R.dimen.toolbar_height));
    }

    private void setCurrentSelection() {
        // Guards null and empty lists, since reading the current item would fail on either.
        if ((mVideos == null) || (mVideos.size() == 0)) {
            return;
        }

        GBVideo currentVideo = mVideos.get(mPager.getCurrentItem());

        // Share is enabled only when the URL is non-null. The comment button shows only when
        // comments are enabled and the comments URL is valid.
        mTb.setShareEnabled(Utils.isStringNonNull(currentVideo.getUrl()));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentVideo));
        mTb.showCommentButton(currentVideo.isCommentsEnabled() && Utils.isStringValid(currentVideo.getCommentsUrl()), currentVideo.getNbComments());

        StatsManager.getInstance().trackPageView("VideoDetail", currentVideo.getTitle());
        StatsManager.getInstance().checkListAndAddItemForStats(currentVideo, currentVideo.getThumbnail(), mSectionId);
        AccessibilityUtils.Companion.announceAccessibilityEvent(this, currentVideo.getTitle());
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        // A fresh adapter makes the pager rebuild its pages from the refreshed list. It then
        // restores the stored index and resyncs the toolbar.
        mPagerAdapter = new PagerAdapter(this, getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(this.mSelectedIndex);
        setCurrentSelection();
    }
}
