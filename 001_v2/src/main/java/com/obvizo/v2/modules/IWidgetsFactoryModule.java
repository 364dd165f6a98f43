package com.obvizo.v2.modules;

import android.content.Context;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * A feature module's own home widgets: the loader of a widget id and the indicator (cell) of an
 * item, or null for what the module does not know.
 */
public interface IWidgetsFactoryModule {

    /**
     * Returns null for a widget id this module does not know.
     */
    WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener);

    /**
     * Returns null for an item this module has no cell for.
     */
    WidgetBaseIndicator getWidgetIndicator(GBWidgetItem item);
}
