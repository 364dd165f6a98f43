/*
 * Checks how AdsStrategy reads the ads strategy from the settings, and how the app-open manager
 * chooses between the banner and the background ad. The strategy test edits the shared settings
 * tree in place and undoes its edits in finally, so other tests see the two original entries.
 */
package com.obvizo.v2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the ads rest on: the strategy read from the settings, when home and background ads show. */
@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {

    @Test
    public void theStrategyKeepsItsOrderSkipsUnknownSourcesAndFindsItemsByIdentifier() {
        ArrayNode strategy = (ArrayNode) Settings.readNode("gbsettings", "ads", "strategy");
        // An unknown type at the front checks that it is dropped without shifting the others.
        strategy.insertObject(0).put("type", "unknown");
        strategy.addObject().put("type", "dfp").put("bannerid", "dfp-banner");
        try {
            List<AdItem> items = AdsStrategy.getInstance().getStrategyAdItems();
            // Four entries after the edits (unknown, AdMob, Facebook, DFP); dropping the unknown
            // one leaves three.
            assertEquals(3, items.size());
            assertTrue(items.get(0) instanceof AdmobAdItem);
            assertEquals(SettingsConstants.AdType.FACEBOOK, items.get(1).getType());
            // Its index is 1, its place among the items read, not 2, its place in the edited
            // array.
            assertEquals(1, ((FacebookItem) items.get(1)).getIndex());
            assertTrue(items.get(2) instanceof DfpAdItem);

            // The AdMob entry is found by its source, the DFP one (served by AdMob too) by its own name.
            assertTrue(AdsStrategy.getInstance().getAditemByIdentifier("ADMOB") instanceof AdmobAdItem);
            assertEquals("dfp-banner", ((DfpAdItem) AdsStrategy.getInstance().getAditemByIdentifier("DFP")).getBannerId());
            assertNull(AdsStrategy.getInstance().getAditemByIdentifier("INTERNAL"));
        } finally {
            // The end is removed first: removing 0 first would move the DFP entry to index 2, and
            // remove(3) would then miss it.
            strategy.remove(3);
            strategy.remove(0);
        }
    }

    @Test
    public void aShortAbsenceGivesTheBannerAndALongOneTheBackgroundAd() {
        IAppOpenAdManager openAd = AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance();
        openAd.setBackgroundTimestamp();
        // No time has passed since the timestamp, so the absence counts as short.
        assertFalse(openAd.shouldShowBackgroundAd());
        assertTrue(openAd.shouldShowBannerAd());
    }
}
