/*
 * A widget cell that inflates the banner content layout into the inherited content container and
 * exposes its nested GBRecyclerView and pager-dots view. Its parameter subclass adds the pager
 * on-colour, background colour and opacity, read per widget id. enablePagerIndicator hands the
 * list and these values to the dots view, and disablePagerIndicator hides and detaches them.
 * initUI makes the content transparent, colours all four borders with the border colour and keeps
 * focus off child views. The pager methods use the fields that findViews fills from the inflated
 * layout.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Banner Widget Cell
 *
 */
public class WidgetBannerCell extends WidgetCommonCell {

    /**
     * Public so the indicator can reach it directly as well as through getRecyclerView.
     */
    public GBRecyclerView mRecyclerView;

    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;

    public WidgetBannerCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor inflates with attachToRoot set to true, so the layout's views become
        // children of mContent.
        LayoutInflater.from(context).inflate(R.layout.widget_banner_content, mContent, true);
    }

    public WidgetBannerCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_content, mContent, true);
    }

    public WidgetBannerCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_content, mContent, true);
    }

    
    public static class WidgetBannerCellUIParameters extends WidgetCommonBaseUIParameters {
        public int pagerOnColor;
        public int backgroundColor;
        public float backgroundOpacity;

        @Override
        public WidgetBannerCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            // Pager colours and opacity are looked up by widget id, like the shared fields.
            pagerOnColor = WidgetsSettings.getGbsettingsWidgetsPagerOnColor(widgetId);
            backgroundColor = WidgetsSettings.getGbsettingsWidgetsPagerBackgroundColor(widgetId);
            backgroundOpacity = WidgetsSettings.getGbsettingsWidgetsPagerBackgroundOpacity(widgetId);
            return this;
        }
    }

    public void enablePagerIndicator(final WidgetBannerCellUIParameters uiParameters) {
        // The dots are bound to the nested list together with the on-colour.
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, uiParameters.pagerOnColor);
        mRecyclerPagerIndicatorDots.setBackgroundColor(uiParameters.backgroundColor, uiParameters.backgroundOpacity);
        mRecyclerPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    public void setPagerBottomMargin(int bottomMargin) {
        // The cast needs the dots' parent to supply margin layout params, or a ClassCastException
        // is thrown.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mRecyclerPagerIndicatorDots.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        // The params are set again so the changed bottom margin goes into the next layout pass.
        mRecyclerPagerIndicatorDots.setLayoutParams(layoutParams);
    }

    @Override
    public void initUI(final WidgetCommonBaseUIParameters baseUIParameters) {
        super.initUI(baseUIParameters);

        mContent.setBackgroundColor(Color.TRANSPARENT);
        // All four borders share one colour; showBorders later decides which of them are visible.
        mLeftBorder.setBackgroundColor(baseUIParameters.mBorderColor);
        mTopBorder.setBackgroundColor(baseUIParameters.mBorderColor);
        mRightBorder.setBackgroundColor(baseUIParameters.mBorderColor);
        mBottomBorder.setBackgroundColor(baseUIParameters.mBorderColor);

        // Child views, including the nested list, can't take focus, so focus stays on the cell
        // that carries the item's click listener.
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void disablePagerIndicator() {
        mRecyclerPagerIndicatorDots.setVisibility(View.GONE);
        // The dots are hidden and also detached from the list, not just made invisible.
        mRecyclerPagerIndicatorDots.removeRecyclerView();
    }

    @Override
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        // Each side is toggled on its own. GONE removes a hidden border from the layout, so it
        // takes no space.
        mLeftBorder.setVisibility(left ? View.VISIBLE : View.GONE);
        mTopBorder.setVisibility(top ? View.VISIBLE : View.GONE);
        mRightBorder.setVisibility(right ? View.VISIBLE : View.GONE);
        mBottomBorder.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void findViews() {
        mRecyclerView = findViewById(R.id.widget_banner_recyclerview);
        mRecyclerPagerIndicatorDots = findViewById(R.id.pager_dots);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
