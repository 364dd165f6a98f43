/*
 * Holds one GBSound for a podcasts widget cell. The nested Builder creates the item in its
 * constructor and setGBSound writes the sound into it, so getGbSound returns null when setGBSound
 * was never called and the last value set otherwise.
 */
package com.obvizo.v2.core.widgets.content.podcast.data;

import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of a podcasts widget: the podcast episode it shows.
 */
public class GBWidgetPodcast extends GBWidgetItem {

    private GBSound mSound;

    protected GBWidgetPodcast(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBSound getGbSound() {
        return mSound;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetPodcast, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetPodcast(widgetId, widgetItemType));
        }

        public Builder setGBSound(GBSound value) {
            mItem.mSound = value;
            return this;
        }
    }
}
