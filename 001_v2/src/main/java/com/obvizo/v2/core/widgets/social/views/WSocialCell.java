/*
 * A widget cell that inflates the social content layout into the base cell's content area and
 * exposes a container that the indicator fills with icon rows. Its nested parameter class reads
 * the background color with opacity, the border color and the top and bottom margins from the
 * widget settings for one widget id. initUI then paints the content and all four borders with
 * those colors.
 */
package com.obvizo.v2.core.widgets.social.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBMargins;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSocialCell extends WidgetCommonCell {

    private LinearLayout mContainer;

    public WSocialCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each constructor inflates the same layout into mContent and attaches it, so the content
        // is the same whichever constructor is used.
        LayoutInflater.from(context).inflate(R.layout.widget_social_content, mContent, true);
    }

    public WSocialCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_social_content, mContent, true);

    }

    public WSocialCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.widget_social_content, mContent, true);
    }

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.widget_social_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // The cast requires the parameters built by WSocialUIParameters, as getUIParameters in the
        // indicator supplies them.
        WSocialUIParameters socialParams = (WSocialUIParameters)params;

        mContent.setBackgroundColor(socialParams.mCellBackgroundColor);
        mLeftBorder.setBackgroundColor(socialParams.mBorderColor);
        mTopBorder.setBackgroundColor(socialParams.mBorderColor);
        mRightBorder.setBackgroundColor(socialParams.mBorderColor);
        mBottomBorder.setBackgroundColor(socialParams.mBorderColor);
    }

    public LinearLayout getContainer() {
        return mContainer;
    }

    public static class WSocialUIParameters extends WidgetCommonBaseUIParameters {
        @Override
        public WSocialUIParameters generateWidgetParameters(String cellType, String widgetId) {
            super.generateWidgetParameters(cellType, widgetId);

            // The widget's background color and opacity settings are combined by
            // UiUtils.addOpacity into one color.
            mCellBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId), WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId));
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);

            // Only the top and bottom margins are taken from these settings; the other margin
            // fields keep whatever the base class set.
            GBMargins widgetMargins = WidgetsSettings.getGbsettingsWidgetsMargin(widgetId, true);

            mMarginTop = widgetMargins.getMarginTop();
            mMarginBottom = widgetMargins.getMarginBottom();

            // Returning this lets a caller create and generate the parameters in one expression.
            return this;
        }
    }
}
