/*
 * Drives the app-open ad and the TCF v2 consent popup through the ads module's bridge on
 * RootActivity. setUp builds a root activity, whose start shows the consent popup, and fetches the
 * bridge. After each test, TestBackend.settle lets image and data loads still on their way land
 * before the next test starts. The app-open test sets an open ad unit in the shared settings and
 * reinitialises AdsAppOpenManager so it uses that unit, undoing both in finally.
 */
package com.obvizo.v2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Job 20: the app-open ad and the TCF v2 consent popup, through the ads module. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdAndConsentTest {

    private RootActivity mActivity;
    private IAdsModuleInterface mAds;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(RootActivity.class).setup().get();
        mAds = AdsModuleManager.getInstance().getBridgeImplementation();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing counts; null when the latest one was dismissed or none
        // exists.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void atLaunchTheAppOpenAdShowsOnceLoadedThenTheHomeAdsReload() {
        ObjectNode admob = (ObjectNode) Settings.readNode("gbsettings", "ads", "strategy", 0);
        admob.put("openid", "ca-app-pub-0000000000000000/0000000004");
        // initManager reads the settings again, so it follows the put; the same call in finally
        // drops the open ad.
        AdsAppOpenManager.INSTANCE.initManager();
        try {
            // Built after the open ad is set, so this launch is the one that shows it.
            ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
            View home = root.get().getWindow().getDecorView().findViewWithTag("home_widgets");
            IAppOpenAdManager openAd = mAds.getAppOpenAdManagerInstance();
            // Once loaded, the ad opens in its own screen over the home, which has its own ad meanwhile.
            assertTrue(TestBackend.idleUntil(() -> openAd.getOpenAdStateLive().getValue() == OpenAdState.SHOWING
                    && WidgetAdsTest.shown(home, AdView.class, ad -> true) != null));
            assertTrue(openAd.getOpenAdShownAtLaunch());
            AdView homeAd = WidgetAdsTest.shown(home, AdView.class, ad -> true);
            // The ad screen is the next started activity; built from its intent, its Close button
            // can be clicked.
            Intent started = shadowOf(root.get()).getNextStartedActivity();
            assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
            AdActivity adScreen = Robolectric.buildActivity(AdActivity.class, started).setup().get();
            // Stopping the root now and restarting it after the close follows what happens while
            // the ad screen covers it.
            root.pause().stop();

            ArrayList<View> close = new ArrayList<>();
            adScreen.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
            close.get(0).performClick();
            root.restart().resume();
            assertEquals(OpenAdState.DISMISSED, openAd.getOpenAdStateLive().getValue());
            // Closed, the home's ads widget loads another ad; the app-open ad is not shown again.
            assertTrue(TestBackend.idleUntil(() -> WidgetAdsTest.shown(home, AdView.class, ad -> ad != homeAd) != null));
            openAd.showAd();
            shadowOf(Looper.getMainLooper()).idle();
            // No activity started: showAd does nothing once the launch ad was dismissed.
            assertNull(shadowOf(root.get()).getNextStartedActivity());
        } finally {
            admob.remove("openid");
            AdsAppOpenManager.INSTANCE.initManager();
        }
    }

    @Test
    public void theConsentPopupShowsUntilAnsweredAndItsAnswerRulesAnalytics() {
        // Shown at the start.
        assertTrue(TestBackend.idleUntil(() -> shownDialog() != null));
        AlertDialog popup = shownDialog();

        // Refusing consent turns analytics off.
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Tcfv2PopupManager.INSTANCE.isAnalyticsAllowed());

        // Answered: asked again, it does not show.
        ShadowDialog.reset();
        // After the reset above, the latest dialog can only be one this call shows; false does not
        // force the popup.
        mAds.getTcfv2PopupManager().initTcfv2Popup(mActivity, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog());

        // Forced, it shows again; accepting allows analytics.
        mAds.getTcfv2PopupManager().initTcfv2Popup(mActivity, true);
        // The forced popup may appear only after looper work, hence the wait before reading it.
        assertTrue(TestBackend.idleUntil(() -> shownDialog() != null));
        assertNotNull(shownDialog());
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tcfv2PopupManager.INSTANCE.isAnalyticsAllowed());
    }
}
