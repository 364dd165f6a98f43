/*
 * Styles tabs as plain text in mColor, marking the selected tab with a 2dp underline in that
 * colour and fading every other tab to 60% opacity.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/** Plain tabs; the selected one is underlined. */
public class SortingTabMaterial extends SortingTab {

    public SortingTabMaterial(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(mColor);
        tab.setAlpha(selected ? 1f : 0.6f);
        if (selected) {
            GradientDrawable line = new GradientDrawable();
            line.setColor(mColor);
            LayerDrawable underline = new LayerDrawable(new Drawable[]{line});
            underline.setLayerGravity(0, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            underline.setLayerHeight(0, UiUtils.convertDpToPixel(2, getContext()));
            tab.setBackground(underline);
        } else {
            // Replacing the background drops any underline left from an earlier selected state.
            tab.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
