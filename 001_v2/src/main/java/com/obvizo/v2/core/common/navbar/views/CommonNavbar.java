package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * A section's navbar: its title in the middle, buttons on the left and on the right, and
 * optionally a toolbar. A translucent navbar shows its background only once the content of the
 * current subsection has scrolled beyond the threshold it is given.
 */
public class CommonNavbar extends RelativeLayout {

    private final LinearLayout mLeftButtons;
    private final LinearLayout mRightButtons;
    private final TextView mTitle;
    private View mToolbar;

    private String mSectionId;
    private int mBackgroundColor;
    private boolean mTranslucent;
    private boolean mIsVisible = true;
    private int mCurrentSubsectionIndex = -1;
    /**
     * Scroll positions are kept per subsection, so each page of a pager has its own navbar
     * background state. An unseen index reads as 0.
     */
    private final SparseIntArray mScrolledYBySubsection = new SparseIntArray();

    public CommonNavbar(Context context) {
        this(context, null);
    }

    public CommonNavbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftButtons = new LinearLayout(context);
        mLeftButtons.setId(View.generateViewId());
        LayoutParams left = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_START);
        addView(mLeftButtons, left);

        mRightButtons = new LinearLayout(context);
        mRightButtons.setId(View.generateViewId());
        LayoutParams right = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_END);
        addView(mRightButtons, right);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams title = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Generated ids let the title's rules refer to the button groups, keeping the title
        // between them.
        title.addRule(END_OF, mLeftButtons.getId());
        title.addRule(START_OF, mRightButtons.getId());
        addView(mTitle, title);
    }

    /**
     * Shows the section's title and colours.
     *
     * @param backgroundColor -1 for the section's navbar colour
     * @param translucent     the background shows only once the content is scrolled
     */
    public void initUI(String sectionId, int backgroundColor, boolean translucent) {
        mSectionId = sectionId;
        // -1 selects the section's colour. Color.WHITE is also the int -1, so passing white
        // explicitly has the same effect.
        mBackgroundColor = backgroundColor == -1 ? NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId) : backgroundColor;
        // A transparent-background setting overrides any colour, including one the caller passed.
        if (NavbarUtils.isNavbarBackgroundTransparent(sectionId)) {
            mBackgroundColor = Color.TRANSPARENT;
        }
        mTranslucent = translucent;
        int titleColor = NavbarSettings.getGbsettingsSectionsNavbarTitlecolor(sectionId);
        // A title colour of 0 leaves the TextView's default colour.
        if (titleColor != 0) {
            mTitle.setTextColor(titleColor);
        }
        mTitle.setText(Settings.getGbsettingsSectionsTitle(sectionId));
        mTitle.setOnClickListener(null);
        // The first background is drawn at threshold 0 from the stored scroll of the current
        // index, which starts at -1.
        refreshNavbarState(0);
    }

    /** Shows this title; an empty title is shown only when forced. */
    public void setTitle(String title, boolean force) {
        // A title that fails Utils.isStringValid is kept out unless force is set, so the previous
        // title stays.
        if (force || Utils.isStringValid(title)) {
            mTitle.setText(title);
        }
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    /** Shows the title of this subsection of the section, or the section's for -1. */
    public void refreshNavbarTitle(String sectionId, int subsectionIndex, boolean force) {
        // An index of -1 or one past the configured count falls back to the section's title.
        String title = subsectionIndex >= 0 && subsectionIndex < Settings.getGbsettingsSectionsSubsectionsCount(sectionId)
                ? Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex)
                : Settings.getGbsettingsSectionsTitle(sectionId);
        setTitle(title, force);
    }

    public void addLeftButton(CommonNavbarButton button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        mLeftButtons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addRightButton(CommonNavbarButton button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        mRightButtons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeLeftButtons() {
        mLeftButtons.removeAllViews();
    }

    public void removeRightButtons() {
        mRightButtons.removeAllViews();
    }

    /** The title no longer leads back to the section. */
    public void removeClickOnNavbarLogo() {
        mTitle.setOnClickListener(null);
        mTitle.setClickable(false);
    }

    /**
     * Puts a toolbar in the navbar, under its bar; the navbar grows by the toolbar's height.
     *
     * @param showTitle keep the navbar's title shown beside the toolbar
     * @param showTitleInToolbar give the title room on the toolbar's line as well
     */
    public void addToolbar(View toolbar, boolean showTitle, boolean showTitleInToolbar) {
        if (mToolbar != null) {
            removeView(mToolbar);
        }
        mToolbar = toolbar;
        int barHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of the bar's height places the toolbar under the title and buttons.
        params.topMargin = barHeight;
        addView(toolbar, params);
        // INVISIBLE, not GONE, so the title keeps its place in the layout.
        mTitle.setVisibility(showTitle || showTitleInToolbar ? View.VISIBLE : View.INVISIBLE);
        LayoutParams titleParams = (LayoutParams) mTitle.getLayoutParams();
        // The title and buttons were MATCH_PARENT. Pinning them to the bar height keeps them from
        // stretching over the toolbar.
        titleParams.height = barHeight;
        mLeftButtons.getLayoutParams().height = barHeight;
        mRightButtons.getLayoutParams().height = barHeight;
        ViewGroup.LayoutParams own = getLayoutParams();
        if (own != null) {
            // The navbar was given a fixed height when it was created. WRAP_CONTENT lets it grow
            // by the toolbar's height.
            own.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(own);
        }
        requestLayout();
    }

    /** The height the navbar takes over the content, in pixels (with its toolbar). */
    public int getNavBarHeight() {
        int height = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        if (mToolbar != null) {
            // The toolbar's height comes from a fixed layout height if it has one, else from its
            // measured height, which is 0 before the first layout.
            height += mToolbar.getLayoutParams() != null && mToolbar.getLayoutParams().height > 0
                    ? mToolbar.getLayoutParams().height : mToolbar.getMeasuredHeight();
        }
        return height;
    }

    /** Shown or hidden by its screen (a map over the list...): a hidden navbar ignores scrolling. */
    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public void setCurrentSubsecitonIndex(int index) {
        mCurrentSubsectionIndex = index;
    }

    public int getCurrentSubsectionIndex() {
        return mCurrentSubsectionIndex;
    }

    /** Where the content of this subsection is scrolled to. */
    public void updateSubsectionScrolledY(int subsectionIndex, int scrolledY) {
        mScrolledYBySubsection.put(subsectionIndex, scrolledY);
    }

    public int getScrolledY() {
        return mScrolledYBySubsection.get(mCurrentSubsectionIndex, 0);
    }

    /** The content on screen scrolled from oldScrollY to scrollY. */
    public void notifyScrollChanged(int scrollY, int oldScrollY, int animThreshold) {
        // While hidden, scrolling is not recorded. The stored position stays as it was until the
        // navbar is shown and scrolled again.
        if (!mIsVisible) {
            return;
        }
        // Negative positions, as from overscroll, are stored as 0.
        updateSubsectionScrolledY(mCurrentSubsectionIndex, Math.max(0, scrollY));
        refreshNavbarState(animThreshold);
    }

    /**
     * Shows the background for the current subsection's scroll: always when the navbar is opaque;
     * for a translucent one, once scrolled beyond the threshold.
     */
    public void refreshNavbarState(int animThreshold) {
        // The comparison is strict. With threshold 0, a scroll of 0 stays transparent and a scroll
        // of 1 px turns the navbar opaque.
        boolean opaque = !mTranslucent || getScrolledY() > animThreshold;
        setBackgroundColor(opaque ? mBackgroundColor : Color.TRANSPARENT);
    }
}
