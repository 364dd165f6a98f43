package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manage Widgets loading
 */
public class WidgetsManager implements WidgetLoader.WidgetLoaderListener, IDataManager.ItemsAggregatListener {

    private final String mSectionId;
    private Context mContext;
    /**
     * Listeners are held weakly so that registering an adapter does not keep it alive; cleared
     * references are skipped when notifying.
     */
    private List<WeakReference<WidgetManagerListener>> mListenerRefList = new ArrayList<WeakReference<WidgetManagerListener>>();
    private boolean mShouldCleanListFirst;

    private Map<String, WidgetLoader> mWidgetLoaders = new HashMap<>();
    private List<WidgetLoaderContent> mAggregatedWidgetLoaders = new ArrayList<>();

    private List<String> mListWidgetIds;

    public WidgetsManager(Context context, String sectionId) {
        mSectionId = sectionId;
        mContext = context;
        mShouldCleanListFirst = true;
        mListWidgetIds = new ArrayList<>();
    }

    /**
     * Create widgetloaderobjects, based on the widget ids and call the build and refresh function,
     * also create the aggregate widgetloader list
     */
    public void loadWidgets() {
        // The widget order from the settings is kept in mListWidgetIds and later used as each
        // item's rank. An empty or null array leaves the previous list in place.
        String[] listWidgetIds = Settings.getGbsettingsSectionsWidgettargets(mSectionId);
        //If not empty populate the mList with the array coming from Settings
        if (listWidgetIds != null && listWidgetIds.length > 0) {
            mListWidgetIds = Arrays.asList(listWidgetIds);
        }

        boolean isTransparent = NavbarUtils.isNavbarTransparent(mSectionId);

        if (listWidgetIds != null && listWidgetIds.length > 0) {
            boolean first = true;
            for (String id : listWidgetIds) {
                final WidgetLoader widgetLoader = WidgetsFactory.createWidgetLoader(mContext, id, this);
                // Ids with no loader, or flagged as not valid, are skipped. They do not consume
                // the "first" flag.
                if (widgetLoader == null || WidgetsSettings.getGbsettingsWidgetsNotvalid(id)){
                    continue;
                }
                if (first) {
                    // Only the first loaded widget receives the first-widget flag, and it is given
                    // the navbar transparency value rather than true.
                    widgetLoader.setIsFirstWidget(isTransparent);
                    first = false;
                }
                widgetLoader.setIsNavbarTransparent(isTransparent);

                mWidgetLoaders.put(id,widgetLoader);
            }
            // The first load clears the listeners' lists and also aggregates pre-parsed requests.
            startLoadWidgets(true, true);

        }
    }

    public void refreshWidgets()
    {
        // A refresh neither forces a clear nor aggregates pre-parsed requests.
        startLoadWidgets(false, false);
    }

    /**
     * Starts loading widgets independently/by aggregations and applies cards if they exist
     * @param shouldClean - True if we want to clear the adapter list and backup list before loading widgets
     * @param aggregatePreParsedReq - True if we want to aggregate pre parsed requests, like cards request
     */

    private void startLoadWidgets(boolean shouldClean, boolean aggregatePreParsedReq)
    {
        // The aggregated list is rebuilt on every load, so a loader that became standalone is not
        // requested twice.
        mAggregatedWidgetLoaders.clear();

        if (shouldClean)
        {
            // If we want to clear before loading
            mShouldCleanListFirst = shouldClean;
        }

        if (mAggregatedWidgetLoaders.isEmpty()) {

            // Aggregation only happens when the section itself has a content URL. Otherwise every
            // loader builds its items on its own.
            boolean sectionIsForContent = Utils.isStringNonNull(Settings.getGbsettingsSectionsContentsourceObject(mSectionId).getUrl());

            for (WidgetLoader widgetLoader : mWidgetLoaders.values()) {
                if (sectionIsForContent && widgetLoader instanceof WidgetLoaderContent && !widgetLoader.isStandalone()) {
                    mAggregatedWidgetLoaders.add((WidgetLoaderContent) widgetLoader);
                } else {
                    widgetLoader.buildGBWidgetItems();
                }
            }
        }

        // This returns immediately when no loader was aggregated.
        WidgetsRequestManager.getInstance().retrieveAggregatedContentData(mSectionId, mAggregatedWidgetLoaders, this, aggregatePreParsedReq);

        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // The commerce module receives the current clean flag before any result resets it.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceWidgetsModule().startLoadWidgets(mSectionId, mShouldCleanListFirst, aggregatePreParsedReq, mWidgetLoaders);
        }

