/*
 * A list cell with a single separator view, inflated from w_separator_cell into the base class's
 * mContent container and exposed through getSeparatorContainer so an indicator can set its color
 * and height.
 */
package com.obvizo.v2.core.widgets.content.separator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSeparatorView extends WidgetCommonCell {

    private View mSeparatorContainer;

    public WSeparatorView(Context context) {
        super(context);
        inflateLayout();
    }

    public WSeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public WSeparatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    /**
     * Each constructor calls this right after super, so mContent must already exist. findViews
     * runs only after inflation so that the separator lookup can succeed.
     */
    private void inflateLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.w_separator_cell, mContent, true);
        findViews();
        setIsRtl(false);
    }

    @Override
    protected void findViews() {
        mSeparatorContainer = findViewById(R.id.w_separator_view);
    }

    public View getSeparatorContainer() {
        return mSeparatorContainer;
    }
}
