package com.obvizo.v2.core.common.navbar.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

/**
 * Builds a section's navbar and tells its sizes and look, so screens can place their content
 * below it (or under it, where it is transparent).
 */
public final class NavbarUtils {

    private NavbarUtils() {
    }

    /**
     * Makes the navbar of this section and puts it at the top of the container (first child of a
     * LinearLayout; drawn over the other children of any other layout).
     *
     * @param backgroundColor its background colour; -1 for the section's navbar colour
     * @param collapsed       shown at its collapsed height (every navbar of this program is)
     * @param translucent     translucent over the top of the content, opaque once scrolled
     */
    public static CommonNavbar generateNavbar(Context context, String sectionId, int backgroundColor,
                                              boolean collapsed, boolean translucent, ViewGroup container) {
        CommonNavbar navbar = new CommonNavbar(context);
        // The navbar is also translucent when the section's settings make it transparent, whatever
        // the caller passed.
        navbar.initUI(sectionId, backgroundColor, translucent || isNavbarTransparent(sectionId));
        int height = collapsed ? getCollapsedNavbarHeight(sectionId) : getNavbarHeight(sectionId);
        if (container != null) {
            // Index 0 in a LinearLayout puts the navbar above the content. In other layouts it is
            // added last, so it is drawn over the other children.
            ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            if (container instanceof LinearLayout) {
                container.addView(navbar, 0, params);
            } else {
                container.addView(navbar, params);
            }
        }
        return navbar;
    }

    /** The navbar's height in pixels with only its bar shown: the section's height, else the default. */
    public static int getCollapsedNavbarHeight(String sectionId) {
        int heightDp = NavbarSettings.getGbsettingsSectionsNavbarHeight(sectionId);
        if (heightDp > 0) {
            // Converts dp to pixels with the screen density. For example, 56 dp at density 2.75
            // gives 154 px.
            return Math.round(heightDp * GBApplication.getAppResources().getDisplayMetrics().density);
        }
        // Used when no height of 1 dp or more is configured.
        return GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_height_navbar);
    }

    /** The navbar's full height in pixels: this program's navbars have no expanded part. */
    public static int getNavbarHeight(String sectionId) {
        return getCollapsedNavbarHeight(sectionId);
    }

    /** The navbar draws no background at all. */
    public static boolean isNavbarBackgroundTransparent(String sectionId) {
        return NavbarSettings.getGbsettingsSectionsNavbarTransparent(sectionId);
    }

    /** The content starts under the navbar: it has no background, or one only once scrolled. */
    public static boolean isNavbarTransparent(String sectionId) {
        // Effect 1 starts fully transparent too, so in both cases the content must start under the
        // navbar.
        return isNavbarBackgroundTransparent(sectionId) || NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId) == 1;
    }
}
