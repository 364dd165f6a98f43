package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Opens the links the app meets: the app's own links ({@link CommonConstants#DEEP_LINKING_CUSTOM_SCHEME}
 * followed by {@code section=<id>[&cat=<category>]}) open that section; mail, phone, SMS, map and
 * store links go to the device's app for them; any other URL is a web page, opened in the app's own
 * browser from a screen, else in the device's.
 */
public class GBLinksManager {

    private static final String TAG = GBLinksManager.class.getSimpleName();

    private static final String PARAM_SECTION = "section";
    private static final String PARAM_CATEGORY = "cat";

    private static GBLinksManager sInstance;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized GBLinksManager instance() {
        if (sInstance == null) {
            sInstance = new GBLinksManager();
        }
        return sInstance;
    }

    /** The base URL of the app's backend, against which its pages and API paths resolve. */
    public static String getAppBaseURL() {
        return Settings.getGbsettingsBackendUrl();
    }

    /**
     * Acts on a link the app handles itself: its own section links and the device's mail, phone,
     * SMS, map and store links. Returns false for any other link (a web page), which the caller
     * shows itself.
     */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        if (!Utils.isStringValid(url)) {
            return false;
        }
        // The bundle must be non-null; it is read here first.
        GBLog.d(TAG, "processInternalLink " + url + (contextBundle.isFromWebview() ? " (web page)" : ""));
        // This prefix match is case-sensitive, unlike the scheme switch below.
        if (url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME)) {
            // For example, a rest of "?section=news&cat=3" gives {section=news, cat=3}.
            Map<String, String> params = parseParams(url.substring(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.length()));
            String sectionId = params.get(PARAM_SECTION);
            // An app link with no section opens the first section, and it still counts as handled.
            if (!Utils.isStringValid(sectionId)) {
                navigateToHome(contextBundle.getContext());
            } else {
                navigateToSection(contextBundle, sectionId, params.get(PARAM_CATEGORY));
            }
            return true;
        }
        // A link with no scheme, such as a relative path, is left to the caller.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        // Locale.ROOT keeps "MAILTO" matching on devices whose locale lowers "I" differently.
        switch (scheme.toLowerCase(Locale.ROOT)) {
            case "mailto":
            case "sms":
            case "smsto":
                // SENDTO opens a composer with the address filled in; nothing is sent by itself.
                startActivity(contextBundle.getContext(), new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                return true;
            case "tel":
                // DIAL fills in the dialer without placing the call, so no call permission is
                // needed.
                startActivity(contextBundle.getContext(), new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            case "geo":
            case "market":
                startActivity(contextBundle.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            default:
                return false;
        }
    }

    /**
     * Opens any link: the app's own and the device's as {@link #processInternalLink}; a web page in
     * the app's browser when a screen opens it, else in the device's.
     */
    public void processLink(Context context, String url, String sectionId) {
        if (!Utils.isStringValid(url)) {
            return;
        }
        // The bundle's URL is the link itself, and its section is the caller's.
        if (!processInternalLink(url, GBLinkContextBundle.createSectionContext(context, url, sectionId))) {
            // Only an Activity can host the app's browser. Any other context hands the page to the
            // device.
            if (context instanceof Activity) {
                IntentUtils.startInternalBrowser((Activity) context, url, sectionId);
            } else {
                IntentUtils.doActionView(context, url);
            }
        }
    }

    /** Opens the first section of the settings. */
    public void navigateToHome(Context context) {
        List<String> sectionIds = Settings.getSectionIds();
        if (sectionIds.isEmpty()) {
            GBLog.w(TAG, "No section to go home to");
            return;
        }
        navigateToSection(GBLinkContextBundle.createSectionContext(context, null, null), sectionIds.get(0), null);
    }

    /**
     * Opens the section as the main screen: in the RootActivity itself when the link comes from it,
     * else by bringing the RootActivity back to the front with the section. The category is not
     * used yet: sections show no categories so far.
     */
    public void navigateToSection(GBLinkContextBundle contextBundle, String sectionId, String categoryId) {
        // An id that is not among the settings' sections is logged and dropped, so no screen
        // opens.
        if (!Settings.getSectionIds().contains(sectionId)) {
            GBLog.w(TAG, "No section " + sectionId + " in the settings");
            return;
        }
        GBLog.d(TAG, "navigateToSection " + sectionId + (categoryId != null ? " category " + categoryId : ""));
        Context context = contextBundle.getContext();
        // Switches the section in place, with no new screen and nothing finished.
        if (context instanceof RootActivity) {
            ((RootActivity) context).showSection(sectionId);
            return;
        }
        // CLEAR_TOP with SINGLE_TOP closes the screens above a running RootActivity and hands it
        // the intent, rather than stacking a second one.
        Intent intent = new Intent(context, RootActivity.class)
                .putExtra(RootActivity.EXTRA_SECTION_ID, sectionId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting from a context that is not an Activity needs NEW_TASK, or Android refuses the
        // start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GBLog.w(TAG, "Nothing can open " + intent.getData());
        }
    }

    /** The key=value pairs of a query string, values decoded. */
    private static Map<String, String> parseParams(String query) {
        Map<String, String> params = new HashMap<>();
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            // Pairs with no '=' or with an empty key, such as "=x", are skipped. A repeated key
            // keeps its last value. For example, "section=news&flag&cat=a%20b" gives
            // {section=news, cat=a b}.
            if (equals > 0) {
                try {
                    params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    params.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return params;
    }
}
