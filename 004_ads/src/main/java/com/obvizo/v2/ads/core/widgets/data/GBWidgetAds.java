/*
 * Holds the ad view that an ads widget item carries; the nested Builder sets it and the widget's
 * cell reads it back.
 */
package com.obvizo.v2.ads.core.widgets.data;

import android.view.View;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * The item of an ads widget: the loaded ad's view.
 */
public class GBWidgetAds extends GBWidgetItem {

    protected View mAdView;

    protected GBWidgetAds(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public View getAdView() {
        return mAdView;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetAds, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetAds(widgetId, widgetItemType));
        }

        /**
         * Writes the view straight into the item the builder wraps.
         */
        public Builder setAdView(View adView) {
            mItem.mAdView = adView;
            return self();
        }
    }
}
