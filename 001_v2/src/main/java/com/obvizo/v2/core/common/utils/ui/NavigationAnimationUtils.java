package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The window transitions between screens, by the opening animation a section's settings give its
 * details: pushed in from the side (lateral), or rising over the list (cover), where the new
 * screen draws its own entrance over a transparent window, so the windows themselves hold still.
 */
public final class NavigationAnimationUtils {

    /** How a screen comes in. */
    public enum NavigationAnimationType {
        /** Pushed in from the right over the screen it leaves. */
        LATERAL,
        /** Drawn by the new screen itself over the one it covers; the windows don't move. */
        COVER,
        /** No transition. */
        NONE
    }

    private NavigationAnimationUtils() {
    }

    private static NavigationAnimationType getAnimationType(String sectionId) {
        if (sectionId != null && Settings.getGbsettingsSectionsDetailOpeningAnimation(sectionId)
                == SettingsConstants.DetailOpeningAnimationType.COVER) {
            return NavigationAnimationType.COVER;
        }
        return NavigationAnimationType.LATERAL;
    }

    /** The transition for a link opened from a section: that section's opening animation. */
    public static NavigationAnimationType getAnimationType(com.obvizo.v2.core.data.links.GBLinkContextBundle context) {
        return getAnimationType(context == null ? null : context.getSectionId());
    }

    /** Right after startActivity: the transition the section's opening animation asks for. */
    public static void overrideForwardAnimation(Activity activity, String sectionId) {
        overrideForwardAnimation(activity, getAnimationType(sectionId));
    }

    /** Right after startActivity: this transition. */
    public static void overrideForwardAnimation(Activity activity, NavigationAnimationType type) {
        if (activity == null) {
            return;
        }
        switch (type == null ? NavigationAnimationType.LATERAL : type) {
            case LATERAL:
                activity.overridePendingTransition(R.anim.nav_slide_in_right, R.anim.nav_hold);
                break;
            case COVER:
                activity.overridePendingTransition(R.anim.nav_hold, R.anim.nav_hold);
                break;
            default:
                activity.overridePendingTransition(0, 0);
                break;
        }
    }

    /** Right after finish: the screen leaves to the right, the one below comes back. */
    public static void overrideBackAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.nav_back_in, R.anim.nav_back_out);
    }
}
