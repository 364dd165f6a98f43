/*
 * Makes a ViewPager as tall as its tallest child instead of filling the height it is offered. It
 * measures once normally, re-measures each child with no height limit, then measures again with
 * the largest height fixed.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose height wraps the tallest of its children **/
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int biggestHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);

            // UNSPECIFIED lets each child report its natural height; children of 120 and 300 px
            // give 300, and no children leave 0.
            int heightMeasureSpecTmp = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            view.measure(widthMeasureSpec, heightMeasureSpecTmp);

            int height = view.getMeasuredHeight();

            if (height > biggestHeight) {
                biggestHeight = height;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(biggestHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
