package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A screen of a section with the section's navbar over its content. Subclasses put their views
 * in {@link #getContentView()} (the whole screen: the navbar is drawn over its top, so content
 * is padded by {@code mNavbar.getNavBarHeight()} where it must not go under it).
 * Arguments: "sectionId" and "subsectionIndex" ({@link #createBundle}).
 */
public class SimpleNavbarFragment extends Fragment implements IAccessibilityInterface {

    public static final String TAG = "SimpleNavbarFragment";

    protected static final String BUNDLE_SECTION_ID = "sectionId";
    protected static final String BUNDLE_SUBSECTION_INDEX = "subsectionIndex";

    protected String mSectionId;
    protected int mSubsectionIndex = -1;
    protected CommonNavbar mNavbar;
    protected View mRootView;
    private FrameLayout mContentView;

    private CommonNavbarButton mBackButton;
    private CommonNavbarButton mMenuButton;
    private CommonNavbarButton mHomeButton;

    /** Puts the section and subsection in the arguments, made if there are none yet; returns them. */
    public Bundle createBundle(String sectionId, int subsectionIndex) {
        Bundle bundle = createOrGetBundle();
        bundle.putString(BUNDLE_SECTION_ID, sectionId);
        bundle.putInt(BUNDLE_SUBSECTION_INDEX, subsectionIndex);
        setArguments(bundle);
        // The fields are filled at once, so they hold the values even before onCreate runs.
        recoverBundle(bundle);
        return bundle;
    }

    /** The fragment's arguments, made and set if it has none. */
    public Bundle createOrGetBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        return bundle;
    }

    /** Reads the fragment's state from its arguments; a null bundle changes nothing. */
    protected void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            // Without this check a bundle with no section id would reset mSectionId to null. The
            // subsection index keeps its current value when absent.
            if (bundle.containsKey(BUNDLE_SECTION_ID)) {
                mSectionId = bundle.getString(BUNDLE_SECTION_ID);
            }
            mSubsectionIndex = bundle.getInt(BUNDLE_SUBSECTION_INDEX, mSubsectionIndex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation, so the section and subsection are read again when the
        // fragment is restored.
        recoverBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        mContentView = new FrameLayout(inflater.getContext());
        mContentView.setId(View.generateViewId());
        // The content goes in first and the navbar after it, so the FrameLayout draws the navbar
        // over the top of the content.
        root.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Uses the mSectionId read in onCreate. -1 asks for the section's own navbar colour. The
        // section's settings can still make the navbar translucent even though false is passed.
        mNavbar = NavbarUtils.generateNavbar(inflater.getContext(), mSectionId, -1, isNavbarCollapsed(), false, root);
        mRootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is bound to the view's lifecycle, so onScreenStateChanged is only called
        // while the view exists.
        InsetsManager.INSTANCE.getScreenState(mSectionId).observe(getViewLifecycleOwner(), this::onScreenStateChanged);
    }

    /** The screen's bottom insets changed (see {@link InsetsManager}). */
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
    }

    /** Where subclasses put their views. */
    public ViewGroup getContentView() {
        return mContentView;
    }

    /** The navbar shows its bar only (every screen of this program asks for it so). */
    protected boolean isNavbarCollapsed() {
        return false;
    }

    /** The screen opened from below (cover animation) and closes downwards. */
    protected boolean isCoverTransition() {
        return Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER;
    }

    /** The screen may be dragged down to close it. */
    protected boolean isDragEnabled() {
        return false;
    }

    /** A login screen offers to skip login when opened for a section of this type. */
    protected boolean showSkipButton(SettingsConstants.ModuleType moduleType) {
        return false;
    }

    @Override
    public String getScreenTitleForAccessibility() {
        // Before onCreateView has run there is no navbar, so the section's configured title is
        // used.
        return mNavbar != null ? mNavbar.getTitle() : Settings.getGbsettingsSectionsTitle(mSectionId);
    }

    /** A back button on the left of the navbar, closing the screen. */
    protected void showBackButton(boolean show) {
        // Calling again replaces the previous back button, and false removes it. The same rule
        // holds for the menu and home buttons.
        mBackButton = toggleLeftButton(mBackButton, show ? CommonNavbarButton.createBackButton(getActivity(), mSectionId) : null,
                v -> requireActivity().onBackPressed());
    }

    /** A button on the left of the navbar going back to the app's first screen. */
    protected void showMenuButton(boolean show) {
        mMenuButton = toggleLeftButton(mMenuButton, show ? CommonNavbarButton.createOverflowButton(getActivity(), mSectionId) : null,
                v -> requireActivity().finish());
    }

    /** A button on the left of the navbar going back to the app's first screen. */
    protected void showHomeButton(boolean show) {
        mHomeButton = toggleLeftButton(mHomeButton, show ? CommonNavbarButton.createCloseButton(getActivity(), mSectionId) : null,
                v -> requireActivity().finish());
    }

    private CommonNavbarButton toggleLeftButton(CommonNavbarButton shown, CommonNavbarButton wanted, View.OnClickListener listener) {
        // The button shown before is detached from whatever parent holds it. When it was never
        // added, its parent is null and nothing happens.
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        if (wanted != null && mNavbar != null) {
            mNavbar.addLeftButton(wanted, listener);
        }
        // The wanted button is returned even when there is no navbar to add it to. Removing it
        // later then finds no parent and does nothing.
        return wanted;
    }

    /** Closes the screen opened from below: the navbar fades out, then the activity finishes. */
    protected void finishWithSwipeAnimation() {
        // The activity is captured now, because requireActivity could throw inside the listener
        // 300 ms later if the fragment has been detached by then.
        final FragmentActivity activity = requireActivity();
        if (mNavbar == null) {
            activity.finish();
            return;
        }
        // The fade starts from the navbar's current alpha, so a navbar that is already faded does
        // not jump back to full opacity.
        AlphaAnimation fade = new AlphaAnimation(mNavbar.getAlpha(), 0f);
        fade.setDuration(300);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden explicitly because an AlphaAnimation without fillAfter puts
                // the view back to full opacity when it ends.
                mNavbar.setVisibility(View.INVISIBLE);
                activity.finish();
                NavigationAnimationUtils.overrideBackAnimation(activity);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mNavbar.startAnimation(fade);
    }

    /** The navbar follows the scrolling of this view. */
    public void attachNavbarToScroll(ObservableScrollView scrollView) {
        if (mNavbar != null && scrollView != null) {
            // A threshold of 0 makes the navbar opaque after the first pixel of scroll. The helper
            // registers its listeners while it is built, so it needs no reference kept.
            new NavbarScrollHelper.Builder(mNavbar).setScrollView(scrollView).setAnimThreshold(0).build();
        }
    }

    public void attachNavbarToScroll(RecyclerView recyclerView) {
        if (mNavbar != null && recyclerView != null) {
            new NavbarScrollHelper.Builder(mNavbar).setRecyclerView(recyclerView).setAnimThreshold(0).build();
        }
    }

    public void attachNavbarToScroll(ListView listView) {
        if (mNavbar == null || listView == null) {
            return;
        }
        // This replaces any scroll listener already set on the list, because a ListView holds only
        // one.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastY;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = view.getChildAt(0);
                // The offset assumes every row is as tall as the first visible one. For example,
                // item 3 with 100 px rows and a top of -20 gives 3*100+20 = 320.
                int y = first == null ? 0 : firstVisibleItem * first.getHeight() - first.getTop();
                mNavbar.notifyScrollChanged(y, mLastY, 0);
                mLastY = y;
            }
        });
    }
}
