/*
 * Builds a widget whose item list holds only its header cell, then notifies the listener. The
 * widget is marked standalone when it is constructed.
 */
package com.obvizo.v2.core.widgets.common.header.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * Loader of a header widget: its title alone.
 */
public class WidgetLoaderHeader extends WidgetLoader {

    public WidgetLoaderHeader(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
        mStandalone = true;
    }

    @Override
    public void buildGBWidgetItems() {
        // Clearing first means a repeated build leaves a single header instead of a growing list.
        mWidgetItems.clear();
        addHeaderWidgetItem(false);
        // Runs only after the list is complete.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
