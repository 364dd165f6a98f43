/*
 * Routes the core's ads requests to whichever ad modules are active. createAdHandler picks by the
 * ad item's class. AdMob and DFP items go to the AdMob module, Facebook items go to the Facebook
 * module, and internal campaigns get an InternalAdHandler made here. A missing module or an
 * unknown item gives null. The app-open manager is set up lazily, once, the first time the
 * strategy holds an AdMob item.
 */
package com.obvizo.v2.ads.module;

import android.app.Activity;

import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdHandler;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.ads.module.ads.facebook.Interfaces.IFacebookAdModuleInterface;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager;

/**
 * The ads module's bridge, found by AdsModuleManager: hands the core the app-open ad manager, the
 * TCF v2 popup, the home ads widget, the native ads and their indicators, and a handler per ad item from the AdMob and
 * Facebook modules (its own for an internal campaign). Created once; it starts the Facebook mediation when that module is active.
 */
public class GBAdsModuleBridge implements IAdsModuleInterface {

    /**
     * True once AdsAppOpenManager has been set up. It stays false while the strategy has no
     * AdmobAdItem, so later calls try again.
     */
    private boolean mAppOpenManagerReady;

    public GBAdsModuleBridge() {
        // The mediation start is asked of the AdMob module, and only when that module is active.
        if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
            GBAdmobModuleManager.getInstance().getBridgeImplementation().initializeFacebookMediation();
        }
    }

    /** The app-open ad manager, set up the first time from the strategy's AdMob entry when it has one. */
    @Override
    public synchronized IAppOpenAdManager getAppOpenAdManagerInstance() {
        // The instanceof check lets only an AdmobAdItem through. With none, the manager is
        // returned without initManager being called. The method is synchronized so two threads
        // cannot both run initManager.
        if (!mAppOpenManagerReady && AdsStrategy.getInstance().getAditemByIdentifier(SettingsConstants.AdType.ADMOB.toString()) instanceof AdmobAdItem) {
            AdsAppOpenManager.INSTANCE.initManager();
            mAppOpenManagerReady = true;
        }
        return AdsAppOpenManager.INSTANCE;
    }

    @Override
    public IWidgetsFactoryModule getAdsWidgetsModule() {
        // Returns a new factory on each call; the TCF popup manager below works the same way.
        return new GBAdsWidgetFactoryModule();
    }

    @Override
    public ITcfv2PopupManager getTcfv2PopupManager() {
        return new Tcfv2ModuleManager();
    }

    @Override
    public INativeAdsIndicatorsFactory<?> getNativeAdsIndicatorsFactory() {
        IFacebookAdModuleInterface facebook = facebookModule();
        // Returns null when the Facebook module is not active.
        return facebook == null ? null : facebook.getNativeAdsIndicatorsFactory();
    }

    @Override
    public IAdsBannerManager createNativeAdsManager(Activity activity, AdsManagerListener listener) {
        IFacebookAdModuleInterface facebook = facebookModule();
        return facebook == null ? null : facebook.createNativeAdsManager(activity, listener);
    }

    @Override
    public AbstractAdHandler createAdHandler(AdItem adItem, AdsHandlerListener listener) {
        if (adItem instanceof AdmobAdItem || adItem instanceof DfpAdItem) {
            if (!GBAdmobModuleManager.getInstance().isModuleActivated()) {
                return null;
            }
            IAdmobModuleInterface admob = GBAdmobModuleManager.getInstance().getBridgeImplementation();
            // DFP is tested before the cast below, since a DfpAdItem is not an AdmobAdItem. The
            // module keeps the last handler it created, so create must run before the matching
            // get.
            if (adItem instanceof DfpAdItem) {
                admob.createAdDfp((DfpAdItem) adItem, listener);
                return admob.getDfpHandler();
            }
            admob.createAdAdmod((AdmobAdItem) adItem, listener);
            return admob.getAdmodHandler();
        }
        if (adItem instanceof FacebookItem) {
            IFacebookAdModuleInterface facebook = facebookModule();
            if (facebook == null) {
                return null;
            }
            facebook.createAd((FacebookItem) adItem, listener);
            return facebook.getAdHandler();
        }
        if (adItem instanceof InternalAdItem) {
            return new InternalAdHandler((InternalAdItem) adItem, listener);
        }
        // Any other item, null included, gets no handler.
        return null;
    }

    private static IFacebookAdModuleInterface facebookModule() {
        // Null stands for an inactive Facebook module, and every Facebook path above then returns
        // null.
        return GBFacebookAdModuleManager.getInstance().isModuleActivated()
                ? GBFacebookAdModuleManager.getInstance().getBridgeImplementation() : null;
    }
}
