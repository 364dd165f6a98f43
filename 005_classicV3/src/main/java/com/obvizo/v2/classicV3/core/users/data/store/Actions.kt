package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3

/** What the user store reduces (UserV3StoreManagement). */
sealed class Actions : BaseActionStore() {

    /** The user logged in (or signed up): the account and its subscriptions. */
    class OnUserLoggedIn(val user: GBClassicUserV3, val subscriptions: ArrayList<String>) : Actions()

    /**
     * Clears the user and subscriptions in the store; the kept copies are cleared by the caller
     * beforehand.
     */
    class OnUserLoggedOut : Actions()

    class OnUserDetails(val user: GBClassicUserV3) : Actions()

    /**
     * Replaces the whole list rather than adding to it.
     */
    class OnSubscriptions(val subscriptions: ArrayList<String>) : Actions()

    class OnSkippedLogin(val hasSkippedLogin: Boolean) : Actions()

    /** The backend answered this request; on failure, its message (null when none). */
    class OnAPIResponse(
        val apiRequestType: APIRequestType,
        val requestSuccess: Boolean,
        val message: String? = null
    ) : Actions()
}
