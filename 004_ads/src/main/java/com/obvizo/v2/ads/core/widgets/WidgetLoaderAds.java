package com.obvizo.v2.ads.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsHandler;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;

/**
 * Home widget that shows a single ad view, reloading it on each build unless an app-open ad is
 * pending or ads are turned off.
 */
public abstract class WidgetLoaderAds extends WidgetLoader implements AdsHandlerListener, LifecycleObserver {
	
	private static final String TAG = WidgetLoaderAds.class.getSimpleName();
	protected AbstractAdHandler adHandler;
	protected int mWidgetAdsFormat;
	protected String handlerFormatString;
	private boolean shouldLoadAd = true;
	private boolean firstTime = true;
 
	public WidgetLoaderAds(Context context, String widgetId, WidgetLoaderListener widgetListener) {
		super(context, widgetId, widgetListener);

		mWidgetAdsFormat = WidgetsSettings.getGbsettingsWidgetsCampainAndroidFormat(widgetId);

		// Format 2 maps to the rectangle placement; 1 and any other value fall back to the banner
		// placement.
		switch (mWidgetAdsFormat) {
			case 1:
				handlerFormatString = "homeBanner";
				break;
			case 2:
				handlerFormatString = "homeRectangle";
				break;
			default:
				handlerFormatString = "homeBanner";
				break;
		}
		((LifecycleOwner) Utils.getActivityFromContext(context)).getLifecycle().addObserver(this);

	// When the app returns to the foreground with an app-open ad available, the next widget build
	// skips loading so the two ads are not shown together.
	GBApplication.getDidAppEnterForeground().observe((LifecycleOwner) Utils.getActivityFromContext(context), new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean appEnteredForeground) {
			if (appEnteredForeground) {
				if (AdsAppOpenManager.INSTANCE.checkOpenAdAvailability()) {
					shouldLoadAd = false;
				}
			}
		}
	});
	}

	/**
	 * Rearms loading once the activity stops, so a suppression lasts only for the current
	 * foreground session.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop(){
		shouldLoadAd = true;
	}

	@Override
	public void buildGBWidgetItems() {
			// The first successful build requests content; later builds ask the handler to refresh
			// instead of requesting again.
			if(shouldLoadAd && ((IAdsModuleInterface) ((AbsBaseModuleManager) AdsModuleManager.getInstance()).getBridgeImplementation()).getAppOpenAdManagerInstance().shouldDisplayHomeAds() && !GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser()){
				if (!firstTime)
					refreshAds(adHandler);
				else{
				firstTime = false;
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// The request runs only when a handler is set and the context is an
						// Activity; otherwise nothing is loaded, yet firstTime is still cleared.
						if ((adHandler != null) && (mContext instanceof Activity)) {
							((IAdsHandler)adHandler).getWidgetAdContent((Activity) mContext, handlerFormatString);
						}
						return null;
					}

				}.execute();}}else {
				// When ads must not load, the handler is stopped and the widget emptied on the UI
				// thread so no stale ad stays on screen.
				adHandler.stop();
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWidgetItems.clear();;
						notifyDataRefreshed();
					}
				});
			}
	}

	protected void refreshAds(final AbstractAdHandler handler) {
		if ((handler != null) && (mContext instanceof Activity)) {
			new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					handler.refreshAdWidget((Activity) mContext, handlerFormatString);
					return null;
				}

			}.execute();
		}
	}

	@Override
	public void didGetBanner(View adView) {
		// Ads turned off for the parent section discard the incoming view without changing the
		// items already shown.
		if ((!Settings.getGbsettingsSectionsAdsDisabled(mParentSectionWidgetId))){
			if (adView != null) {
				// Replaces the list so the widget always holds exactly one ad item.
				mWidgetItems.clear();
				GBLog.d(TAG, "didGetBanner");
				mWidgetItems
						.add(new GBWidgetAds.Builder(mWidgetId, 75)
								.setAdView(adView)
								.setId(mWidgetId + "_AD")
								.setParentWidgetSectionId(mParentSectionWidgetId)
								.build());

				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyDataRefreshed();
					}
				});
			} else {
				GBLog.i(TAG, "Didn't get ad view");
			}
		}
	}

	@Override
	public void didFailGetBanner() {
		GBLog.d(TAG, "didFailGetBanner");
	}

	@Override
	public void didGetSplash(View splashView, boolean success, boolean hasError, AbstractAdHandler handler) {
		//unused
	}

	@Override
	public void didFailGetSplash() {
		//unused
	}

	@Override
	public void didGetNativeAd(GBNativeAd pAd) {
	}

	@Override
	public void didClosed() {
	}

	protected boolean applyTopBorderToHeader() {
		return false;
	}

}
