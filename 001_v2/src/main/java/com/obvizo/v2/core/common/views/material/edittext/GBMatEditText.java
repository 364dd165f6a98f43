/*
 * Wraps the UI kit's material edit text so that setRTL switches layout direction and text
 * alignment together.
 */
package com.obvizo.v2.core.common.views.material.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvizo.gbuikit.material.edittext.GBUIMatEditText;

/**
 * The UI kit's material edit text, laid out and aligned right to left on demand.
 */
public class GBMatEditText extends GBUIMatEditText {

    public GBMatEditText(Context context) {
        super(context);
    }

    public GBMatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBMatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRTL(boolean isRtl) {
        // Uses absolute RIGHT and LEFT rather than START and END, so the text sticks to the chosen
        // side, centred vertically, whatever the layout direction.
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        getEditText().setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
    }
}
