/*
 * Header widget cell view that inflates the widget_header layout and exposes its title and divider
 * views. findViews fills mTitle and mDivider, which initUI needs. initUI then applies the title
 * font, the divider colour and the horizontal alignment taken from WidgetHeaderUIParameters.
 */
package com.obvizo.v2.core.widgets.common.header.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WHeaderCell extends WidgetCommonCell {

    public GBTextView mTitle;
    public View mDivider;

    public WHeaderCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_header, this, true);
    }

    public WHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_header, this, true);
    }

    public WHeaderCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.widget_header, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView)findViewById(R.id.widget_header_title);
        mDivider = (View)findViewById(R.id.cell_divider);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);

        mTitle.setGBSettingsFont(parameters.mTitleFont);

        mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDivider.setBackgroundColor(parameters.mDividerColor);

        // Only WidgetHeaderUIParameters carries mHorizontalAlign, so callers must pass that type,
        // as GBWidgetHeaderListIndicator.getUIParameters produces.
        WidgetHeaderUIParameters headerParameters = (WidgetHeaderUIParameters) parameters;

        // Align
        int textAlignment = View.TEXT_ALIGNMENT_VIEW_START;
        // These defaults serve LEFT and any other value the switch does not match. For example,
        // LEFT yields TEXT_ALIGNMENT_VIEW_START with Gravity.START.
        int gravity = Gravity.START;

        // Switching on a null enum throws NullPointerException. The defaultIfNull fallback in
        // generateWidgetParameters keeps this field non-null there.
        switch (headerParameters.mHorizontalAlign) {
            case CENTER:
                textAlignment = View.TEXT_ALIGNMENT_CENTER;
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            // VIEW_END and Gravity.END follow the layout direction, so RIGHT places the title on
            // the left in a right-to-left layout.
            case RIGHT:
                textAlignment = View.TEXT_ALIGNMENT_VIEW_END;
                gravity = Gravity.END;
                break;
        }

        mTitle.setGravity(gravity);
        mTitle.setTextAlignment(textAlignment);
    }
}
