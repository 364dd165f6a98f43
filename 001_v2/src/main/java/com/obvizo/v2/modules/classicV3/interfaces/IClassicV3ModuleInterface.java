package com.obvizo.v2.modules.classicV3.interfaces;

import com.obvizo.v2.modules.IWidgetsFactoryModule;

/** What the classic V3 module's bridge gives the app; each getter returns the same instance every time. */
public interface IClassicV3ModuleInterface {

    IClassicV3UserLogin getClassicV3UserLogin();

    IClassicV3UserManager getClassicV3UserManager();

    IClassicV3FragmentFactory getClassicV3FragmentFactory();

    ISubscriptionManagerInterface getSubscriptionsManager();

    IClassicV3NavigationController getNavigationController();

    IClassicV3ContentManager getClassicV3ContentManager();

    /**
     * The module's home widgets, reached through the same interface as the other modules' widgets.
     */
    IWidgetsFactoryModule getClassicV3WidgetsModule();

    /**
     * Requests through this object carry the V3 user's token.
     */
    IClassicV3AuthJWTRequest getClassicV3AuthJWTRequest();
}
