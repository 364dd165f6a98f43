package com.obvizo.v2.core.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;

import java.util.List;

/**
 * Holds a screen's banner ad: the first ad source of the ads strategy that gives a banner (the
 * next ones are tried in turn), through the ads module. Hidden while there is none, where the
 * section's ads are off, or where the ads module is missing. It sits above the bottom insets of
 * its screen ({@link #setInsetId(String)}) plus a margin ({@link #setAdBottomMargin(int)}).
 */
public class GBAdBannerContainerView extends FrameLayout implements AdsHandlerListener {

    private static final String TAG = "GBAdBannerContainerView";

    private String mInsetId;
    private int mAdBottomMargin;
    private List<AdItem> mAdItems;
    private int mAdItemIndex;
    private AbstractAdHandler mHandler;

    public GBAdBannerContainerView(Context context) {
        super(context);
        // Hidden until a banner arrives.
        setVisibility(GONE);
    }

    public GBAdBannerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public GBAdBannerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    /** The id of the screen's insets (InsetsManager) the banner stays above. */
    public void setInsetId(String insetId) {
        mInsetId = insetId;
        // This only takes effect once the view has margin layout params. didGetBanner applies it
        // again when a banner shows.
        applyBottomMargin();
    }

    /** The space under the banner, in pixels, above the insets. */
    public void setAdBottomMargin(int margin) {
        mAdBottomMargin = margin;
        applyBottomMargin();
    }

    /** Requests the banner of the section, unless its ads are off or there is no ads module. */
    public void initializeAdBanner(String sectionId) {
        // Any running request is stopped first, so calling this twice never leaves two sources
        // loading into this view.
        stopBanner();
        IAdsModuleInterface bridge = AdsModuleManager.getInstance().getBridgeImplementation();
        if (Settings.getGbsettingsSectionsAdsDisabled(sectionId) || bridge == null) {
            return;
        }
        mAdItems = AdsStrategy.getInstance().getStrategyAdItems();
        // -1 so that the pre-increment in requestNextSource starts at index 0.
        mAdItemIndex = -1;
        requestNextSource(bridge);
    }

    /** Shows the section's banner, reloaded, when showBanner; else hides it. */
    public void refreshAdBanner(String sectionId, boolean showBanner) {
        Activity activity = Utils.getActivityFromContext(getContext());
        if (!showBanner) {
            stopBanner();
        } else if (mHandler != null && activity != null) {
            mHandler.refreshAdViewBanner(activity);
        } else {
            initializeAdBanner(sectionId);
        }
    }

    private void requestNextSource(IAdsModuleInterface bridge) {
        Activity activity = Utils.getActivityFromContext(getContext());
        // Cleared first: if there is no activity, or no source gives a handler, mHandler stays
        // null and late callbacks are ignored.
        mHandler = null;
        // Sources whose handler is null are skipped. The index stays on the source last tried, so
        // a failure moves on to the next one.
        while (activity != null && mAdItems != null && ++mAdItemIndex < mAdItems.size()) {
            mHandler = bridge.createAdHandler(mAdItems.get(mAdItemIndex), this);
            if (mHandler != null) {
                mHandler.getBanner(activity);
                return;
            }
        }
    }

    private void stopBanner() {
        if (mHandler != null) {
            mHandler.stop();
            mHandler = null;
        }
        // With the list cleared, no further source is tried after a stop.
        mAdItems = null;
        removeAllViews();
        setVisibility(GONE);
    }

    private void applyBottomMargin() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).bottomMargin = mAdBottomMargin + InsetsManager.INSTANCE.getInsetValue(mInsetId);
            // Setting the params again is what makes the new margin take effect in layout.
            setLayoutParams(params);
        }
    }

    @Override
    public void didGetBanner(final View banner) {
        // Posted so the view changes run on the UI thread whichever thread calls back. A banner
        // that arrives after stopBanner finds mHandler null and is dropped.
        post(() -> {
            if (banner == null || mHandler == null) {
                return;
            }
            // A view can have only one parent. addView throws if the banner is still held
            // elsewhere.
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            setVisibility(VISIBLE);
            applyBottomMargin();
        });
    }

    @Override
    public void didFailGetBanner() {
        post(() -> {
            GBLog.d(TAG, "No banner from ad source " + mAdItemIndex);
            IAdsModuleInterface bridge = AdsModuleManager.getInstance().getBridgeImplementation();
            // Tries the next source only while a request is live. After stopBanner, mHandler is
            // null and nothing more is tried.
            if (mHandler != null && bridge != null) {
                requestNextSource(bridge);
            }
        });
    }

    @Override
    public void didClosed() {
    }

    @Override
    public void didGetNativeAd(GBNativeAd ad) {
    }

    @Override
    public void didGetSplash(View splashView, boolean isDisplayed, boolean splashTimeoutEnded, AbstractAdHandler handler) {
    }

    @Override
    public void didFailGetSplash() {
    }
}
