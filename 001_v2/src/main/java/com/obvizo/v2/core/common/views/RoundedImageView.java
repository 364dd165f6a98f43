package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An image with rounded corners: the radius is a share of half its smaller side, 1 for a circle
 * (a round avatar), 0 for square corners ({@link #setImageRadius(float)}). Its background (a
 * custom one under the image too) is rounded the same way.
 */
public class RoundedImageView extends GBImageView {

    private float mRadiusRatio;

    private final ViewOutlineProvider mOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            int width = view.getWidth();
            int height = view.getHeight();
            // Read on each outline query, so the current size is used. At 200×100 px, ratio 1
            // gives a 50 px radius (a pill) and ratio 0.5 gives 25 px.
            outline.setRoundRect(0, 0, width, height, mRadiusRatio * Math.min(width, height) / 2f);
        }
    };

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The corners' radius as a share of half the smaller side: 1 gives a circle, 0 none. */
    public void setImageRadius(float radiusRatio) {
        // Clamped to 0..1. This provider replaces any shape set through setGBSettingsShape; the
        // last call wins.
        mRadiusRatio = Math.max(0f, Math.min(1f, radiusRatio));
        setOutlineProvider(mOutlineProvider);
        setClipToOutline(true);
        invalidateOutline();
    }

    /**
     * After the clamp, only 0 and 1 give different results.
     */
    public void setImageRadius(int radiusRatio) {
        setImageRadius((float) radiusRatio);
    }

    /** The drawable shown under the image (none for null), rounded with it. */
    public void setCustomBackground(Drawable background) {
        setBackground(background);
    }
}
