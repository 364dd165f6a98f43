/*
 * Adapts Tcfv2PopupManager to the ITcfv2PopupManager interface by forwarding popup initialization
 * unchanged.
 */
package com.obvizo.v2.ads.module

import android.app.Activity

import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager

class Tcfv2ModuleManager : ITcfv2PopupManager {

    override fun initTcfv2Popup(activity: Activity, showPopup: Boolean) {
        // Arguments pass straight through; this class holds no state and adds no checks.
        Tcfv2PopupManager.initTcfv2Popup(activity, showPopup)
    }
}
