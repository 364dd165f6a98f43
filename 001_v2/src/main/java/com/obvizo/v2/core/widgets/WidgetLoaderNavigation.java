package com.obvizo.v2.core.widgets;

import android.content.Context;

/**
 * Base of the navigation widgets' loaders: their items come from the widget's own settings (its
 * navigation elements), so they are built at once, never requested.
 */
public abstract class WidgetLoaderNavigation extends WidgetLoader {

    protected boolean mHeaderOnlyVerticalMargins = false;

    public WidgetLoaderNavigation(Context context, String widgetId, WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
        mStandalone = true;
    }

    /**
     * Whether this widget shows its header (when enabled in the settings).
     */
    protected boolean allowHeader() {
        return false;
    }

    @Override
    protected void notifyDataRefreshed() {
        if (allowHeader() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && !mWidgetItems.isEmpty()) {
            addHeaderWidgetItem(mHeaderOnlyVerticalMargins);
        }
        super.notifyDataRefreshed();
    }
}
