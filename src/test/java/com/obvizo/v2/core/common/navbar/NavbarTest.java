/*
 * Tests the common navbar against two sections that setUp writes into the settings and tearDown
 * removes: a translucent one with a background colour, and a paged one with two subsections. The
 * first test builds a navbar for the translucent section, adds a Cancel button and checks its
 * texts, the click, and how the background changes with scrolling. The second hosts PagesFragment,
 * a pager with one empty page per subsection, and checks the navbar shows the title of the page
 * that is current.
 */
package com.obvizo.v2.core.common.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.Screen;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The navbar: its title and buttons, its background while scrolling, the title of the subsection shown. */
@RunWith(RobolectricTestRunner.class)
public class NavbarTest {

    private AppCompatActivity mActivity;

    @Before
    public void setUp() {
        ObjectNode sections = (ObjectNode) Settings.readNode("gbsettings", "sections");
        ObjectNode translucent = sections.putObject("navbar_translucent");
        translucent.put("title", "Translucent");
        // Effect 1 with the colour 0xFF112233, the value the scroll checks expect once past the
        // threshold.
        translucent.putObject("navbar").put("effect", 1).put("backgroundcolor", "#FF112233");
        ObjectNode paged = sections.putObject("navbar_paged");
        paged.put("title", "Paged");
        paged.put("subsectionsenabled", true);
        ArrayNode subsections = paged.putArray("subsections");
        subsections.addObject().put("title", "News");
        subsections.addObject().put("title", "Sport");
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ((ObjectNode) Settings.readNode("gbsettings", "sections")).remove(Arrays.asList("navbar_translucent", "navbar_paged"));
    }

    @Test
    public void showsTheTitleAndButtonsAndTurnsOpaqueOnceScrolled() {
        FrameLayout root = new FrameLayout(mActivity);
        mActivity.setContentView(root);
        CommonNavbar navbar = NavbarUtils.generateNavbar(mActivity, "navbar_translucent", -1, true, false, root);
        // A one-element array lets the click lambda count taps.
        int[] clicks = new int[1];
        navbar.addLeftButton(CommonNavbarButton.createTextButton(mActivity, "navbar_translucent", "Cancel", 15), v -> clicks[0]++);
        List<String> texts = Screen.visibleTexts(mActivity);
        assertTrue(texts.contains("Translucent"));
        assertTrue(texts.contains("Cancel"));
        ArrayList<View> cancel = new ArrayList<>();
        // The button is found through its content description, set from its "Cancel" text.
        navbar.findViewsWithText(cancel, "Cancel", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        cancel.get(0).performClick();
        assertEquals(1, clicks[0]);

        // Translucent: no background at the top of the content, the section's colour beyond the threshold.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) navbar.getBackground()).getColor());
        // With 50 as the threshold, a scroll to 30 stays transparent and one to 80 shows the
        // section colour.
        navbar.notifyScrollChanged(30, 0, 50);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) navbar.getBackground()).getColor());
        navbar.notifyScrollChanged(80, 30, 50);
        assertEquals(0xFF112233, ((ColorDrawable) navbar.getBackground()).getColor());
        // A hidden navbar (a map shown over the list) ignores the scrolling.
        navbar.setIsVisible(false);
        // Scrolling back to 0 while hidden leaves the colour as it was.
        navbar.notifyScrollChanged(0, 80, 50);
        assertEquals(0xFF112233, ((ColorDrawable) navbar.getBackground()).getColor());
    }

    @Test
    public void aPagerScreenTitlesItsNavbarWithTheSubsectionShown() {
        PagesFragment pages = new PagesFragment();
        // The section id is set through the bundle before the fragment is attached.
        pages.createBundle("navbar_paged", -1);
        // commitNow builds the fragment's views at once, so the title can be checked straight
        // away.
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages).commitNow();
        assertTrue(Screen.visibleTexts(mActivity).contains("News"));

        // Jumps to the second page without animation.
        pages.getPager().setCurrentItem(1, false);
        List<String> texts = Screen.visibleTexts(mActivity);
        assertTrue(texts.contains("Sport"));
        // The navbar's subsection index follows the pager to 1.
        assertEquals(1, pages.navbar().getCurrentSubsectionIndex());
    }

    /** A pager of empty pages, one per subsection. */
    public static class PagesFragment extends SimpleNavbarPagerFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = super.onCreateView(inflater, container, savedInstanceState);
            ViewPager pager = new ViewPager(inflater.getContext());
            pager.setId(View.generateViewId());
            // The pager gets an id, is placed in the content view and registered before the
            // adapter and initPagerBehaviour are set up.
            getContentView().addView(pager);
            setPager(pager);
            // With this behaviour only the current page's fragment is resumed.
            pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return new Fragment();
                }

                @Override
                public int getCount() {
                    // Two pages for navbar_paged, one per subsection.
                    return Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);
                }
            });
            initPagerBehaviour();
            return root;
        }

        CommonNavbar navbar() {
            return mNavbar;
        }
    }
}
