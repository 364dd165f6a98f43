package com.obvizo.v2.core.data.stats;

import android.app.Activity;
import android.content.SharedPreferences;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The app's audience tracking: a session runs from startTracking to stopTracking (the screens stop
 * it when the last of them stops), and page views and events are tracked in it. This program has no
 * stats server: each hit is written to the log. An item's view counts once per session.
 *
 * <p>The external stats modules (startTrackingExternStats, stopTrackingExternStats) go through the
 * external stats module manager, which is not in this program yet: those calls are only logged.
 */
public class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();
    private static final String KEY_DEVICE_UDID = "udid";

    private static StatsManager sInstance;

    private boolean mIsTracking;
    /** The items whose view was counted in this session, as "sectionId/itemId". */
    private final Set<String> mCountedItems = new HashSet<>();

    /**
     * Synchronized so two threads asking first cannot make two instances.
     */
    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    /** This install's id, made once and kept in the stats preferences. */
    public static synchronized String getDeviceUdid() {
        // The preferences file name carries the sandbox prefix, so each sandbox keeps its own id.
        SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Activity.MODE_PRIVATE);
        String udid = preferences.getString(KEY_DEVICE_UDID, null);
        // Only the first call makes an id; later calls read it back. The method is synchronized,
        // so two concurrent first calls cannot store two ids.
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_UDID, udid).apply();
        }
        return udid;
    }

    public boolean getIfStatManagerIsTracking() {
        return mIsTracking;
    }

    public void startTracking() {
        mIsTracking = true;
        // Clearing here is what makes an item count once per session rather than once per app run.
        mCountedItems.clear();
        GBLog.d(TAG, "session started");
    }

    public void stopTracking() {
        // Stopping keeps the counted items; only the next start clears them.
        mIsTracking = false;
        GBLog.d(TAG, "session stopped");
    }

    public void startTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "external stats started for " + activity.getClass().getSimpleName());
    }

    public void stopTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "external stats stopped for " + activity.getClass().getSimpleName());
    }

    public void trackPageView(String page) {
        hit("page view: " + page);
    }

    public void trackPageView(String page, String title) {
        hit("page view: " + page + " / " + title);
    }

    public void trackPageViewForSectionId(String sectionId) {
        trackPageView(Settings.getGbsettingsSectionsTitle(sectionId));
    }

    public void trackEvent(String category, String action, String label) {
        hit("event: " + category + " / " + action + " / " + label);
    }

    public void trackItemFavorite(GBItem item, String sectionId, String thumbnail) {
        hit("favorite: item " + item.getId() + " of section " + sectionId + " (" + thumbnail + ")");
    }

    /** Counts the item's view, unless it was counted already in this session. */
    public void checkListAndAddItemForStats(GBItem item, String thumbnail, String sectionId) {
        // add returns false for a key already present, so a repeated view logs nothing. The key
        // joins section and item ids, so one item shown in two sections counts once in each.
        if (mCountedItems.add(sectionId + "/" + item.getId())) {
            hit("item view: item " + item.getId() + " of section " + sectionId + " (" + thumbnail + ")");
        }
    }

    private void hit(String what) {
        // Hits outside a session are still written, only marked.
        GBLog.d(TAG, (mIsTracking ? "" : "(no session) ") + what);
    }
}
