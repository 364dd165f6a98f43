/*
 * Shows an internal campaign's images as ads. Each request for a placement picks the next image in
 * turn, builds a fresh ImageView on the UI thread and loads the image into it. The listener is
 * told only when that view is still the latest one. The field mAdView holds the latest view, and
 * stop() clears it, which is how an older load is cut off. Splash, app-open and auto-refresh calls
 * report a failure, return null or false, or do nothing.
 */
package com.obvizo.v2.ads.core.providers.internal;

import android.app.Activity;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.ImageFileListener;
import com.obvizo.v2.core.data.images.models.GBImageResponse;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import java.util.List;

/**
 * The ads of an internal campaign: for the placement asked (banner, home banner, home rectangle),
 * the image of the campaign's next entry, told to the listener once loaded. A tap opens the entry's
 * link in the device's browser, or else its internal URL in the app. A placement without entries
 * fails. No splash and no app-open ad.
 */
public class InternalAdHandler extends AbsAdUserActionHandler {

    private final InternalAdItem mItem;
    /**
     * Requests served so far, shared by every placement: the image shown is at this count modulo
     * the placement's number of images.
     */
    private int mServed;
    private ImageView mAdView;

    public InternalAdHandler(InternalAdItem item, AdsHandlerListener listener) {
        super(listener);
        mItem = item;
    }

    /** Loads the next entry's image in a new view on the UI thread; callers reach this from background tasks. */
    private void loadAdView(final Activity activity, final List<String> images, final List<String> links, final List<String> internalUrls) {
        activity.runOnUiThread(() -> {
            // Clearing mAdView first means a load still running for an older view finds itself
            // replaced and stays silent.
            stop();
            if (images == null || images.isEmpty()) {
                // An empty or missing image list fails at once, before the counter moves.
                mListener.didFailGetBanner();
                return;
            }
            // Round robin: with three images and mServed at 4, index is 1 and mServed becomes 5,
            // so the next call of any placement shows image 2.
            final int index = mServed++ % images.size();
            final ImageView adView = new ImageView(activity);
            mAdView = adView;
            // The click reads links and internal URLs at the same index as the image, so those
            // lists must stay in step with images. A valid link wins over the internal URL.
            adView.setOnClickListener(v -> {
                if (Utils.isStringValid(links.get(index))) {
                    IntentUtils.startDefaultBrowser(activity, links.get(index), null);
                } else {
                    GBLinksManager.instance().processLink(activity, internalUrls.get(index), null);
                }
            });
            GBImageLoader.Companion.init().url(DataManager.instance().getItemsAbsoluteUrl(images.get(index))).displayInto(adView)
                    .listener(new ImageFileListener() {
                        @Override
                        public void onImageFileLoadStarted() {
                        }

                        @Override
                        public void onImageFileLoadSuccess(GBImageResponse response) {
                            // A view replaced by a newer request is not delivered.
                            if (adView == mAdView) {
                                mListener.didGetBanner(adView);
                            }
                        }

                        @Override
                        public void onImageFileLoadFailed(GBImageResponse response) {
                            if (adView == mAdView) {
                                mListener.didFailGetBanner();
                            }
                        }
                    }).loadImage();
        });
    }

    @Override
    public void getSplash(Activity activity) {
        mListener.didFailGetSplash();
    }

    @Override
    public void getBanner(Activity activity) {
        loadAdView(activity, mItem.getBannerImageUrl(), mItem.getBannerLinkUrl(), mItem.getBannerInternalUrl());
    }

    @Override
    public void refreshAdViewBanner(Activity activity) {
        // Reloads through getBanner, so each refresh moves on to the next image.
        getBanner(activity);
    }

    @Override
    public void getWidgetAdContent(Activity activity, String zone) {
        // Any other zone, null included, gets the home banner lists.
        if ("homeRectangle".equals(zone)) {
            loadAdView(activity, mItem.getHomeRectangleImageUrl(), mItem.getHomeRectangleLinkUrl(), mItem.getHomeRectangleInternalUrl());
        } else {
            loadAdView(activity, mItem.getHomeBannerImageUrl(), mItem.getHomeBannerLinkUrl(), mItem.getHomeBannerInternalUrl());
        }
    }

    @Override
    public void refreshAdWidget(Activity activity, String zone) {
        getWidgetAdContent(activity, zone);
    }

    @Override
    public void stop() {
        mAdView = null;
    }

    @Override
    public void stopAutoRefresh() {
    }

    /**
     * There is no app-open ad here: the state is null and the open-ad calls do nothing.
     */
    @Override
    public LiveData<OpenAdState> getOpenAdState() {
        return null;
    }

    @Override
    public void fetchOpenAd(boolean shouldShow) {
    }

    @Override
    public void showOpenAd() {
    }

    @Override
    public void setOpenAdShownAtLaunch(boolean isShown) {
    }

    @Override
    public boolean getOpenAdShownAtLaunch() {
        return false;
    }
}
