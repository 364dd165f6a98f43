package com.obvizo.v2.core.common.utils

import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/** Helpers for the screen reader (TalkBack). */
class AccessibilityUtils {

    companion object {

        /** Has the screen reader say this text now (the title of the detail just shown). */
        fun announceAccessibilityEvent(context: Context, text: String?) {
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            // Nothing is sent when the service is off: AccessibilityManager.sendAccessibilityEvent
            // throws IllegalStateException while accessibility is disabled.
            if (manager == null || !manager.isEnabled || text.isNullOrBlank()) {
                return
            }
            // The constructor exists from API 30; obtain() is kept for older systems.
            val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                        else @Suppress("DEPRECATION") AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.className = context.javaClass.name
            event.packageName = context.packageName
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }
    }
}
