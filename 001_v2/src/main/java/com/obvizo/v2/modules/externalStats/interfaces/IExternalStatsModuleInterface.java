package com.obvizo.v2.modules.externalStats.interfaces;

/** What an external stats module's bridge gives the app. */
public interface IExternalStatsModuleInterface {

    /** Whether the user's consent allows analytics tracking. */
    void updateTrackingConsent(boolean allowed);
}
