package com.obvizo.v2.ads.core.widgets;

import android.content.Context;

import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;

/**
 * The ads widget of a home section: its ad comes from the first AdMob, DFP or internal entry of the
 * ads strategy, through a handler the ads module creates for this loader.
 */
public class WidgetLoaderAdsBanner extends WidgetLoaderAds {

    public WidgetLoaderAdsBanner(Context context, String widgetId, WidgetLoaderListener widgetListener) {
        super(context, widgetId, widgetListener);
        // The bridge answers null for an item whose module is off, so adHandler may be null.
        adHandler = AdsModuleManager.getInstance().getBridgeImplementation().createAdHandler(getWidgetAdItem(), this);
    }

    /** The strategy's first entry with banners (AdMob, DFP or an internal campaign), null if none. */
    public static AdItem getWidgetAdItem() {
        for (AdItem item : AdsStrategy.getInstance().getStrategyAdItems()) {
            // Every type but Facebook counts, so an entry of any other type is returned, even one
            // the bridge has no handler for.
            if (item.getType() != SettingsConstants.AdType.FACEBOOK) {
                return item;
            }
        }
        return null;
    }
}
