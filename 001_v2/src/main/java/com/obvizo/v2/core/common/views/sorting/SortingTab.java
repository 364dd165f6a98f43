package com.obvizo.v2.core.common.views.sorting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The sorting tabs of a list: one tab per sorting the section enables (sorting.targets), titled
 * as its settings say (sorting.tabs.&lt;target&gt;.title); tapping one selects it and tells the
 * listener its index. Subclasses draw the tabs (selected or not) in their own look.
 */
public abstract class SortingTab extends HorizontalScrollView {

    private final LinearLayout mTabs;
    /**
     * The section's navbar icon colour, which subclasses draw tabs with.
     */
    protected int mColor;

    public SortingTab(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Draws a tab, selected or not. */
    protected abstract void styleTab(TextView tab, boolean selected);

    public void initUI(Activity activity, String sectionId, final RootActivity.SortingChangeListener listener) {
        // Every call rebuilds the tabs from scratch.
        mTabs.removeAllViews();
        mColor = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
        // An unset colour (0) falls back to black.
        if (mColor == 0) {
            mColor = Color.BLACK;
        }
        List<String> targets = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
        int padding = UiUtils.convertDpToPixel(12, activity);
        // The tab index matches the position in the enabled targets, which is what the listener is
        // told.
        for (int i = 0; i < targets.size(); i++) {
            final int index = i;
            TextView tab = new TextView(activity);
            tab.setText(Settings.getGbsettingsSectionsSortingTabsTitle(sectionId, targets.get(i)));
            tab.setGravity(Gravity.CENTER);
            // 12 dp on the sides and 6 dp above and below. The margins are 3 dp.
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(v -> {
                // The selection is drawn before the listener runs. Tapping the selected tab
                // notifies again.
                setSelection(index);
                if (listener != null) {
                    listener.notifyChangeSorting(index);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(padding / 4, padding / 4, padding / 4, padding / 4);
            mTabs.addView(tab, params);
            // Every tab starts unselected. None shows as selected until setSelection.
            styleTab(tab, false);
        }
    }

    /** Shows the tab of this index as the selected one. */
    public void setSelection(int index) {
        // An index out of range, such as -1, leaves every tab unselected.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            styleTab((TextView) mTabs.getChildAt(i), i == index);
        }
    }
}
