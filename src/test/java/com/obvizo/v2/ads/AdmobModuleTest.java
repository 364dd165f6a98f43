/*
 * Checks the AdMob module's bridge. Its manager must report it activated, and a handler made for
 * an AdMob item must load a banner with visible content. The Facebook mediation must start
 * Audience Network, and each creation of a handler must replace the previous one of its kind.
 * Results records what a handler reports, and TestBackend.idleUntil runs the main looper until the
 * banner arrives.
 */
package com.obvizo.v2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.ad.admob.module.GBAdmobModuleBridge;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 18: the AdMob module's bridge, its handlers per ad item and the Facebook mediation. */
@RunWith(RobolectricTestRunner.class)
public class AdmobModuleTest {

    /** Keeps what a handler tells. */
    static class Results implements AdsHandlerListener {
        /**
         * Every banner reported, in order; the first test reads the first one.
         */
        final List<View> banners = new ArrayList<>();
        int failures;

        @Override public void didClosed() { }
        @Override public void didGetBanner(View banner) { banners.add(banner); }
        @Override public void didFailGetBanner() { failures++; }
        @Override public void didGetNativeAd(GBNativeAd ad) { }
        @Override public void didGetSplash(View v, boolean d, boolean t, AbstractAdHandler h) { }
        @Override public void didFailGetSplash() { }
    }

    /**
     * The one id fills all four arguments, so whichever id the item uses for a request is this
     * one.
     */
    private static AdmobAdItem item(String unitId) {
        return new AdmobAdItem(unitId, unitId, unitId, unitId);
    }

    @Test
    public void anAdmobItemsHandlerLoadsItsBannerAndTheMediationStartsAudienceNetwork() {
        assertTrue(GBAdmobModuleManager.getInstance().isModuleActivated());
        IAdmobModuleInterface bridge = GBAdmobModuleManager.getInstance().getBridgeImplementation();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Results results = new Results();

        bridge.createAdAdmod(item("ca-app-pub-0000000000000000/0000000001"), results);
        bridge.getAdmodHandler().getWidgetAdContent(activity, "homeRectangle");
        // The banner reaches the listener on the main looper; idleUntil gives false after ten
        // seconds without one.
        assertTrue(TestBackend.idleUntil(() -> !results.banners.isEmpty()));

        AdView banner = (AdView) results.banners.get(0);
        activity.setContentView(banner);
        // A visible text shows the banner laid out content, not an empty view.
        assertFalse(Screen.visibleTexts(activity).isEmpty());
        // The homeRectangle placement must give a banner 250 high.
        assertEquals(250, banner.getAdSize().getHeight());

        bridge.initializeFacebookMediation();
        assertTrue(AudienceNetworkAds.isInitialized(activity));
    }

    @Test
    public void eachCreationReplacesTheHandlerOfItsKind() {
        // A new bridge rather than the manager's, so handlers made by the other test do not count
        // and no DFP handler exists yet.
        IAdmobModuleInterface bridge = new GBAdmobModuleBridge();
        Results results = new Results();

        bridge.createAdAdmod(item("a"), results);
        AbstractAdHandler first = bridge.getAdmodHandler();
        bridge.createAdAdmod(item("b"), results);
        // Creating a handler for item b made a different handler from the one made for item a.
        assertNotSame(first, bridge.getAdmodHandler());

        assertNull(bridge.getDfpHandler());
        bridge.createAdDfp(new DfpAdItem("d", "d", "d"), results);
        assertNotNull(bridge.getDfpHandler());
    }
}
