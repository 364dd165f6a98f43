package com.obvizo.v2.ads.module;

import android.content.Context;

import com.obvizo.v2.ads.core.widgets.WidgetLoaderAdsBanner;
import com.obvizo.v2.ads.core.widgets.indicators.GBWidgetAdsIndicator;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.modules.IWidgetsFactoryModule;

/**
 * The ads module's home widget: the loader of an ads widget (type 11) when the ads strategy has an
 * entry to fill it, and the cell of its item (type 75); null for anything else.
 */
public class GBAdsWidgetFactoryModule implements IWidgetsFactoryModule {

    public static final int WIDGET_TYPE_ADS = 11;
    public static final int ITEM_TYPE_ADS = 75;

    @Override
    public WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        // With no non-Facebook strategy entry, the ads widget is not built at all, rather than
        // left empty.
        if (WidgetsSettings.getGbsettingsWidgetsType(widgetId) == WIDGET_TYPE_ADS && WidgetLoaderAdsBanner.getWidgetAdItem() != null) {
            return new WidgetLoaderAdsBanner(context, widgetId, widgetLoaderListener);
        }
        return null;
    }

    @Override
    public WidgetBaseIndicator getWidgetIndicator(GBWidgetItem item) {
        // A null item or an item of another type gets null.
        return item != null && item.getWidgetItemType() == ITEM_TYPE_ADS ? new GBWidgetAdsIndicator(item) : null;
    }
}
