package com.obvizo.v2.modules.ads.data;

/**
 * Where the app-open ad stands.
 */
public enum OpenAdState {
    LOADING,
    LOADED,
    FAILED,
    /**
     * While the ad is SHOWING, home ads wait for it.
     */
    SHOWING,
    DISMISSED
}
