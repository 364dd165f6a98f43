package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of a detail screen whose content is HTML shown in a PluginWebView: subclasses build the
 * page and load it ({@link #loadWV()}); the page reads its parameters ({@link #getPageParams()})
 * through the web view's bridge.
 */
public abstract class ContentWebViewBaseFragment extends Fragment {

    /** Loads the page's HTML into the web view, below the navbar. */
    protected abstract void loadWV();

    /** The page is loaded once its views exist. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page loads each time the fragment gets a new view, e.g. when it comes back from the
        // back stack. This runs after super.onViewCreated.
        loadWV();
    }

    /** The page's parameters: the fragment's arguments, as text. */
    protected Map<String, String> getPageParams() {
        Map<String, String> params = new HashMap<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                // String.valueOf gives the text of any value type: an int 3 becomes "3", and a
                // null value becomes "null".
                params.put(key, String.valueOf(arguments.get(key)));
            }
        }
        return params;
    }
}
