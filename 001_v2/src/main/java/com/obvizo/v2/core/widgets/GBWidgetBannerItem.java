/*
 * Holds a list of child widget items with the settings of the horizontal strip that shows them:
 * height, pager indicator and its bottom margin, vertical-only margins, whether the widget
 * background colour applies, the first selected position and the swipe effect. Its Builder writes
 * these fields straight into the item it creates, next to the setters inherited from
 * GBWidgetItem.Builder. Until set, the item has no children, height 0, the indicator shown, the
 * background colour applied, position 0 and the pager effect.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.recyclerindicator.GBRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget item holding other widget items, shown as a horizontal carousel (slideshow, pager or
 * carousel effect) of the given height.
 */
public class GBWidgetBannerItem extends GBWidgetItem {

    /**
     * Starts as an empty list, not null; the getter returns this live list, so callers that change
     * it change the item.
     */
    protected List<GBWidgetItem> mWidgetItemsList = new ArrayList<>();
    /**
     * 0 until setWidgetHeight is called.
     */
    protected int mWidgetHeight;
    protected boolean mDisplayPagerIndicator = true;
    protected boolean mApplyIndicatorBottomMargin;
    protected boolean mOnlyVerticalMargin;
    protected boolean mShouldApplyWidgetBackgroundColor = true;
    /**
     * Read by getInitialItemPositionSelection; stays 0, the first child, unless code with access
     * to this protected field changes it.
     */
    protected int mInitialItemPositionSelection;
    protected GBRecyclerView.SwipeHorizontalEffect mSwipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT;

    /**
     * Protected, so items come from the Builder or from subclass constructors.
     */
    protected GBWidgetBannerItem(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public List<GBWidgetItem> getWidgetItemsList() {
        return mWidgetItemsList;
    }

    public int getWidgetHeight() {
        return mWidgetHeight;
    }

    public boolean isDisplayPagerIndicator() {
        return mDisplayPagerIndicator;
    }

    public boolean isApplyIndicatorBottomMargin() {
        return mApplyIndicatorBottomMargin;
    }

    public boolean getOnlyVerticalMargin() {
        return mOnlyVerticalMargin;
    }

    public boolean getShouldApplyWidgetBackgroundColor() {
        return mShouldApplyWidgetBackgroundColor;
    }

    public int getInitialItemPositionSelection() {
        return mInitialItemPositionSelection;
    }

    public GBRecyclerView.SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return mSwipeHorizontalEffect;
    }

    /**
     * T is bound to GBWidgetBannerItem and B to this Builder, so inherited setters return this
     * Builder and chain with the banner setters in any order, and build() returns a
     * GBWidgetBannerItem.
     */
    public static class Builder extends GBWidgetItem.Builder<GBWidgetBannerItem, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            // The item is created up front; every setter writes into this one instance and build()
            // hands it back.
            super(new GBWidgetBannerItem(widgetId, widgetItemType));
        }

        public Builder setWidgetItemsList(List<? extends GBWidgetItem> widgetItemsList) {
            // Stores a copy, so later changes to the caller's list do not reach the item; a null
            // list throws NullPointerException from the ArrayList constructor.
            mItem.mWidgetItemsList = new ArrayList<>(widgetItemsList);
            return self();
        }

        public Builder setWidgetHeight(int widgetHeight) {
            mItem.mWidgetHeight = widgetHeight;
            return self();
        }

        public Builder setDisplayPagerIndicator(boolean display) {
            mItem.mDisplayPagerIndicator = display;
            return self();
        }

        public Builder setApplyIndicatorBottomMargin(boolean apply) {
            mItem.mApplyIndicatorBottomMargin = apply;
            return self();
        }

        public Builder setOnlyVerticalMargin(boolean onlyVerticalMargin) {
            mItem.mOnlyVerticalMargin = onlyVerticalMargin;
            return self();
        }

        public Builder setShouldApplyWidgetBackgroundColor(boolean apply) {
            mItem.mShouldApplyWidgetBackgroundColor = apply;
            return self();
        }

        public Builder setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect effect) {
            // Stored as given; a null effect would be returned as null by
            // getSwipeHorizontalEffect.
            mItem.mSwipeHorizontalEffect = effect;
            return self();
        }
    }
}
