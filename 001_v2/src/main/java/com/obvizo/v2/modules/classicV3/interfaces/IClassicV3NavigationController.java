package com.obvizo.v2.modules.classicV3.interfaces;

import android.content.Context;

/** Opens the module's screens that are not a section of their own. */
public interface IClassicV3NavigationController {

    /** The subscription landing page (the products for sale); after a purchase, the profile when asked. */
    void openSubscriptionLandingPage(Context context, boolean navigateToProfile);

    /**
     * Both lists are opened for the given section's id.
     */
    void openPushList(Context context, String sectionId);

    void openSettingsList(Context context, String sectionId);

    void openSignup(Context context, boolean isOptionalLogin);
}
