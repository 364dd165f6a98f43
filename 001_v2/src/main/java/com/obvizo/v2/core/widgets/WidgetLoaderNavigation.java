package com.obvizo.v2.core.widgets;

import android.content.Context;

/**
 * Base of the navigation widgets' loaders: their items come from the widget's own settings (its
 * navigation elements), so they are built at once, never requested.
 */
public abstract class WidgetLoaderNavigation extends WidgetLoader {

    /**
     * Passed to addHeaderWidgetItem when a header is added; subclasses may set it.
     */
    protected boolean mHeaderOnlyVerticalMargins = false;

    public WidgetLoaderNavigation(Context context, String widgetId, WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
        // Standalone, since every item comes from the settings and nothing is requested.
        mStandalone = true;
    }

    /**
     * Whether this widget shows its header (when enabled in the settings).
     */
    protected boolean allowHeader() {
        return false;
    }

    /**
     * Whether the cell at this position may sit under the navbar: the first cell of the section's
     * first widget, when it shows no header.
     */
    protected boolean isUnderNavbarEnabled(int position) {
        return mIsFirstWidget && position == 0 && !(allowHeader() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId));
    }

    @Override
    protected void notifyDataRefreshed() {
        // The header goes in only over items, so a widget with no elements shows nothing rather
        // than a lone header. It is added before super notifies, so the listener gets it with the
        // items.
        if (allowHeader() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && !mWidgetItems.isEmpty()) {
            addHeaderWidgetItem(mHeaderOnlyVerticalMargins);
        }
        super.notifyDataRefreshed();
    }
}
