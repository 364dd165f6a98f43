package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's text button, styled by the settings through {@link GBButtonGlobalStyleHelper}.
 */
public class GBButton extends AppCompatButton {

    /** The size of a button's icon against its text. */
    public enum IconDim {
        /**
         * These are ratios against the text size: with 16 px text, SMALL gives a 12 px icon,
         * NORMAL 16 px and BIG 24 px. GBButtonIcon sizes its icon this way.
         */
        SMALL(0.75f),
        NORMAL(1f),
        BIG(1.5f);

        private final float mTextSizeRatio;

        IconDim(float textSizeRatio) {
            mTextSizeRatio = textSizeRatio;
        }

        /** The icon's side, a multiple of the text size. */
        public float getTextSizeRatio() {
            return mTextSizeRatio;
        }
    }

    public GBButton(Context context) {
        super(context);
    }

    public GBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
