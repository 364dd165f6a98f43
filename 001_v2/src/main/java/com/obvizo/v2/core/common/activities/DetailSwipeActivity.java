package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A detail screen paging through the items it is handed (extras "items", "selectedItem",
 * "sectionIndex", as NavigationAndDetailsFactory puts them): one page per item, made by
 * {@link #newFragment(int)}. Subclasses inflate their layout into {@link #mRootContainer}, then set
 * up {@link #mNavbar}, {@link #mPager} (with {@link #mPagerAdapter}) and, where they have one, the
 * drag-to-close layout {@link #mDragLayout}.
 */
public abstract class DetailSwipeActivity extends AppCompatActivity {

    protected String mSectionId;
    /** The items paged through, in the caller's order. */
    protected List mItems = new ArrayList<GBItem>();
    protected ViewGroup mRootContainer;
    protected RelativeLayout mTransversalPlayer;
    protected CommonNavbar mNavbar;
    protected ViewPager mPager;
    protected PagerAdapter mPagerAdapter;
    protected VerticalDragLayout mDragLayout;
    protected DetailsViewModel mViewModel;
    /** The pages alive, by position. */
    protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();

    /** The page of the item at this position; null outside the items. */
    protected abstract Fragment newFragment(int position);

    /** The number of pages. */
    protected abstract int nbFragments();

    /** Shows the items again (their state may have changed while the screen was left). */
    protected abstract void refreshContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mSectionId = intent.getStringExtra("sectionIndex");
        ArrayList<GBItem> items = intent.getParcelableArrayListExtra("items");
        // Without the extra, mItems stays an empty list rather than null.
        if (items != null) {
            mItems = items;
        }

        FrameLayout root = new FrameLayout(this);
        mRootContainer = new FrameLayout(this);
        root.addView(mRootContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after mRootContainer, so it is drawn over the content at the bottom. It stays
        // hidden until shown.
        mTransversalPlayer = new RelativeLayout(this);
        mTransversalPlayer.setVisibility(android.view.View.GONE);
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playerParams.gravity = android.view.Gravity.BOTTOM;
        root.addView(mTransversalPlayer, playerParams);
        setContentView(root);

        // Scoped to the activity, so the pages can get the same DetailsViewModel.
        mViewModel = new ViewModelProvider(this).get(DetailsViewModel.class);
        // Created here; the subclass sets it on mPager once it has inflated the pager.
        mPagerAdapter = new PagerAdapter(this, getSupportFragmentManager());
        // Must come after mSectionId is read, because getInsetsId uses it. With this as owner,
        // changes arrive only while the screen is started, and the observer is removed on destroy.
        InsetsManager.INSTANCE.getScreenState(getInsetsId()).observe(this, this::onScreenStateChanged);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when returning from the stopped state, never on the first start.
        if (observeSubscriptionUpdates()) {
            refreshContent();
        }
    }

    /** Coming back to the screen shows the items again (a subscription may have unlocked some). */
    protected boolean observeSubscriptionUpdates() {
        return true;
    }

    /** The id of this screen's insets in {@link InsetsManager}. */
    protected String getInsetsId() {
        // For example, section "12" gives "12details", and a null section gives "nulldetails".
        return mSectionId + "details";
    }

    /** The screen's bottom insets changed. */
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
    }

    /** The screen opened from below and may be dragged down to close. */
    protected boolean isDragEnabled() {
        return Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER;
    }

    /** Dragging the page beyond its edge closes the screen; the pages follow the drag. */
    protected void manageDragLayout() {
        // Only for subclasses that have a drag layout; mDragLayout must be set before this call.
        mDragLayout.setIsDragEnabled(true);
        // Passes each scroll state of the pages to the drag layout.
        mViewModel.getScrollState().observe(this, state -> mDragLayout.setScrollState(state));
        mDragLayout.setOnDragListener(new VerticalDragLayout.OnDragListener() {
            @Override
            public void onDrag(@NonNull VerticalDragLayout.DragType dragType) {
                // The pages read the drag type from the view model so they can follow the drag.
                mViewModel.setDragType(dragType);
            }

            @Override
            public void onDragCancel(@NonNull VerticalDragLayout.DragType dragType) {
                mViewModel.setDragType(dragType);
            }

            @Override
            public void onDragEnd(@NonNull VerticalDragLayout.DragType dragType) {
                // Calls AppCompatActivity.finish directly, bypassing this class's finish, so the
                // back animation does not replace the drag's exit. overridePendingTransition(0, 0)
                // then removes the window transition.
                DetailSwipeActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /** A back button on the left of the navbar (pointing down when the screen opened from below). */
    protected void addBackButtonToNavbar() {
        // A screen opened from below gets the back button that points down.
        CommonNavbarButton back = isDragEnabled()
                ? CommonNavbarButton.createDetailsBackButton(this, mSectionId)
                : CommonNavbarButton.createBackButton(this, mSectionId);
        // Goes through finish, so the back animation runs.
        mNavbar.addLeftButton(back, v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close except the drag's, which bypasses this method.
        NavigationAnimationUtils.overrideBackAnimation(this);
    }

    /** One page per item, made by the activity; keeps the pages alive in mFragList. */
    public static class PagerAdapter extends FragmentStatePagerAdapter {

        private final DetailSwipeActivity mActivity;

        public PagerAdapter(DetailSwipeActivity activity, FragmentManager fragmentManager) {
            // Only the visible page is resumed; the other pages stay started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mActivity = activity;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Called only for pages the adapter does not already hold.
            Fragment fragment = mActivity.newFragment(position);
            // The reference is weak, so a page the adapter drops can be collected.
            mActivity.mFragList.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before super, so mFragList only lists pages the adapter still holds.
            mActivity.mFragList.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Read again on every notifyDataSetChanged. It must match the positions newFragment
            // can fill.
            return mActivity.nbFragments();
        }
    }
}
