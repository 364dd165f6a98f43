package com.obvizo.v2.core.widgets.content.podcast.indicators;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;

/**
 * Base of the podcasts widgets' indicators: on each refresh it fills the episode's infos line
 * from the widget's infos template.
 */
public abstract class GBWidgetPodcastBaseIndicator extends WidgetBaseIndicator {

    private String mStrText;

    public GBWidgetPodcastBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int viewType) {
        // The base refresh runs first. The line is rebuilt on every bind, so a recycled cell shows
        // this episode with the widget's current infos content type.
        super.refreshCell(holder, adapter, parameters, position, viewType);
        mStrText = getObjectData().getGbSound()
                .formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
    }

    @Override
    public GBWidgetPodcast getObjectData() {
        // The cast holds only for cells built from a GBWidgetPodcast; any other item throws
        // ClassCastException here.
        return (GBWidgetPodcast) super.getObjectData();
    }

    /** The episode's infos line, as the last refresh made it. */
    protected String getStrText() {
        return mStrText;
    }
}
