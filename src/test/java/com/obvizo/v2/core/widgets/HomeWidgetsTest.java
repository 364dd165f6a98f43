/*
 * Robolectric tests for the home section's widget list in RootActivity. Each test starts
 * TestBackend, builds a fresh activity, and finds the RecyclerView tagged home_widgets. homeList
 * lays that list out 1080 by 100000 pixels so every widget cell exists as a child, and cell and
 * cellShowing then scan the children by class or by text. Several tests change the settings tree
 * returned by Settings.readNode in place and put it back in a finally block, so later tests see
 * the settings unchanged. The checks cover widget order and refresh, navigation, the HTML page,
 * search, social links and icons, and the newsletter form.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;
import com.obvizo.v2.core.widgets.custom.views.WHtmlClassicCell;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;
import com.obvizo.v2.core.widgets.social.views.WSocialCell;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** Jobs 2, 4 and 5: the home section's widgets, from the start. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    /**
     * Reassigned by the social icons test, so the helpers always read the most recently built
     * activity.
     */
    private RootActivity activity;

    @Before
    public void start() {
        TestBackend.start();
        activity = Robolectric.buildActivity(RootActivity.class).setup().get();
    }

    @After
    public void settle() {
        TestBackend.settle();
    }

    /** The home list laid out whole (as tall as its content). */
    private RecyclerView homeList() {
        RecyclerView list = activity.getWindow().getDecorView().findViewWithTag("home_widgets");
        // Waits until the adapter exists and holds items, since measuring an empty list would
        // leave no cells to find.
        assertTrue(TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // A RecyclerView lays out only the children that fit its height. The exact 100000-pixel
        // height makes every widget a laid-out child, so the scans below see all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The home list's cell of this class. */
    private <T extends View> T cell(Class<T> type) {
        RecyclerView list = homeList();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return type.cast(list.getChildAt(i));
            }
        }
        // Throws an AssertionError so that a missing cell fails the test with the class's name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The home list's cell showing this text. */
    private View cellShowing(String text) {
        RecyclerView list = homeList();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cell shows " + text);
    }

    private static boolean shows(View view, String text) {
        // Unlike find in UsersSectionTest, this has no isShown check, so hidden text also counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeShowsItsWidgetsInTheSettingsOrderAndRefreshReloadsThem() {
        homeList();
        List<String> texts = Screen.visibleTexts(activity);
        String[] inOrder = {"Welcome home", "Slideshow videos", "Big carousel videos", "Small carousel videos", "Grid videos",
                "Grid icon videos", "Shortcut videos", "Visual videos", "Visual icon videos", "Remote grid videos",
                "Legal notice: all rights reserved", "Subscribe"};
        // Each text's index must exceed the previous one. A missing text has index -1, which fails
        // at once: for the first text, -1 > -1 is false.
        int previous = -1;
        for (String text : inOrder) {
            int index = texts.indexOf(text);
            assertTrue(text + " in " + texts, index > previous);
            previous = index;
        }

        // The node is live settings data, so editing it changes what the refresh below reads.
        ObjectNode header = (ObjectNode) Settings.readNode("gbsettings", "widgets", "w_header", "header");
        header.put("title", "Welcome back");
        try {
            ((SwipeRefreshLayout) homeList().getParent()).startRefresh();
            // Calling homeList again waits for the reloaded adapter and lays out its cells before
            // texts are read.
            homeList();
            texts = Screen.visibleTexts(activity);
            assertTrue(texts.toString(), texts.contains("Welcome back"));
            assertFalse(texts.contains("Welcome home"));
        } finally {
            // Puts the shipped title back even when an assertion fails, so other tests see the
            // original header.
            header.put("title", "Welcome home");
        }
    }

    @Test
    public void aNavigationEntryOpensItsSection() {
        cellShowing("Grid icon members").performClick();
        // Tapping the entry switches sections, and the root title then names the section it
        // opened.
        assertEquals("Members", ((TextView) activity.findViewById(R.id.root_title)).getText().toString());
    }

    @Test
    public void theHtmlWidgetShowsItsPageEachTimeTheHomeIsShown() {
        // Leaving home for videos and coming back shows the home again, which must load the HTML
        // widget's page again.
        for (String section : new String[] {"videos", "home"}) {
            activity.findViewById(R.id.root_navigation).findViewWithTag(section).performClick();
        }
        // The shadow records the last loadDataWithBaseURL call. Null would mean the page was never
        // loaded.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(cell(WHtmlClassicCell.class).getWebView()).getLastLoadDataWithBaseURL();
        assertNotNull(page);
        assertTrue(page.data, page.data.contains("Harbour news"));
    }

    @Test
    public void searchOpensTheSearchWithTheKeyword() {
        WSearchCell search = cell(WSearchCell.class);
        ((GBUITextField) search.getSearchField()).setText("lake");
        ((GBUITextField) search.getSearchField()).getLeftIndicator().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivityClassic.class.getName(), started.getComponent().getClassName());
        assertEquals("lake", started.getStringExtra("keyword"));
    }

    @Test
    public void socialOpensItsLink() {
        // The container's first row holds the element icons; its first child is the first
        // element's icon.
        ViewGroup row = (ViewGroup) cell(WSocialCell.class).getContainer().getChildAt(0);
        row.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("https://example.com/", started.getStringExtra("url"));
    }

    @Test
    public void socialShowsTheIconsOfTheElementsThatHaveAnImage() {
        ObjectNode social = (ObjectNode) Settings.readNode("gbsettings", "widgets", "w_social");
        JsonNode shipped = social.get("elements");
        // deepCopy keeps the removal of imageurl from altering the shipped element, which is still
        // used in both orders.
        ObjectNode withoutImage = shipped.get(0).deepCopy();
        ((ObjectNode) withoutImage.get("icon")).remove("imageurl");
        try {
            // An element without an image first, then last: the other's icon still shows, in one row.
            for (ArrayNode elements : List.of(social.arrayNode().add(withoutImage).add(shipped.get(0)),
                    social.arrayNode().add(shipped.get(0)).add(withoutImage))) {
                // Replaces the live elements list, so a newly built activity builds its social
                // widget from this order.
                social.set("elements", elements);
                activity = Robolectric.buildActivity(RootActivity.class).setup().get();
                ViewGroup container = cell(WSocialCell.class).getContainer();
                // Each order must give one row holding only the icon of the element that has an
                // image.
                assertEquals(1, container.getChildCount());
                assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
            }
        } finally {
            // Restores the shipped elements array even after a failure.
            social.set("elements", shipped);
        }
    }

    @Test
    public void newsletterRefusesAMalformedEmailAndSubscribesAGoodOne() {
        WNewsletterClassicCell newsletter = cell(WNewsletterClassicCell.class);
        ((GBUITextField) newsletter.getEmailTextField()).setText("not an email");
        newsletter.getSubscribeButton().performClick();
        // A malformed address puts the field into its error state. The null toast check shows that
        // no subscription was sent.
        assertTrue(((GBUITextField) newsletter.getEmailTextField()).isError());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ((GBUITextField) newsletter.getEmailTextField()).setText("reader@example.com");
        newsletter.getSubscribeButton().performClick();
        // The success toast appears only after backend work, so the test waits for one before
        // comparing its text.
        assertTrue(TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Subscribed to the newsletter", ShadowToast.getTextOfLatestToast());
    }
}
