/*
 * Takes the first Facebook entry from the app's ad strategy list and loads native ads for it
 * through the Facebook ad module's bridge. The constructor finds that entry and starts the first
 * load on a background task. getBanner asks the bridge to create a handler for the item and then
 * requests a banner from it. Loaded ads reach the AdsManagerListener on the UI thread. A failure
 * clears currentHandler and retries the same entry until retryCount reaches MAX_RETRY.
 */
package com.obvizo.v2.ad.facebook.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.ads.module.ads.facebook.Interfaces.IFacebookAdModuleInterface;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsHandler;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdsManager implements AdsHandlerListener, IAdsBannerManager {
    private static final String TAG = FacebookNativeAdsManager.class.getSimpleName();
    /**
     * Compared with the pre-incremented retryCount in didFailGetBanner. With 3, a failed first
     * load is followed by at most two retries.
     */
    public static int MAX_RETRY = 3;
    private ArrayList<AdItem> adItemsList = null;
    /**
     * Position of the first FACEBOOK entry in adItemsList, or -1 when there is none.
     */
    private int mAdIndexOnList = -1;
    /**
     * Set on each successful module lookup in getBanner and cleared on failure. refreshBanner does
     * work only while it is non-null.
     */
    private AbstractAdHandler currentHandler = null;
    private AdsManagerListener mListener;
    private Activity mActivity;

    public FacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {
        super();

        final List<String> devicesHashed = new ArrayList<>();

        devicesHashed.add("00000000-0000-0000-0000-000000000001");
        devicesHashed.add("00000000-0000-0000-0000-000000000002");
        devicesHashed.add("00000000-0000-0000-0000-000000000003");
        // Registers these hashed device ids with the Audience Network SDK as test devices.
        AdSettings.addTestDevices(devicesHashed);


        mActivity = activity;
        mListener = listener;

        adItemsList = AdsStrategy.getInstance().getStrategyAdItems();
        // Without a strategy list the index stays -1 and no load is started.
        if (adItemsList == null) {
            return;
        }

        for (int i = 0; i < adItemsList.size(); i++) {
            if (adItemsList.get(i) != null && adItemsList.get(i).getType() == SettingsConstants.AdType.FACEBOOK) {
                mAdIndexOnList = i;
                break;
            }
        }

        if (mAdIndexOnList != -1 && mAdIndexOnList != adItemsList.size()) {
            AsyncTask<Void, Void, View> asyncTask = new AsyncTask<Void, Void, View>() {
                @Override
                protected View doInBackground(Void... params) {
                    // Starts the first load off the calling thread. Results arrive later through
                    // didGetNativeAd or didFailGetBanner.
                    initBanner();
                    return null;
                }

            };
            asyncTask.execute();
        }
    }

    private void initBanner() {
        GBLog.v(TAG, "Initializing Banner");

        if (adItemsList == null || adItemsList.size() == 0)
            return;

        if (mAdIndexOnList != -1 && mAdIndexOnList != adItemsList.size())
            getBanner(mAdIndexOnList);
    }

    private void getBanner(int index) {
        IFacebookAdModuleInterface bridge;

        // Bounds-checked lookup. An index past the end, or an entry that is not FACEBOOK, ends the
        // attempt with no callback at all.
        AdItem adItemToDisplay = getAdItemToDisplay(index);
        if (adItemToDisplay == null || adItemToDisplay.getType() != SettingsConstants.AdType.FACEBOOK)
            return;

        // Nothing is requested unless the Facebook module is activated, and in that case
        // currentHandler keeps its previous value.
        if (((AbsBaseModuleManager) GBFacebookAdModuleManager.getInstance()).isModuleActivated()) {
            bridge = (IFacebookAdModuleInterface) ((AbsBaseModuleManager) GBFacebookAdModuleManager.getInstance()).getBridgeImplementation();
            // This manager is passed as the listener argument. The returned handler is stored
            // before the banner request so that refreshBanner can reuse it.
            bridge.createAd((FacebookItem) (Object) adItemToDisplay, this);
            currentHandler = bridge.getAdHandler();
            GBLog.i(TAG, "getting Facebook banner");
            ((IAdsHandler) bridge.getAdHandler()).getBanner(mActivity);
        }
    }


    private AdItem getAdItemToDisplay(int index) {
        if (index < adItemsList.size()) {
            return adItemsList.get(index);
        }
        return null;
    }

    public void refreshBanner(Activity pActivity) {
        // The new activity is stored first, so the refresh and later UI-thread callbacks use it.
        mActivity = pActivity;
        if (currentHandler != null) {
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Checked again inside the task because didFailGetBanner may clear the field
                    // between scheduling and running.
                    if (currentHandler != null)
                        currentHandler.refreshAdViewBanner(mActivity);
                    return null;
                }

            };

            asyncTask.execute();
        }
    }

    public void stopBanner() {

    }

    public void stopAutoRefresh() {

    }

    public void didClosed() {

    }

    public void didGetSplash(View originalView, boolean pIsBanner, boolean pShouldOpenUrlinExternalBrowser, AbstractAdHandler pAdHandler) {

    }

    @Override
    public void didFailGetSplash() {

    }

    public void didGetBanner(View pBanner) {

    }

    @Override
    public void didGetNativeAd(final GBNativeAd ad) {
        GBLog.d(TAG, "didGetBanner");
        if (mListener != null) {
            // The listener always runs on the stored activity's UI thread, whichever thread the
            // handler called from.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdExists(ad);
                }
            });
        }
    }


    int retryCount = 0;

    /**
     * Retries the same ad item, up to MAX_RETRY attempts
     */
    @Override
    public void didFailGetBanner() {
        currentHandler = null; //Also used as a flag by refreshBanner

        // Failures one and two (retryCount 1 and 2) retry. The third reaches 3, is not below
        // MAX_RETRY, and resets the count to 0 without another attempt.
        if (++retryCount < MAX_RETRY) {
            GBLog.d(TAG, "didFailGetBanner");
            // The bound comes from a fresh read of the strategy list, not from adItemsList.
            if (mAdIndexOnList < AdsStrategy.getInstance().getStrategyAdItems().size()) {

                // Off the main thread the retry runs directly. On the main thread it moves to a
                // background task.
                if (Looper.myLooper() != Looper.getMainLooper())
                    getBanner(mAdIndexOnList);
                else {
                    new AsyncTask<Void, Void, View>() {
                        @Override
                        protected View doInBackground(Void... params) {
                            getBanner(mAdIndexOnList);
                            return null;
                        }
                    }.execute();
                }

            }
        } else {
            retryCount = 0;
        }
    }
}
