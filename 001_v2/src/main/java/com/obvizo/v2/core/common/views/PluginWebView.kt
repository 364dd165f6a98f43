package com.obvizo.v2.core.common.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.obvizo.v2.core.html.utils.PluginParams
import org.json.JSONObject

/**
 * A web view for the app's HTML content with a javascript bridge, named
 * [GBPOST_JAVASCRIPT_INTERFACE_NAME], through which the page reads its href and page parameters
 * and asks the app to open links. Links the page follows go to the app ([interpretUrl]).
 */
open class PluginWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ObservableWebView(context, attrs, defStyleAttr) {

    /** The section (and subsection, -1 for none) the content belongs to, and what the page may call. */
    class PluginSettings(val sectionId: String?, val subsectionIndex: Int, val pluginParams: PluginParams)

    companion object {
        val GBPOST_JAVASCRIPT_INTERFACE_NAME = "GBPost"
    }

    private var settings: PluginSettings? = null
    private var gbHref: String? = null
    private var pageParams: Map<String, String>? = null
    private var fragment: Fragment? = null

    fun init(settings: PluginSettings) {
        this.settings = settings
        getSettings().javaScriptEnabled = true
        // Removed and added again so a later init replaces the bridge. The page sees a newly added
        // interface only from its next load on.
        removeJavascriptInterface(GBPOST_JAVASCRIPT_INTERFACE_NAME)
        addJavascriptInterface(Bridge(), GBPOST_JAVASCRIPT_INTERFACE_NAME)
    }

    /** The URL of the content shown, given to the page as its href. */
    fun setGbHref(href: String?) {
        gbHref = href
    }

    fun setPageParams(params: Map<String, String>?) {
        pageParams = params
    }

    /**
     * Called when the page has loaded: tells the page the bridge is ready (a "gbpostready" event
     * on its document). Links are then opened from this fragment's activity when one is given.
     */
    @JvmOverloads
    fun onPageFinish(fragment: Fragment? = null) {
        this.fragment = fragment
        // This reaches only the page now loaded. A page loaded afterwards gets no event until this
        // is called again.
        evaluateJavascript("document.dispatchEvent(new Event('gbpostready'));", null)
    }

    /**
     * Opens a link the page follows outside the web view (browser, mail, phone, store...). True
     * when an app took it; false when none can, so the web view loads it itself.
     */
    fun interpretUrl(url: String?): Boolean {
        // A null or empty URL counts as handled: nothing is opened and the web view loads nothing.
        if (url.isNullOrEmpty()) return true
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        return try {
            val host = fragment?.activity
            if (host != null) {
                host.startActivity(intent)
            } else {
                // Without an activity, the view's context needs NEW_TASK to start one.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    private inner class Bridge {
        /**
         * Without settings or without all-methods access, the section, the parameters and link
         * opening are refused. The href is given either way.
         */
        private fun allowed() = settings?.pluginParams?.isAllMethodsAccess == true

        @JavascriptInterface
        fun getHref(): String? = gbHref

        @JavascriptInterface
        fun getSectionId(): String? = if (allowed()) settings?.sectionId else null

        /**
         * No parameters give "{}".
         */
        @JavascriptInterface
        fun getPageParams(): String? = if (allowed()) JSONObject(pageParams ?: emptyMap<String, String>()).toString() else null

        @JavascriptInterface
        fun openUrl(url: String?) {
            // Bridge calls arrive off the main thread, so opening the link is posted to it.
            if (allowed()) post { interpretUrl(url) }
        }
    }
}
