package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Context;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.users.data.GBApiUserManager;

/**
 * Opens the navigation targets the settings describe (a section, or a URL) and the app's sections.
 * Each call may close the calling screen once the target is open ({@code finishCurrent}).
 */
public final class GBLinkNavigationController {

    private static final String TAG = GBLinkNavigationController.class.getSimpleName();

    private GBLinkNavigationController() {
    }

    /**
     * Opens the navigation's target: its section, or its URL as {@link GBLinksManager#processLink};
     * the logout action logs the user out, as the profile's log out does.
     */
    public static void openLinkNavigation(Context context, GBLinkNavigation linkNavigation, boolean finishCurrent) {
        if (linkNavigation == null) {
            GBLog.w(TAG, "No link navigation to open");
            return;
        }
        switch (linkNavigation.getType()) {
            case GBLINK_TYPE_SECTION:
                // navigateToSection ignores an id missing from the settings, but finish below
                // still runs.
                String sectionId = linkNavigation.getSectionid();
                GBLinksManager.instance().navigateToSection(
                        GBLinkContextBundle.createSectionContext(context, linkNavigation.getUrl(), sectionId), sectionId, null);
                break;
            case GBLINK_TYPE_URL:
                GBLinksManager.instance().processLink(context, linkNavigation.getUrl(), null);
                break;
            case GBLINK_TYPE_ACTION_LOGOUT:
                // Both callbacks do nothing. The screen is finished once doLogout returns,
                // whatever the request's outcome.
                GBApiUserManager.instance().doLogout(context, new GBApiUserManager.GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                    }

                    @Override
                    public void onRequestFailed(String errorMessage) {
                    }
                });
                break;
            default:
                GBLog.w(TAG, "Link action " + linkNavigation.getType() + " is not available");
                // Returns instead of breaking, so an unknown type leaves the calling screen open
                // even with finishCurrent.
                return;
        }
        finish(context, finishCurrent);
    }

    /** Opens the section as the app's main screen. */
    public static void openSectionNavigation(Activity activity, String sectionId) {
        if (activity == null) {
            GBLog.w(TAG, "No activity to open section " + sectionId + " from");
            return;
        }
        // The bundle carries no URL. This call never closes the activity.
        GBLinksManager.instance().navigateToSection(
                GBLinkContextBundle.createSectionContext(activity, null, sectionId), sectionId, null);
    }

    /** Opens the first section of the settings. */
    public static void openLinkFirstSection(Context context, boolean finishCurrent) {
        // With no sections nothing opens, yet the screen is still finished when asked.
        GBLinksManager.instance().navigateToHome(context);
        finish(context, finishCurrent);
    }

    private static void finish(Context context, boolean finishCurrent) {
        // The RootActivity hosts the sections and is never closed here. A context that is not an
        // Activity has nothing to finish.
        if (finishCurrent && context instanceof Activity && !(context instanceof RootActivity)) {
            ((Activity) context).finish();
        }
    }
}
