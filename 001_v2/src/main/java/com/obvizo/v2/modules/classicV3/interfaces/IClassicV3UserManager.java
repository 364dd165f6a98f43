package com.obvizo.v2.modules.classicV3.interfaces;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.core.data.commerce.models.GBMedia;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3;

/** The V3 user: login state, the account, its token and subscriptions. */
public interface IClassicV3UserManager {

    LiveData<Boolean> getUserLoggedInLiveData();

    LiveData<GBApiUserHelper.UserEventType> getUserEventLiveData();

    /**
     * The last event as a plain value, without observing; getUserEventLiveData gives the events as
     * they come.
     */
    GBApiUserHelper.UserEventType getUserEventType();

    LiveData<Boolean> getUserSkippedLoginLiveData();

    boolean isUserLoggedIn();

    /** Whether opening this section shows the login screen first. */
    boolean showLoginViewForSection(String sectionId);

    void doLogout();

    /** The user kept; an empty account when none. */
    GBClassicUserV3 getClassicUserV3();

    /** Asks the backend for the user's account again. */
    void getClassicUserV3Details();

    boolean isSectionAccessible(String sectionId);

    boolean isCurrentTokenValid();

    LiveData<GBMedia> getUserAvatarLiveData();

    boolean isCachedUserSubscribed();

    /** True each time the backend answered a request of the user's account. */
    LiveData<Boolean> getUserDetailsResponse();

    boolean showRootLoginView();

    /**
     * Takes the same section ids as isSectionAccessible and showLoginViewForSection.
     */
    boolean showUnauthorizedScreen(String sectionId);
}
