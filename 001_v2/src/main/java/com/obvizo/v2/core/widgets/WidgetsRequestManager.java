/*
 * Sends content requests for widgets through DataManager, either one request per widget or one
 * aggregated request per section. The aggregated request joins the section's root request string
 * with a map from each widget id to that widget's own request string. The single instance is
 * created lazily.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the content data for widgets, alone or aggregated
 */
public class WidgetsRequestManager {

    private static WidgetsRequestManager instance;

    private WidgetsRequestManager() {
    }

    /**
     * Synchronized so that two threads calling this at the same moment cannot each create their
     * own instance.
     */
    public static synchronized WidgetsRequestManager getInstance() {
        if (instance == null) {
            instance = new WidgetsRequestManager();
        }
        return instance;
    }

    public void retrieveContentDataFromUrl(String requestUrl, IDataManager.ItemsListener listener, String parentSectionWidgetId, boolean shouldFetchFromCache, boolean useGeoloc) {
        // The listener is handed straight to DataManager. shouldFetchFromCache and useGeoloc come
        // from the caller, while every other argument is the same for all single-widget requests.
        DataManager.instance().getItems(listener, requestUrl, parentSectionWidgetId, -1, "", shouldFetchFromCache, false, true, false, useGeoloc);
    }

    public void retrieveAggregatedContentData(String sectionId, List<WidgetLoaderContent> aggregatedLoaderList, IDataManager.ItemsAggregatListener listener,  boolean aggregatedParsedData) {
        // With no aggregated loaders, no request is sent and the listener gets no callback at all.
        if (aggregatedLoaderList.isEmpty()) {
            return;
        }
        GBContentSource rootContentSource = Settings.getGbsettingsSectionsContentsourceObject(sectionId);
        DataManager.instance().getAggregatedItems(listener, rootContentSource.getRequestString(), this.getMapParamsForAggregateRequest(aggregatedLoaderList), aggregatedParsedData, true, true);
    }

    private Map<String, String> getMapParamsForAggregateRequest(List<WidgetLoaderContent> aggregatedLoaderList) {

        Map<String, String> paramsMap = new HashMap<String, String>();

        for (WidgetLoaderContent widgetLoader : aggregatedLoaderList) {
            String widgetParams = widgetLoader.getContentSource().getRequestString();
            // A widget whose request string fails this check is left out of the map and so is not
            // part of the aggregated request. Widgets with the same id keep only the last one's
            // string.
            if (Utils.isStringValid(widgetParams)) {
                paramsMap.put(widgetLoader.mWidgetId, widgetParams);
            }
        }

        return paramsMap;
    }
}
