package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.data.Settings;

/**
 * A band of the detail content's background colour, between the section's side margins: shown
 * ({@link #displayBackground()}) once the content, whose top corners are rounded, has scrolled up
 * under the navbar, so that no rounded gap shows at its top edge there.
 */
public class ContentCornerBackgroundView extends View {

    public ContentCornerBackgroundView(Context context) {
        super(context);
    }

    public ContentCornerBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentCornerBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The section's detail background colour, inset by the side margins (pixels); hidden until shown. */
    public void initUI(String sectionId, int marginLeft, int marginRight) {
        // The inset keeps the colour off the side margins, so only the content's width is filled
        // even if the view spans the screen.
        setBackground(new InsetDrawable(new ColorDrawable(Settings.getGbsettingsSectionDetailListbackgroundcolor(sectionId)),
                marginLeft, 0, marginRight, 0));
        // Starts hidden: the rounded corners stay visible until the content has scrolled under the
        // navbar.
        hideBackground();
    }

    public void displayBackground() {
        setVisibility(VISIBLE);
    }

    public void hideBackground() {
        // INVISIBLE, not GONE, so the view keeps its space and toggling it does not move anything
        // around it.
        setVisibility(INVISIBLE);
    }
}
