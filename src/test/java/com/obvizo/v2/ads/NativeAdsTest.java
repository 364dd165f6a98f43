/*
 * Loads a native ad through the ads module's bridge and checks that each of the eleven article
 * list templates' ad indicators shows its advertiser name and call to action. It also checks that
 * an empty Facebook placement yields no ad. loadNativeAds collects the ads the native ads manager
 * reports, waiting at most about a second. Each template is rendered alone in a new GBRecyclerView
 * set as the activity's content and read with Screen.visibleTexts. TestBackend.settle runs after
 * each test so late loads do not reach the next one.
 */
package com.obvizo.v2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** Job 19: native ads through the ads module, shown by each article list template's ad indicator. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    @After
    public void settle() {
        TestBackend.settle();
    }

    /** The ads told within a second (the stand-in answers at once, retries included). */
    private static List<GBNativeAd> loadNativeAds(Activity activity) {
        IAdsModuleInterface ads = AdsModuleManager.getInstance().getBridgeImplementation();
        List<GBNativeAd> loaded = new ArrayList<>();
        // A manager must be created; each ad it reports is added to loaded.
        assertNotNull(ads.createNativeAdsManager(activity, loaded::add));
        long end = System.currentTimeMillis() + 1000;
        // The deadline makes the condition true after a second, so an empty list returns then
        // instead of at idleUntil's ten seconds.
        TestBackend.idleUntil(() -> !loaded.isEmpty() || System.currentTimeMillis() > end);
        return loaded;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void aLoadedNativeAdShowsInTheAdCellOfEveryArticleListTemplate() {
        Activity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        List<GBNativeAd> loaded = loadNativeAds(activity);
        // Exactly one ad arrived within the second.
        assertEquals(1, loaded.size());
        GBNativeAd ad = loaded.get(0);
        assertEquals(1, ad.getIndex()); // the Facebook entry's place in the strategy

        INativeAdsIndicatorsFactory factory = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorsFactory();
        // The factory must recognise the loaded ad before its indicators are built from it.
        assertTrue(factory.isObjectInstanceOf(ad));
        List<Function<GBNativeAd, GBRecyclerViewIndicator<?, ?, ?>>> templates = Arrays.asList(
                factory::buildArticleSlideshow1Indicator, factory::buildArticleSlideshow2Indicator,
                factory::buildArticleVisualIndicator, factory::buildArticleGridIndicator,
                factory::buildArticleClassicUneIndicator, factory::buildArticleUneHeadlineIndicator,
                factory::buildArticleUneGrid1Indicator, factory::buildArticleUneGrid2Indicator,
                factory::buildArticleClassicIndicator, factory::buildArticleCheckerboardLeftImageIndicator,
                factory::buildArticleCheckerboardRightImageIndicator);
        for (Function<GBNativeAd, GBRecyclerViewIndicator<?, ?, ?>> template : templates) {
            GBRecyclerView list = new GBRecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // addListData does nothing, so the single indicator added below is the list's whole
            // content.
            GBBaseRecyclerAdapter<Object> adapter = new GBBaseRecyclerAdapter<Object>(activity, "home") {
                @Override
                public void addListData(List<Object> data, boolean refresh) {
                }
            };
            adapter.addGBListIndicators(Collections.singletonList(template.apply(ad)), true);
            list.setAdapter(adapter);
            activity.setContentView(list);
            // Idling lets the list lay out and bind the indicator's cell before its texts are
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            List<String> texts = Screen.visibleTexts(activity);
            // The message is the whole text list, so a failure shows what the template did render.
            assertTrue(texts.toString(), texts.contains(ad.getAdvertiserName()));
            assertTrue(texts.toString(), texts.contains(ad.getCallToAction()));
        }
    }

    @Test
    public void aPlacementWithoutAdGivesNoAd() {
        // Entry 1 is the Facebook one; its placement is blanked and put back in finally so other
        // tests keep it.
        ObjectNode facebook = (ObjectNode) Settings.readNode("gbsettings", "ads", "strategy", 1);
        String placement = facebook.get("placementid").asText();
        facebook.put("placementid", "");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // With no placement no ad arrives, and loadNativeAds returns after its one-second
            // wait.
            assertTrue(loadNativeAds(activity).isEmpty());
        } finally {
            facebook.put("placementid", placement);
        }
    }
}
