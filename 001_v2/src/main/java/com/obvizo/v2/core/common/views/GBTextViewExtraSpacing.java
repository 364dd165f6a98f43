package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GBTextView for titles over several lines: its lines get extra spacing (a fifth of the text
 * size), and its last line keeps room for letters that go below the line.
 */
public class GBTextViewExtraSpacing extends GBTextView {

    private static final float EXTRA_SPACING = 1.2f;

    public GBTextViewExtraSpacing(Context context) {
        super(context);
        init();
    }

    public GBTextViewExtraSpacing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GBTextViewExtraSpacing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Line height times 1.2 with no added pixels: a 50 px line becomes 60 px.
        setLineSpacing(0f, EXTRA_SPACING);
        // Font padding keeps room above the first line and below the last.
        setIncludeFontPadding(true);
    }
}
