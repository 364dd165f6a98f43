package com.obvizo.v2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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

    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void theAppOpenAdShowsOnceWhenAsked() {
        // The consent popup of the start, answered first.
        assertTrue(TestBackend.idleUntil(() -> shownDialog() != null));
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        IAppOpenAdManager openAd = mAds.getAppOpenAdManagerInstance();
        assertFalse(openAd.checkOpenAdAvailability());
        ObjectNode admob = (ObjectNode) Settings.readNode("gbsettings", "ads", "strategy", 0);
        admob.put("openid", "ca-app-pub-0000000000000000/0000000004");
        try {
            AdsAppOpenManager.INSTANCE.initManager();
            assertTrue(openAd.checkOpenAdAvailability());
            showsOnce(openAd);
        } finally {
            admob.remove("openid");
            AdsAppOpenManager.INSTANCE.initManager();
        }
    }

    private static void showsOnce(IAppOpenAdManager openAd) {
        openAd.fetchAd(true);
        assertTrue(TestBackend.idleUntil(() -> shownDialog() != null));
        assertEquals(OpenAdState.SHOWING, openAd.getOpenAdStateLive().getValue());
        assertFalse(shadowOf(shownDialog()).getMessage().toString().isEmpty());

        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OpenAdState.DISMISSED, openAd.getOpenAdStateLive().getValue());

        ShadowDialog.reset();
        openAd.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog());
    }

    @Test
    public void theConsentPopupShowsUntilAnsweredAndItsAnswerRulesAnalytics() {
        // Shown at the start.
        assertTrue(TestBackend.idleUntil(() -> shownDialog() != null));
        AlertDialog popup = shownDialog();

        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Tcfv2PopupManager.INSTANCE.isAnalyticsAllowed());

        // Answered: asked again, it does not show.
        ShadowDialog.reset();
        mAds.getTcfv2PopupManager().initTcfv2Popup(mActivity, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog());

        // Forced, it shows again; accepting allows analytics.
        mAds.getTcfv2PopupManager().initTcfv2Popup(mActivity, true);
        assertTrue(TestBackend.idleUntil(() -> shownDialog() != null));
        assertNotNull(shownDialog());
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tcfv2PopupManager.INSTANCE.isAnalyticsAllowed());
    }
}
