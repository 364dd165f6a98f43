/*
 * Tests DetailSwipeActivity through TitlesActivity, a subclass that puts a ViewPager in the root
 * container, adds a navbar with a back button and makes one TitleFragment per item. The test hands
 * it three items with "selectedItem" 1 and section "videos", then checks the pager opens on the
 * second item, the navbar shows the section title, moving to page 2 shows the third title, and
 * tapping Back finishes the activity.
 */
package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.Screen;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A detail screen pages through the items it is handed, from the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class DetailSwipeActivityTest {

    @Test
    public void opensOnTheChosenItemAndSwipesToTheOthers() throws Exception {
        JSONArray json = new JSONArray();
        for (String title : new String[]{"First", "Second", "Third"}) {
            json.put(new JSONObject().put("id", title).put("type", "article").put("title", title));
        }
        // "selectedItem" is read in TitlesActivity.onCreate; 1 selects "Second" out of First,
        // Second, Third.
        Intent intent = new Intent()
                .putParcelableArrayListExtra("items", new ArrayList<>(GBItem.listFromJson(json)))
                .putExtra("selectedItem", 1)
                .putExtra("sectionIndex", "videos");
        ActivityController<TitlesActivity> controller = Robolectric.buildActivity(TitlesActivity.class, intent).setup();
        TitlesActivity activity = controller.get();

        assertEquals(1, activity.mPager.getCurrentItem());
        List<String> texts = Screen.visibleTexts(activity);
        assertEquals("Second", shownTitle(activity));
        // The navbar shows the section's title and the back button.
        assertTrue(texts.contains("Videos"));

        // No smooth scroll, then the looper runs so page 2's fragment exists before its title is
        // read.
        activity.mPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Third", shownTitle(activity));
        ArrayList<View> back = new ArrayList<>();
        // The back button is found through its "Back" content description.
        activity.mNavbar.findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String shownTitle(TitlesActivity activity) {
        // Takes the fragment kept for the current page and reads its root view, which
        // TitleFragment makes a TextView.
        Fragment page = activity.mFragList.get(activity.mPager.getCurrentItem()).get();
        return ((TextView) page.requireView()).getText().toString();
    }

    /** Each page shows its item's title. */
    public static class TitlesActivity extends DetailSwipeActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mPager = new ViewPager(this);
            // A fragment pager adapter needs its container to have an id, so one is set before the
            // adapter.
            mPager.setId(View.generateViewId());
            mRootContainer.addView(mPager);
            mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, mRootContainer);
            addBackButtonToNavbar();
            // The adapter goes on before setCurrentItem so the chosen index has pages to land on.
            mPager.setAdapter(mPagerAdapter);
            mPager.setCurrentItem(getIntent().getIntExtra("selectedItem", 0));
        }

        @Override
        protected Fragment newFragment(int position) {
            return TitleFragment.of(((GBItem) mItems.get(position)).getTitle());
        }

        @Override
        protected int nbFragments() {
            // One page per item handed in.
            return mItems.size();
        }

        @Override
        protected void refreshContent() {
        }
    }

    /**
     * Keeps its title in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static class TitleFragment extends Fragment {
        static TitleFragment of(String title) {
            TitleFragment fragment = new TitleFragment();
            Bundle arguments = new Bundle();
            arguments.putString("title", title);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The TextView is the whole page, which shownTitle relies on when it casts
            // requireView().
            TextView title = new TextView(inflater.getContext());
            title.setText(requireArguments().getString("title"));
            return title;
        }
    }
}
