/*
 * Only the widget id and item type are final, fixed at construction; every other field is written
 * by the nested Builder, which reaches the protected fields directly. Rank and child position also
 * have public setters on the item, so they can still change after build(). Since build() returns
 * the very instance the builder has been filling, setter calls made after build() change the built
 * item too.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

/**
 * One cell of a home widget: which widget it belongs to, its item type (the key the indicator
 * factory maps to a cell), and how it sits in the list (span, borders, margins, corners, rank).
 * Built by a {@link Builder}; a widget data class extends both, e.g.
 * {@code class GBWidgetFoo extends GBWidgetItem} with
 * {@code static class Builder extends GBWidgetItem.Builder<GBWidgetFoo, Builder>} calling
 * {@code super(new GBWidgetFoo(widgetId, widgetItemType))}.
 */
public class GBWidgetItem {

    /**
     * WidgetLoader passes its own widget id, so the header and all items of one widget share it.
     */
    protected final String mWidgetId;
    /**
     * WidgetIndicatorFactory switches on this value to pick the cell.
     */
    protected final int mWidgetItemType;
    /**
     * Free per item; for example WidgetLoader gives its header the id "Header_" followed by the
     * widget id.
     */
    protected String mId;
    protected String mParentWidgetSectionId;
    /**
     * Defaults to 1, the same value WidgetLoader sets explicitly on header items.
     */
    protected float mSpanWidth = 1;
    protected View.OnClickListener mClickListener;
    protected boolean mShowBorderTop;
    protected boolean mShowBorderBottom;
    protected boolean mShouldApplyMarginTop;
    protected boolean mShouldApplyMarginBottom;
    protected boolean mShouldApplyLeftCorners;
    protected boolean mShouldApplyTopCorners;
    protected boolean mShouldApplyRightCorners;
    protected boolean mShouldApplyBottomCorners;
    protected boolean mIsFirstItem;
    protected boolean mIsLastItem;
    protected boolean mShouldBeginUnderNavbar;
    /**
     * -1 until setWidgetRankPosition is called.
     */
    protected int mWidgetRankPosition = -1;
    /**
     * 0 until setWidgetGroupChildPosition is called.
     */
    protected int mWidgetGroupChildPosition;

