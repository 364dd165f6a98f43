package com.obvizo.v2.core.data.appinfo.store;

/**
 * Keeps the app's information from the backend ({@link AppInfoState}) for the screens that read it
 * (subscriptions, profile).
 */
public final class ClassicAppInfoStoreManagement {

    /** What the screens read the state through. */
    public static final class Selector {

        private Selector() {
        }

        public AppInfoState getStateData() {
            return stateData;
        }

        /** The app's contact address; null while the information is missing. */
        public String getAppInfoEmail() {
            // The volatile field is read once into a local, so both null checks and the read use
            // the same state even if another thread replaces it in between.
            AppInfoState state = stateData;
            return state == null || state.getAppInfo() == null ? null : state.getAppInfo().getEmail();
        }
    }

    /** The state last received; null until the backend gave the app's information. */
    public static volatile AppInfoState stateData;

    public static final Selector selectorStore = new Selector();

    private ClassicAppInfoStoreManagement() {
    }
}
