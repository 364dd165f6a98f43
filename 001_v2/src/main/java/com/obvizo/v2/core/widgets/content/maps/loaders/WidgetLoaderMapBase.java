package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoaderContent;

/**
 * Base of the map widgets' loaders that show places from the widget's content.
 */
public abstract class WidgetLoaderMapBase extends WidgetLoaderContent {

    /**
     * Adds nothing of its own to WidgetLoaderContent; it only gives map loaders a common base.
     */
    public WidgetLoaderMapBase(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
}