        if (AdsModuleManager.getInstance().isModuleActivated()) {
            AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().setShouldDisplayHomeAds(true);
        }
    }

    public void refreshAdWidgets() {
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().setShouldDisplayHomeAds(true);

            for (WidgetLoader widgetLoader : mWidgetLoaders.values()) {
                // 11 is the ad widget type
                if(WidgetsSettings.getGbsettingsWidgetsType(widgetLoader.mWidgetId) == 11) {
                widgetLoader.buildGBWidgetItems();
                }
            }
        }
    }

    //region Interface handling the callbacks from WidgetLoader

    /**
     * When the callback of the widget loader are called. This method will be called with the result build from the widget loader
     * @param items list of widget items built by the widget loader
     * @param widgetId the identifier of the current widget
     * @param cleanListFirst true if the list should be cleaned before receving this result
     */
    @Override
    public synchronized void onWidgetItemsBuilt(final List<GBWidgetItem> items, String widgetId, final boolean cleanListFirst) {

        // Rank is the widget's index in the settings order, or -1 if the id is absent. Child
        // position is the index inside this batch.
        if (!items.isEmpty() && !mListWidgetIds.isEmpty()) {
            final int listIndex = mListWidgetIds.indexOf(widgetId);
            for (int i = 0; i < items.size(); i++) {
                GBWidgetItem item = items.get(i);
                item.setWidgetRankPosition(listIndex);
                item.setWidgetGroupChildPosition(i);
            }
        }

        // The pending clean request is applied to the first result that arrives and then dropped,
        // so later widgets append.
        notifyDataSetChanged(items, cleanListFirst || mShouldCleanListFirst);
        mShouldCleanListFirst = false;
    }

    /**
     * When the callback of the widget loader for an not aggregated widget are called. This method will be called and alert the widgets manager
     * the data of the widget loader has not been retrieved
     * @param widgetId the identifier of the current widget
     */
    @Override
    public void onWidgetItemsNotRetrieved(String widgetId) {
        // Check that what listener (adapter to update)
        if (!mListenerRefList.isEmpty()) {
            for (WeakReference<WidgetManagerListener> listenerRef : mListenerRefList) {
                if (listenerRef != null) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onDataRefreshedError();
                    }
                }
            }
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsAggregatedContainer container) {
        Map<String, List<GBItem>> itemsByIdMap = container.itemsByIdMap;
        // An empty aggregated response is ignored without notifying listeners of an error.
        if (itemsByIdMap == null || itemsByIdMap.isEmpty()) {
            return;
        }
        WidgetLoaderContent widgetLoader;
        for (String widgetId : itemsByIdMap.keySet()) {
            WidgetLoader wl = mWidgetLoaders.get(widgetId);
            if (wl != null && wl instanceof WidgetLoaderContent) {
                widgetLoader = (WidgetLoaderContent) wl;
            } else {
                continue;
            }

            List<GBItem> itemsOfWidget = itemsByIdMap.get(widgetId);
            // Widgets with no items in the response are skipped and produce no callback at all.
            if (itemsOfWidget == null || itemsOfWidget.isEmpty()) {
                continue;
            }

            widgetLoader.createGBWidgetItemsFromDataList(itemsOfWidget);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void itemsNotRetrieved() {
        // An aggregated failure has no single widget, so null is passed and every listener gets
        // the error.
        onWidgetItemsNotRetrieved(null);
    }

    //endregion

    public void addListener(WidgetManagerListener listener) {
        if (listener != null) {
            mListenerRefList.add(new WeakReference<>(listener));
        }
    }

    // Notify the registered callback for a data set changed or not depending on the parameter passed
    private void notifyDataSetChanged(List<GBWidgetItem> parsedItems, final boolean dataSetChanged) {
        // Check that what listener (adapter to update)
        if (!mListenerRefList.isEmpty()) {
            for (WeakReference<WidgetManagerListener> listenerRef : mListenerRefList) {
                if (listenerRef != null) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onDataRefreshedSuccess(parsedItems, dataSetChanged);
                    }
                }
            }
        }
    }

    public void cleanWidgetLoaders(){
        if (mWidgetLoaders != null && !mWidgetLoaders.isEmpty()) {
            for (WidgetLoader widgetLoader : mWidgetLoaders.values()) {
                widgetLoader.clean();
            }
        }
    }

    /**
     * Publish parsed items to any responding callback (such as adapters)
     */
    public interface WidgetManagerListener {
        /**
         * Sent to the callback when the all widgets items are builts and ready to be display
         * @param parsedItems the list of GBWidgetItems built by the manager
         * @param dataSetChanged true if the data of the list has been changed and not the content like an append method
         */
        void onDataRefreshedSuccess(List<GBWidgetItem> parsedItems, final boolean dataSetChanged);
        void onDataRefreshedError();
    }
}
