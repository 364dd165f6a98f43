/*
 * Holds the login-skip flag, user profile, user event type and subscription IDs as one state
 * value.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.ObservableData
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3

data class UserInfoState(
    val hasSkippedLogin: Boolean = false,
    val user: GBClassicUserV3? = null,
    val userEventType: GBApiUserHelper.UserEventType = GBApiUserHelper.UserEventType.UNKNOWN,
    val subscriptions: ArrayList<String> = ArrayList()
) : ObservableData<UserInfoState>(true) {

    /**
     * copy() is shallow, so the clone shares the same subscriptions list instance with the
     * original.
     */
    override fun clone(): UserInfoState {
        return this.copy()
    }
}
