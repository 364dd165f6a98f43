package com.obvizo.v2.core.html.utils;

/**
 * What the page shown in a {@link com.obvizo.v2.core.common.views.PluginWebView} may call through
 * its javascript bridge: with all methods access, every bridge method answers; without, only the
 * page's own href.
 */
public class PluginParams {

    /**
     * Starts false, so a new params object limits the page to its own href until this is set.
     */
    private boolean mAllMethodsAccess;

    public void setAllMethodsAccess(boolean allMethodsAccess) {
        mAllMethodsAccess = allMethodsAccess;
    }

    public boolean isAllMethodsAccess() {
        return mAllMethodsAccess;
    }
}
