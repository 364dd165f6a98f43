package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * The TCF v2 consent popup.
 */
public interface ITcfv2PopupManager {

    /** Shows the consent form when consent is required (or always, when showPopup forces it). */
    void initTcfv2Popup(Activity activity, boolean showPopup);
}
