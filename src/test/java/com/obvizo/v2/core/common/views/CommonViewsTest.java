package com.obvizo.v2.core.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anAuthorWithoutAvatarShowsTheInitialsOfTheFirstTwoNames() {
        AuthorDefaultAvatarView avatar = new AuthorDefaultAvatarView(mActivity);
        avatar.setAvatarUI("", "ada byron lovelace");
        ShadowLooper.idleMainLooper();

        View image = ((android.view.ViewGroup) avatar.getChildAt(0)).getChildAt(1);
        android.widget.TextView initials = (android.widget.TextView) ((android.view.ViewGroup) avatar.getChildAt(0)).getChildAt(0);
        assertEquals("AB", initials.getText().toString());
        assertEquals(View.VISIBLE, initials.getVisibility());
        assertEquals(View.INVISIBLE, image.getVisibility());
    }

    @Test
    public void aSubscribersTitleStartsWithTheLockAndAnOpenOneDoesNot() {
        ItemTitleView title = new ItemTitleView(mActivity);

        title.configurePremiumItem(16, "Match");
        assertEquals("Match", title.getTitleView().getText().toString());
        assertNotNull(title.getTitleView().getCompoundDrawablesRelative()[0]);

        title.configurePremiumItem("Match");
        assertEquals("Match", title.getTitleView().getText().toString());
        assertNull(title.getTitleView().getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void theDividerShowsOnlyForASeparatorKind() {
        CommonCell2 cell = new CommonCell2(mActivity);
        View divider = divider(cell);

        cell.initUI(0xFF000000, "none", 0xFF888888);
        cell.showDivider(true);
        assertEquals(View.GONE, divider.getVisibility());

        cell.initUI(0xFF000000, "solid", 0xFF888888);
        cell.showDivider(true);
        assertEquals(View.VISIBLE, divider.getVisibility());
        cell.showDivider(false);
        assertEquals(View.GONE, divider.getVisibility());

        cell.initUI(0xFF000000, "", 0xFF888888);
        cell.showDivider(true);
        assertEquals(View.GONE, divider.getVisibility());
    }

    /** The divider is the last view of the cell's column, under the content's frame. */
    private static View divider(CommonCell2 cell) {
        android.view.ViewGroup column = (android.view.ViewGroup) cell.getChildAt(0);
        assertEquals(R.id.view_cell_linearlayout_content,
                ((android.view.ViewGroup) column.getChildAt(0)).getChildAt(0).getId());
        return column.getChildAt(column.getChildCount() - 1);
    }
}
