/*
 * Creates and keeps the AdMob and DFP ad handlers for the ads module and returns them on request.
 * Each create call replaces the earlier handler of that kind, and each getter returns null until
 * its create method has run. initializeFacebookMediation does work only when the Facebook
 * mediation module is activated. It then starts the Mobile Ads SDK, logs each adapter's state, and
 * starts the Facebook Audience Network through that module's bridge.
 */
package com.obvizo.v2.ad.admob.module;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ad.admob.core.AdmobHandler;
import com.obvizo.v2.ad.admob.core.DfpHandler;
import com.obvizo.v2.ad.admob.module.facebookmediation.GBFacebookMediationModuleManager;
import com.obvizo.v2.ad.admob.module.facebookmediation.interfaces.IFacebookMediationModuleInterface;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class GBAdmobModuleBridge implements IAdmobModuleInterface {

	/**
	 * Latest handler built by createAdAdmod; shared with callers through getAdmodHandler.
	 */
	private AdmobHandler admobHandler;
	/**
	 * Latest handler built by createAdDfp; null until that method runs.
	 */
	private DfpHandler dfpHandler;
	
	public GBAdmobModuleBridge() {
	}
	
	@Override
	public void createAdAdmod(final AdmobAdItem adItem, AdsHandlerListener adsHandlerListener) {
		admobHandler = new AdmobHandler(adItem, adsHandlerListener);
	}
	
	@Override
	public void createAdDfp(final DfpAdItem adItem, AdsHandlerListener adsHandlerListener) {
		dfpHandler = new DfpHandler(adItem, adsHandlerListener);
	}

	@Override
	public AbsAdUserActionHandler getAdmodHandler() {
		return admobHandler;
	}

	@Override
	public DfpHandler getDfpHandler() {
		return dfpHandler;
	}

	public void initializeFacebookMediation() {
		AbsBaseModuleManager module = GBFacebookMediationModuleManager.INSTANCE;
		if (module.isModuleActivated()) {

			// Adapter statuses arrive later in this callback, and the Audience Network call below
			// runs right after initialize returns without waiting for it.
			MobileAds.initialize(GBApplication.getAppContext(), new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(final InitializationStatus initializationStatus) {
					Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
					for (String adapterClass : statusMap.keySet()) {
						AdapterStatus status = statusMap.get(adapterClass);
						GBLog.d("GBAdmobModuleBridge", String.format("Adapter name: %s, Init state: %s, Latency: %d", adapterClass,
								status.getInitializationState(), status.getLatency()));
					}
				}
			});

			((IFacebookMediationModuleInterface) module.getBridgeImplementation()).initializeFacebookAudienceNetwork();
		}
	}

}
