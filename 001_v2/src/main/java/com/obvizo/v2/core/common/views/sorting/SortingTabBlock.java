package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** Square blocks side by side; the selected one is filled. */
public class SortingTabBlock extends SortingTab {

    public SortingTabBlock(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        // The colours swap: a selected tab is filled with the section colour, while the others use
        // it for their text.
        tab.setBackgroundColor(selected ? mColor : Color.TRANSPARENT);
        tab.setTextColor(selected ? Color.WHITE : mColor);
    }
}
