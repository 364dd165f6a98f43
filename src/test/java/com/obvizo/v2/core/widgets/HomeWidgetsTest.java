package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.R;
import com.obvizo.v2.Screen;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.core.common.activities.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 2, 4 and 5: the home section's widgets from the start. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    /** The home list laid out whole (as tall as its content), then its texts read. */
    static List<String> homeTexts(RootActivity activity) {
        RecyclerView list = activity.getWindow().getDecorView().findViewWithTag("home_widgets");
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return Screen.visibleTexts(activity);
    }

    @Test
    public void homeShowsItsWidgetsInTheSettingsOrder() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        List<String> texts = homeTexts(activity);
        System.out.println(texts);
        int header = texts.indexOf("Welcome home");
        int shortcut = texts.indexOf("Shortcut videos");
        int legal = texts.indexOf("Legal notice: all rights reserved");
        assertTrue(texts.toString(), header >= 0 && header < shortcut && shortcut < legal);
    }
}
