package com.obvizo.v2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 20: the home section's ads widget, as the ads module gives it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAdsTest {

    private final ActivityController<RootActivity> mController = Robolectric.buildActivity(RootActivity.class).setup();
    private final RootActivity mActivity = mController.get();
    private final IWidgetsFactoryModule mWidgets = AdsModuleManager.getInstance().getBridgeImplementation().getAdsWidgetsModule();
    private final List<GBWidgetItem> mBuilt = new ArrayList<>();
    private WidgetLoader mLoader;

    /** The items the ads widget has built within a second (the loader is built by the first call). */
    private List<GBWidgetItem> buildAdsWidget() {
        if (mLoader == null) {
            mLoader = createLoader();
        }
        mBuilt.clear();
        mLoader.buildGBWidgetItems();
        long end = System.currentTimeMillis() + 1000;
        TestBackend.idleUntil(() -> !mBuilt.isEmpty() || System.currentTimeMillis() > end);
        return mBuilt;
    }

    private WidgetLoader createLoader() {
        WidgetLoader loader = mWidgets.createWidgetLoader(mActivity, "w_ads", new WidgetLoader.WidgetLoaderListener() {
            @Override
            public void onWidgetItemsBuilt(List<GBWidgetItem> items, String widgetId, boolean cleanListFirst) {
                mBuilt.addAll(items);
            }

            @Override
            public void onWidgetItemsNotRetrieved(String widgetId) {
            }
        });
        assertNotNull(loader);
        return loader;
    }

    private static AdView shownAd(View view) {
        if (view instanceof AdView && view.isShown()) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView ad = shownAd(((ViewGroup) view).getChildAt(i));
                if (ad != null) {
                    return ad;
                }
            }
        }
        return null;
    }

    @Test
    public void theHomeSectionShowsItsAdsWidgetsAd() {
        View list = mActivity.getWindow().getDecorView().findViewWithTag("home_widgets");
        assertTrue(TestBackend.idleUntil(() -> shownAd(list) != null));
        assertEquals(AdSize.BANNER, shownAd(list).getAdSize());
    }

    @Test
    public void theAdsWidgetWaitsWhileAnAppOpenAdIsAvailable() {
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
        assertTrue(buildAdsWidget().isEmpty());

        // ...until the app has left the foreground once.
        mController.pause().stop();
        List<GBWidgetItem> items = buildAdsWidget();
        assertEquals(1, items.size());
        mController.start().resume();

        GBRecyclerView list = new GBRecyclerView(mActivity);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        GBBaseRecyclerAdapter<Object> adapter = new GBBaseRecyclerAdapter<Object>(mActivity, "home") {
            @Override
            public void addListData(List<Object> data, boolean refresh) {
            }
        };
        adapter.addGBListIndicators(Collections.singletonList(mWidgets.getWidgetIndicator(items.get(0))), true);
        list.setAdapter(adapter);
        mActivity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Screen.visibleTexts(mActivity).size());
    }

    @Test
    public void anAdThatFailsToLoadLeavesNoCell() {
        mController.pause().stop();
        ObjectNode admob = (ObjectNode) Settings.readNode("gbsettings", "ads", "strategy", 0);
        String unit = admob.get("homebannerid").asText();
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
        home.putObject("ads").put("disabled", true);
        try {
            assertTrue(buildAdsWidget().isEmpty());
        } finally {
            home.remove("ads");
        }
    }
}
