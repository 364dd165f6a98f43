package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the widget items of one widget of a home section (its id in the settings) and hands
 * them to its listener (the WidgetsManager).
 */
public abstract class WidgetLoader {

    /** Item type of a widget's header cell. */
    public static final int HEADER_ITEM_TYPE = 1;

    protected Context mContext;
    protected String mWidgetId;
    /** The section the widget's content belongs to (the widget's "sectionid"). */
    protected String mParentSectionWidgetId;
    protected WidgetLoaderListener mWidgetLoaderListener;
    protected List<GBWidgetItem> mWidgetItems = new ArrayList<>();
    /** Number of items the widget shows; -1 when the settings give none. */
    protected int mNbItems = -1;
    /** True when the widget is requested on its own rather than in its section's aggregated request. */
    protected boolean mStandalone;
    protected boolean mIsFirstWidget;
    protected boolean mIsNavbarTranslucent;

    /**
     * Leaves the context, id and listener null and does not call selfInit. With no listener, both
     * notify methods do nothing.
     */
    public WidgetLoader() {
    }

    public WidgetLoader(Context context, String widgetId, WidgetLoaderListener widgetLoaderListener) {
        mContext = context;
        mWidgetId = widgetId;
        mWidgetLoaderListener = widgetLoaderListener;
        // Read before selfInit so that selfInit can use the parent section.
        mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId);
        // Runs inside the constructor, before a subclass's own field initializers. A value a
        // subclass stores here in a field with an initializer is overwritten afterwards.
        selfInit();
    }

    /**
     * Reads what the loader needs from the widget's settings; called once the loader is created.
     */
    public void selfInit() {
    }

    /**
     * Builds the widget items (at once, or when the widget's data arrive), then calls
     * {@link #notifyDataRefreshed()}.
     */
    public abstract void buildGBWidgetItems();

    /**
     * Whether the header cell drawn above the items has its top border.
     */
    protected abstract boolean applyTopBorderToHeader();

    /**
     * Sends the built items to the listener.
     */
    protected void notifyDataRefreshed() {
        if (mWidgetLoaderListener != null) {
            // The listener gets a copy, so clean() or later additions do not change what it holds.
            // This method always passes false for cleanListFirst.
            mWidgetLoaderListener.onWidgetItemsBuilt(new ArrayList<>(mWidgetItems), mWidgetId, false);
        }
    }

    /**
     * Tells the listener this widget's data could not be retrieved.
     */
    protected void notifyDataNotRetrieved() {
        if (mWidgetLoaderListener != null) {
            mWidgetLoaderListener.onWidgetItemsNotRetrieved(mWidgetId);
        }
    }

    /**
     * Puts the widget's header (its title in the settings) before its items.
     */
    protected void addHeaderWidgetItem(boolean onlyVerticalMargins) {
        // Inserted at index 0, so the header comes first whenever this is called. Each call adds
        // another header. Example id: "Header_w7".
        mWidgetItems.add(0, new GBWidgetHeader.Builder(mWidgetId, HEADER_ITEM_TYPE)
                .setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(mWidgetId))
                .setOnlyVerticalMargins(onlyVerticalMargins)
                .setSpanWidth(1)
                .setShowBorderTop(applyTopBorderToHeader())
                .setShoulApplyMarginTop(true)
                .setParentWidgetSectionId(mParentSectionWidgetId)
                .setId("Header_" + mWidgetId)
                .build());
    }

    protected void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        mContext.startActivity(intent);
        // The transition is only overridden when the context is an Activity. Otherwise the default
        // animation plays.
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public boolean isStandalone() {
        return mStandalone;
    }

    public void setIsFirstWidget(boolean isFirstWidget) {
        mIsFirstWidget = isFirstWidget;
    }

    public void setIsNavbarTransparent(boolean isNavbarTransparent) {
        mIsNavbarTranslucent = isNavbarTransparent;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    /**
     * Drops the built items (the section's screen is gone).
     */
    public void clean() {
        // Only this loader's list is cleared. Copies already handed to the listener keep their
        // items.
        mWidgetItems.clear();
    }

    /**
     * Told when a widget loader has built its items, or failed to get its data.
     */
    public interface WidgetLoaderListener {
        void onWidgetItemsBuilt(List<GBWidgetItem> items, String widgetId, boolean cleanListFirst);

        void onWidgetItemsNotRetrieved(String widgetId);
    }
}
