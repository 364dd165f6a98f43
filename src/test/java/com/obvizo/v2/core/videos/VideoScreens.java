package com.obvizo.v2.core.videos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** What the video tests do and read on the screens. */
public final class VideoScreens {

    private VideoScreens() {
    }

    /** The app started, then the section opened through its navigation entry. */
    static RootActivity openSection(String sectionId) {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        root.findViewById(R.id.root_navigation).findViewWithTag(sectionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** The first list shown on the screen. */
    static RecyclerView list(FragmentActivity activity) {
        // With several lists shown, the first in depth-first view order.
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /** The detail page (fragment) of the video at this index, null when not made. */
    static Fragment page(FragmentActivity detail, int index) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped; a missing or non-Integer "video_index"
            // never matches.
            if (fragment.getArguments() != null && Integer.valueOf(index).equals(fragment.getArguments().get("video_index"))) {
                return fragment;
            }
        }
        return null;
    }

    /** The HTML the page of that video loaded ("" while none). */
    public static String pageHtml(FragmentActivity detail, int index) {
        Fragment page = page(detail, index);
        WebView web = page == null || page.getView() == null ? null : find(page.getView(), WebView.class);
        ShadowWebView.LoadDataWithBaseURL load = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return load == null || load.data == null ? "" : load.data;
    }

    /** The first shown view of this type. */
    static <V extends View> V find(View view, Class<V> type) {
        // Depth-first; hidden views and their matches are passed over, and the result is null when
        // none is shown.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