    /**
     * Protected, so an item is made through a Builder or a subclass constructor.
     */
    protected GBWidgetItem(String widgetId, int widgetItemType) {
        mWidgetId = widgetId;
        mWidgetItemType = widgetItemType;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    public int getWidgetItemType() {
        return mWidgetItemType;
    }

    public String getId() {
        return mId;
    }

    public String getParentWidgetSectionId() {
        return mParentWidgetSectionId;
    }

    public float getSpanWidth() {
        return mSpanWidth;
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public boolean showBorderTop() {
        return mShowBorderTop;
    }

    public boolean showBorderBottom() {
        return mShowBorderBottom;
    }

    public boolean shoudlApplyMarginTop() {
        return mShouldApplyMarginTop;
    }

    public boolean shouldApplyMarginBottom() {
        return mShouldApplyMarginBottom;
    }

    public boolean shouldApplyLeftCorners() {
        return mShouldApplyLeftCorners;
    }

    public boolean shouldApplyTopCorners() {
        return mShouldApplyTopCorners;
    }

    public boolean shouldApplyRightCorners() {
        return mShouldApplyRightCorners;
    }

    public boolean shouldApplyBottomCorners() {
        return mShouldApplyBottomCorners;
    }

    public boolean isFirstItem() {
        return mIsFirstItem;
    }

    public boolean isLastItem() {
        return mIsLastItem;
    }

    public boolean shouldBeginUnderNavbar() {
        return mShouldBeginUnderNavbar;
    }

    /** The widget's index in its section's widget order (the list is sorted by it). */
    public int getWidgetRankPosition() {
        return mWidgetRankPosition;
    }

    /**
     * Unlike the other fields, this has a public setter on the item, so the rank can be assigned
     * after the item is built.
     */
    public void setWidgetRankPosition(int widgetRankPosition) {
        mWidgetRankPosition = widgetRankPosition;
    }

    /** The item's index among its widget's items. */
    public int getWidgetGroupChildPosition() {
        return mWidgetGroupChildPosition;
    }

    /**
     * Also settable after build, like the rank.
     */
    public void setWidgetGroupChildPosition(int widgetGroupChildPosition) {
        mWidgetGroupChildPosition = widgetGroupChildPosition;
    }

    /**
     * Builds a widget item. T is the item built, B the builder itself, so that a subclass's
     * setters and these chain in any order and build() gives the subclass.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends GBWidgetItem, B extends Builder<T, B>> {

        /**
         * The single instance every setter writes into and build() returns.
         */
        protected final T mItem;

        public Builder(String widgetId, int widgetItemType) {
            // The unchecked cast holds only when T is GBWidgetItem itself; a subclass builder must
            // use the protected constructor with its own instance, otherwise build() returns a
            // plain GBWidgetItem where the caller expects T and the caller's assignment throws
            // ClassCastException.
            this((T) new GBWidgetItem(widgetId, widgetItemType));
        }

        protected Builder(T item) {
            mItem = item;
        }

        /**
         * The unchecked cast holds as long as each concrete builder declares itself as B, as
         * GBWidgetBannerItem.Builder does.
         */
        protected B self() {
            return (B) this;
        }

        public B setId(String id) {
            // Like every setter here, it writes straight into mItem, so call order does not matter
            // and the last call for a field wins.
            mItem.mId = id;
            return self();
        }

        public B setParentWidgetSectionId(String parentWidgetSectionId) {
            mItem.mParentWidgetSectionId = parentWidgetSectionId;
            return self();
        }

        public B setSpanWidth(float spanWidth) {
            // No range check; the value is stored as given.
            mItem.mSpanWidth = spanWidth;
            return self();
        }

        public B setClickListener(View.OnClickListener clickListener) {
            // May be null; getClickListener then returns null.
            mItem.mClickListener = clickListener;
            return self();
        }

        public B setShowBorderTop(boolean showBorderTop) {
            mItem.mShowBorderTop = showBorderTop;
            return self();
        }

        public B setShowBorderBottom(boolean showBorderBottom) {
            mItem.mShowBorderBottom = showBorderBottom;
            return self();
        }

        public B setShoulApplyMarginTop(boolean shouldApplyMarginTop) {
            mItem.mShouldApplyMarginTop = shouldApplyMarginTop;
            return self();
        }

        public B setShoulApplyMarginBottom(boolean shouldApplyMarginBottom) {
            mItem.mShouldApplyMarginBottom = shouldApplyMarginBottom;
            return self();
        }

        public B setShouldApplyLeftCorners(boolean apply) {
            mItem.mShouldApplyLeftCorners = apply;
            return self();
        }

        public B setShouldApplyTopCorners(boolean apply) {
            mItem.mShouldApplyTopCorners = apply;
            return self();
        }

        public B setShouldApplyRightCorners(boolean apply) {
            mItem.mShouldApplyRightCorners = apply;
            return self();
        }

        public B setShouldApplyBottomCorners(boolean apply) {
            mItem.mShouldApplyBottomCorners = apply;
            return self();
        }

        public B setIsFirstItem(boolean isFirstItem) {
            mItem.mIsFirstItem = isFirstItem;
            return self();
        }

        public B setIsLastItem(boolean isLastItem) {
            // First and last flags are independent; one item can carry both.
            mItem.mIsLastItem = isLastItem;
            return self();
        }

        public B setShouldBeginUnderNavbar(boolean shouldBeginUnderNavbar) {
            // Like the other flags, false unless set.
            mItem.mShouldBeginUnderNavbar = shouldBeginUnderNavbar;
            return self();
        }

        public T build() {
            // No copy is made: two build() calls give the same object.
            return mItem;
        }
    }
}
