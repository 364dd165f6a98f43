/*
 * The subclass calls setPager and then initPagerBehaviour once the view exists. onCreateView has
 * already picked the category template. initPagerBehaviour syncs the navbar title with the pager
 * and listens for page changes, which update mSubsectionIndex, the navbar and the bar's highlight.
 * A tap on the band or a dropdown pick goes through setSelection to the pager.
 * showCategorySelected and the dropdown's guard stop the two sides from calling each other in a
 * loop. Each subsection's scroll position is stored in the navbar, so changing pages re-evaluates
 * the navbar background.
 */
package com.obvizo.v2.core.common.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A section screen whose pages (one per subsection, or one for the whole section) are swiped in
 * a pager under the navbar. The subclass sets the pager ({@link #setPager}) and calls
 * {@link #initPagerBehaviour()}: the navbar then shows the current subsection's title, and,
 * where the section has several subsections, a category bar in the section's template (a band
 * of titles, pager dots or a dropdown) shows and picks the subsection.
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

    /**
     * Null until setPager is called. initPagerBehaviour does nothing while it is null.
     */
    private ViewPager mPager;

    /**
     * Stays NONE, and so no category bar is built, unless onCreateView finds a template and more
     * than one subsection.
     */
    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
    /** The category bar of the CIRCLEBAND template: the subsections' titles in a row. */
    protected View mCircleBand;
    /** The category bar of the PAGER template. */
    protected ViewPagerIndicatorDots mViewPagerIndicatorDots;
    /** The category bar of the DROPDOWN template. */
    protected View mCategorieDropdown;
    /** The sorting tabs, where the subclass shows them. */
    protected SortingTab mSortingTab;
    /** The sorting of the lists shown. */
    protected String mSortingName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoryTemplate(mSectionId);
        // For example, a section with one subsection (count 1) or with subsections disabled (count
        // 0) keeps NONE even if a template is set.
        if (template != null && getSubsectionsCount() > 1) {
            mCategoryTemplate = template;
        }
        return root;
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
    }

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * Gives 0 whenever subsections are disabled, whatever count the settings hold.
     */
    private int getSubsectionsCount() {
        return Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 0;
    }

    /** Follows the pager: its page is the current subsection; builds the category bar. */
    protected void initPagerBehaviour() {
        // Without a pager there is no listener and no category bar, so setPager must come first.
        if (mPager == null) {
            return;
        }
        // Titles the navbar after the page the pager opens on, before any swipe happens.
        if (mNavbar != null && getSubsectionsCount() > 1) {
            mNavbar.setCurrentSubsecitonIndex(mPager.getCurrentItem());
            mNavbar.refreshNavbarTitle(mSectionId, mPager.getCurrentItem(), false);
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With one or no subsection, swipes leave mSubsectionIndex and the navbar title
                // unchanged.
                if (getSubsectionsCount() > 1) {
                    mSubsectionIndex = position;
                    if (mNavbar != null) {
                        mNavbar.setCurrentSubsecitonIndex(position);
                        mNavbar.refreshNavbarTitle(mSectionId, position, false);
                        // Threshold 0: the background is recomputed from the scroll stored for the
                        // new subsection, so a translucent navbar is opaque only if that page was
                        // scrolled.
                        mNavbar.refreshNavbarState(0);
                    }
                    showCategorySelected(position);
                }
            }
        });
        // Needs mPager, which is why it runs after the null check above.
        buildCategoryBar();
    }

    /** Shows the page of this index. */
    public void setSelection(int index) {
        // Indexes outside 0..count-1 are ignored. For example, with 3 pages, index 3 or -1 does
        // nothing.
        if (mPager != null && mPager.getAdapter() != null && index >= 0 && index < mPager.getAdapter().getCount()) {
            // Also marks the bar directly instead of waiting for the pager's page-change listener.
            mPager.setCurrentItem(index, true);
            showCategorySelected(index);
        }
    }

    /**
     * One title per subsection, in index order. The list is empty when the count is 0.
     */
    private List<String> getSubsectionsTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < getSubsectionsCount(); i++) {
            titles.add(Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, i));
        }
        return titles;
    }

    private void buildCategoryBar() {
        View bar;
        // NONE falls to the default case and returns, so nothing is added to the root.
        switch (mCategoryTemplate) {
            case CIRCLEBAND:
                bar = mCircleBand = buildCircleBand();
                break;
            case PAGER:
                mViewPagerIndicatorDots = new ViewPagerIndicatorDots(getContext());
                // The dots follow the pager and are tinted with the navbar's button icon colour.
                mViewPagerIndicatorDots.setViewPager(mPager, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId));
                bar = mViewPagerIndicatorDots;
                break;
            case DROPDOWN:
                bar = mCategorieDropdown = buildDropdown();
                break;
            default:
                return;
        }
        // The dots bar is a fixed 16dp high; the band and the dropdown wrap their content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mCategoryTemplate == SettingsConstants.CategoryTemplate.PAGER ? UiUtils.convertDpToPixel(16, getContext()) : ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equals the collapsed navbar height, so the bar sits just under the
        // navbar, over the content. The cast works because the parent's root is a FrameLayout.
        params.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        ((ViewGroup) mRootView).addView(bar, params);
        // Highlights the page the pager is already on.
        showCategorySelected(mPager.getCurrentItem());
    }

    /**
     * Each title's click calls setSelection with its own index, which is captured per loop
     * iteration in a final variable.
     */
    private View buildCircleBand() {
        HorizontalScrollView band = new HorizontalScrollView(getContext());
        band.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(getContext());
        List<String> titles = getSubsectionsTitles();
        int padding = UiUtils.convertDpToPixel(10, getContext());
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            title.setOnClickListener(v -> setSelection(index));
            row.addView(title);
        }
        band.addView(row);
        return band;
    }

    private View buildDropdown() {
        Spinner dropdown = new Spinner(getContext());
        dropdown.setBackgroundColor(Color.WHITE);
        dropdown.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, getSubsectionsTitles()));
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports selections made from code, including
                // showCategorySelected's and its first one. The position then already equals the
                // current page, so setSelection is skipped and no loop forms.
                if (mPager.getCurrentItem() != position) {
                    setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return dropdown;
    }

    /**
     * instanceof is false for null, so only the template actually built is updated. For example,
     * index 2 of 4 titles: the third is shown at alpha 1, the other three at 0.5.
     */
    private void showCategorySelected(int index) {
        if (mCircleBand instanceof HorizontalScrollView) {
            ViewGroup row = (ViewGroup) ((HorizontalScrollView) mCircleBand).getChildAt(0);
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
            }
        }
        // The spinner is set only when it differs, which avoids an extra selection callback.
        if (mCategorieDropdown instanceof Spinner && ((Spinner) mCategorieDropdown).getSelectedItemPosition() != index) {
            ((Spinner) mCategorieDropdown).setSelection(index);
        }
    }
}
