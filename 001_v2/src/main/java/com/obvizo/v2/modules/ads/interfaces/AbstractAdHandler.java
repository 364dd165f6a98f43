package com.obvizo.v2.modules.ads.interfaces;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.modules.ads.data.OpenAdState;

/**
 * An ad source's handler: the requests of {@link IAdsHandler} and the app-open ad.
 */
public abstract class AbstractAdHandler implements IAdsHandler {

    /**
     * Observers are told of each change of the open ad's state.
     */
    public abstract LiveData<OpenAdState> getOpenAdState();

    /** @param shouldShow show the ad as soon as it is loaded */
    public abstract void fetchOpenAd(boolean shouldShow);

    public abstract void showOpenAd();

    /**
     * The shown-at-launch flag is kept by the handler and read back through
     * getOpenAdShownAtLaunch.
     */
    public abstract void setOpenAdShownAtLaunch(boolean isShown);

    public abstract boolean getOpenAdShownAtLaunch();
}
