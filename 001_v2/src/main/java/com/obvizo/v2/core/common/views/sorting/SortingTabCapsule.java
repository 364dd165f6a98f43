/*
 * Overrides styleTab so each tab's background and text colour follow its selected state, using
 * mColor from SortingTab.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/** Tabs in rounded capsules; the selected one is filled. */
public class SortingTabCapsule extends SortingTab {

    public SortingTabCapsule(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        // The fill is mColor only when the tab is selected and transparent otherwise, while the
        // second colour passed stays mColor in both states.
        tab.setBackground(UiUtils.createRoundedBackground(selected ? mColor : Color.TRANSPARENT, mColor, true));
        tab.setTextColor(selected ? Color.WHITE : mColor);
    }
}
