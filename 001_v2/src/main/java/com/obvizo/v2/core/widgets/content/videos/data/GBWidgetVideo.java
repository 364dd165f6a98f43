/*
 * Holds one GBVideo for a videos widget cell. The nested Builder creates the item in its
 * constructor and setVideo writes into it, so getVideo returns null when setVideo was never called
 * and the last value set otherwise.
 */
package com.obvizo.v2.core.widgets.content.videos.data;

import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of a videos widget: the Video it shows.
 */
public class GBWidgetVideo extends GBWidgetItem {

    private GBVideo mVideo;

    protected GBWidgetVideo(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBVideo getVideo() {
        return mVideo;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetVideo, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetVideo(widgetId, widgetItemType));
        }

        public Builder setVideo(GBVideo value) {
            mItem.mVideo = value;
            return this;
        }
    }
}
