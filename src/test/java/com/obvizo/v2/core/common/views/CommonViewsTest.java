package com.obvizo.v2.core.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
        CharSequence premium = title.getTitleView().getText();
        assertTrue(premium.toString().endsWith("Match"));
        assertEquals(1, ((Spanned) premium).getSpans(0, 1, ImageSpan.class).length);

        title.configurePremiumItem("Match");
        CharSequence open = title.getTitleView().getText();
        assertEquals("Match", open.toString());
        assertFalse(open instanceof Spanned && ((Spanned) open).getSpans(0, open.length(), ImageSpan.class).length > 0);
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
