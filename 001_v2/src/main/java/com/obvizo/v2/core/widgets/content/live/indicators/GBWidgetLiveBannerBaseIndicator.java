package com.obvizo.v2.core.widgets.content.live.indicators;

import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

import java.util.Date;

/**
 * Base of the live banners' indicators: tells whether the programme is on air.
 */
public abstract class GBWidgetLiveBannerBaseIndicator extends WidgetBaseIndicator {

    public GBWidgetLiveBannerBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    /**
     * True while now is within the programme's time on air; a bound the feed does not give does
     * not limit it.
     */
    protected boolean checkIfLiveIsOn() {
        GBLivePlus live = ((GBWidgetLive) widgetItem).getLive();
        Date now = new Date();
        Date start = live.getStartDate();
        Date end = live.getEndDate();
        // The start counts as on air and the end as off air: at the exact end instant it is off.
        // With neither bound it is always on.
        return (start == null || !now.before(start)) && (end == null || now.before(end));
    }
}
