/*
 * Checks the ads widget that the ads module builds for the home section, first as the home screen
 * shows it and then item by item through a widget loader. The loader's listener adds every built
 * item to mBuilt, and buildAdsWidget starts a build and waits up to a second for items to arrive.
 * Tests change settings nodes in place (the ads strategy, an app-open unit, the home banner unit,
 * the section's ads switch) and undo each change in a finally block. The shown helper searches a
 * view tree for a visible view of one type that passes a test, so a test can wait for a banner or
 * campaign image.
 */
package com.obvizo.v2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.AdsModuleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** Job 20: the home section's ads widget, as the ads module gives it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAdsTest {

    @After
    public void settle() {
        TestBackend.settle();
    }

    /**
     * JUnit creates a new instance for each test method, so these initialisers give every test its
     * own RootActivity, already created, started and resumed.
     */
    private final ActivityController<RootActivity> mController = Robolectric.buildActivity(RootActivity.class).setup();
    private final RootActivity mActivity = mController.get();
    /**
     * Both the loaders and the indicators that render built items come from this module.
     */
    private final IWidgetsFactoryModule mWidgets = AdsModuleManager.getInstance().getBridgeImplementation().getAdsWidgetsModule();
    /**
     * Holds only what the latest build reported, because buildAdsWidget clears it first.
     */
    private final List<GBWidgetItem> mBuilt = new ArrayList<>();
    /**
     * Created on first use by buildAdsWidget, or replaced directly when a test needs a loader
     * built after a settings change.
     */
    private WidgetLoader mLoader;

    /** The items the ads widget has built within a second (the loader is built by the first call). */
    private List<GBWidgetItem> buildAdsWidget() {
        if (mLoader == null) {
            mLoader = createLoader();
        }
        mBuilt.clear();
        mLoader.buildGBWidgetItems();
        // The wait ends once any item is reported or 1000 ms have passed, so an empty result means
        // nothing came within a second; the "no ad" tests rely on this to show absence.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.idleUntil(() -> !mBuilt.isEmpty() || System.currentTimeMillis() > end);
        // The live list is returned, not a copy, so a later build clears what an earlier caller
        // holds.
        return mBuilt;
    }

    private WidgetLoader createLoader() {
        // A failed retrieval is ignored, so it shows up only as an empty mBuilt after the
        // one-second wait.
        WidgetLoader loader = mWidgets.createWidgetLoader(mActivity, "w_ads", new WidgetLoader.WidgetLoaderListener() {
            @Override
            public void onWidgetItemsBuilt(List<GBWidgetItem> items, String widgetId, boolean cleanListFirst) {
                // The cleanListFirst flag is ignored; items from several callbacks within one
                // build pile up.
                mBuilt.addAll(items);
            }

            @Override
            public void onWidgetItemsNotRetrieved(String widgetId) {
            }
        });
        assertNotNull(loader);
        return loader;
    }

    /** The first shown view of this type that passes the test, among the view and its descendants. */
    static <V extends View> V shown(View view, Class<V> type, Predicate<V> test) {
        // Depth-first in child order, checking the view itself before its children; the type check
        // comes before the cast so the test gets a typed view, and null means no match anywhere.
        if (type.isInstance(view) && view.isShown() && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = shown(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHomeSectionShowsItsAdsWidgetsAd() {
        View list = mActivity.getWindow().getDecorView().findViewWithTag("home_widgets");
        // Waits until some AdView inside the home widgets is shown, then checks it is a standard
        // banner.
        assertTrue(TestBackend.idleUntil(() -> shown(list, AdView.class, ad -> true) != null));
        assertEquals(AdSize.BANNER, shown(list, AdView.class, ad -> true).getAdSize());
    }

    @Test
    public void anInternalCampaignFirstInTheStrategyShowsItsHomeBannerWhoseTapOpensItsInternalUrl() {
        TestBackend.start();
        ArrayNode strategy = (ArrayNode) Settings.readNode("gbsettings", "ads", "strategy");
        // Inserted at index 0 so the internal "house" campaign is tried before the other strategy
        // entries; the finally block removes that same index.
        strategy.insertObject(0).put("type", "internal").put("campaignid", "house");
        try {
            // A new RootActivity is built here because mActivity was set up before the strategy
            // changed.
            RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
            View list = root.getWindow().getDecorView().findViewWithTag("home_widgets");
            // The campaign's home banner: its image from the backend (320 x 50).
            Predicate<ImageView> campaignImage = image -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 50;
            // Matching on the 320 x 50 bitmap picks the campaign's banner out of any other images
            // in the list.
            assertTrue(TestBackend.idleUntil(() -> shown(list, ImageView.class, campaignImage) != null));

            // Its internal URL (the videos section) opens in the app.
            shown(list, ImageView.class, campaignImage).performClick();
            // Runs the click's queued work so the section switch has happened before the title is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Videos", ((TextView) root.findViewById(R.id.root_title)).getText().toString());
        } finally {
            strategy.remove(0);
        }
    }

    @Test
    public void theAdsWidgetWaitsWhileAnAppOpenAdIsAvailable() {
        // The first strategy entry is where the app-open unit is set; initManager is called again
        // so the manager reads the new unit, and again after removal so later tests see none.
        ObjectNode admob = (ObjectNode) Settings.readNode("gbsettings", "ads", "strategy", 0);
        admob.put("openid", "ca-app-pub-0000000000000000/0000000004");
        AdsAppOpenManager.INSTANCE.initManager();
        try {
            waitsForTheAppOpenAdThenShowsAnAd();
        } finally {
            admob.remove("openid");
            AdsAppOpenManager.INSTANCE.initManager();
        }
    }

    private void waitsForTheAppOpenAdThenShowsAnAd() {
        // With an app-open ad to show on entering the app, the widget loads no ad of its own...
        mLoader = createLoader();
        // Empty after the one-second wait: the widget asked for no ad while the app-open ad was
        // pending.
        assertTrue(buildAdsWidget().isEmpty());

        // ...until the app has left the foreground once.
        mController.pause().stop();
        // After a stop, the same loader now reports exactly one item.
        List<GBWidgetItem> items = buildAdsWidget();
        assertEquals(1, items.size());
        mController.start().resume();

        GBRecyclerView list = new GBRecyclerView(mActivity);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        // addListData does nothing because the only content is the widget indicator added below.
        GBBaseRecyclerAdapter<Object> adapter = new GBBaseRecyclerAdapter<Object>(mActivity, "home") {
            @Override
            public void addListData(List<Object> data, boolean refresh) {
            }
        };
        adapter.addGBListIndicators(Collections.singletonList(mWidgets.getWidgetIndicator(items.get(0))), true);
        list.setAdapter(adapter);
        mActivity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one visible text on the screen that renders the single built item.
        assertEquals(1, Screen.visibleTexts(mActivity).size());
    }

    @Test
    public void anAdThatFailsToLoadLeavesNoCell() {
        // Stopped first, the state in which the app-open test gets its item, so an empty result
        // here comes from the blank unit.
        mController.pause().stop();
        ObjectNode admob = (ObjectNode) Settings.readNode("gbsettings", "ads", "strategy", 0);
        String unit = admob.get("homebannerid").asText();
        // A blank banner unit makes the load fail; the original unit is saved and restored in
        // finally.
        admob.put("homebannerid", "");
        try {
            assertTrue(buildAdsWidget().isEmpty());
        } finally {
            admob.put("homebannerid", unit);
        }
    }

    @Test
    public void noAdWhereTheSectionsAdsAreOff() {
        mController.pause().stop();
        ObjectNode home = (ObjectNode) Settings.readNode("gbsettings", "sections", "home");
        // Sets ads.disabled to true for the home section only; the whole ads node is removed
        // afterwards.
        home.putObject("ads").put("disabled", true);
        try {
            assertTrue(buildAdsWidget().isEmpty());
        } finally {
            home.remove("ads");
        }
    }
}
