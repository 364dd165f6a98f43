package com.obvizo.v2.ads.core;

import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * Base of the handlers of ads the user acts on (banners, app-open ads): keeps the listener told of
 * the results and of the user closing an ad.
 */
public abstract class AbsAdUserActionHandler extends AbstractAdHandler {

    protected final AdsHandlerListener mListener;

    protected AbsAdUserActionHandler(AdsHandlerListener listener) {
        mListener = listener;
    }

    /** The user closed the ad. */
    protected void onUserClosedAd() {
        // The listener may be null; closing an ad then tells no one.
        if (mListener != null) {
            mListener.didClosed();
        }
    }
}
