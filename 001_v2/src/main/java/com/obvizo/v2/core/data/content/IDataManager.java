package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;
import java.util.Map;

/**
 * What {@link DataManager} hands back, and the listeners it hands it to. Every listener is called on
 * the main thread.
 */
public interface IDataManager {

    /** The items of one feed request. */
    class ItemsContainer<T extends GBItem> {
        public final List<T> items;
        /** The request was for a further page of a list already shown. */
        public final boolean isLoadMore;
        /** The request of the next page; null on the last page. */
        public final String nextPage;

        /**
         * Holds the list it is given, not a copy, so later changes to that list show here.
         */
        public ItemsContainer(List<T> items, boolean isLoadMore, String nextPage) {
            this.items = items;
            this.isLoadMore = isLoadMore;
            this.nextPage = nextPage;
        }
    }

    /** The items of an aggregated request, split back per widget id. */
    class ItemsAggregatedContainer {
        public final Map<String, List<GBItem>> itemsByIdMap;

        /**
         * Holds the map it is given, not a copy.
         */
        public ItemsAggregatedContainer(Map<String, List<GBItem>> itemsByIdMap) {
            this.itemsByIdMap = itemsByIdMap;
        }
    }

    /** One page of the user's received pushes. */
    class PushsContainer {
        public final List<GBPush> pushs;
        public final boolean isLoadMore;
        /** The number of the next page; -1 on the last page. */
        public final int nextPage;

        /**
         * Unlike ItemsContainer, the next page is a number here, and -1 rather than null marks the
         * last page.
         */
        public PushsContainer(List<GBPush> pushs, boolean isLoadMore, int nextPage) {
            this.pushs = pushs;
            this.isLoadMore = isLoadMore;
            this.nextPage = nextPage;
        }
    }

    interface ItemsListener {
        /**
         * The container's item type is unchecked here, so the listener gets GBItem-typed items
         * whatever the request asked for.
         */
        void itemsRetrieved(ItemsContainer container);

        void itemsNotRetrieved();
    }

    interface ItemsAggregatListener {
        void itemsRetrieved(ItemsAggregatedContainer container);

        void itemsNotRetrieved();
    }

    interface PushsListener {
        void pushsRetrieved(PushsContainer container);

        void pushsNotRetrieved();
    }

    interface PushSettingsCallback {
        /** The push switches, by category. */
        void onSettingsLoaded(Map<String, List<GBPushSetting>> settings);

        void onSucess();

        void onError(String message);
    }

    interface ImageListener {
        /** The image of this id is in the file at this path. */
        void imageRetrieved(String id, String filePath);
    }
}
