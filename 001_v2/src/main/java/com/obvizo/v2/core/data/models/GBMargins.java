/*
 * Keeps four margin values that are fixed when the object is built and only read afterwards, one
 * getter per side.
 */
package com.obvizo.v2.core.data.models;

/** The four margins of a block of the settings, in pixels. */
public class GBMargins {

    private final int mMarginLeft;
    private final int mMarginTop;
    private final int mMarginRight;
    private final int mMarginBottom;

    /**
     * The arguments run left, top, right, bottom, so swapping two of them still compiles but puts
     * the margin on the wrong side.
     */
    public GBMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        mMarginLeft = marginLeft;
        mMarginTop = marginTop;
        mMarginRight = marginRight;
        mMarginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }
}
