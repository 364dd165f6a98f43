/*
 * Holds the V3 user's state in a reducer-driven store whose actions come from
 * ClassicUserAuthenticationManager. On creation, restore reads the device cache those same calls
 * write to. It then replays a login and a skipped-login flag, so the state matches the previous
 * session before any request runs. OnAPIResponse passes through reduce unchanged: it exists only
 * for observers of dispatched actions.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStore
import com.obvizo.v2.classicV3.core.users.data.GBV3Cache
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import org.json.JSONObject

/**
 * The V3 user's store: logged in or not, the account, skipped login, subscriptions. The account and
 * subscriptions of a logged user are kept on the device and restored at start.
 */
object UserV3StoreManagement : BaseStore<UserInfoState, UserV3AppStoreSelector>(UserInfoState()) {

    /**
     * These keys live in the "classic_v3_user" preferences file. USER_INFO holds the account JSON,
     * and USER_SUBS_INFO holds a JSON array of subscription strings.
     */
    const val USER_INFO = "user_info"
    const val USER_SUBS_INFO = "user_subs_info"
    /**
     * Stored as "true" or "false" by userHasSkippedLogin.
     */
    const val USER_SKIPPED_LOGIN = "user_skipped_login"

    val mUserInfoCache = GBV3Cache("classic_v3_user")

    init {
        restore()
    }

    /** Loads the kept user (if any) into the state. */
    fun restore() {
        val userJson = mUserInfoCache.getText(USER_INFO)
        @Suppress("UNCHECKED_CAST")
        val subscriptions = mUserInfoCache.getObject(USER_SUBS_INFO) as ArrayList<String>? ?: ArrayList()
        // Only a kept account counts as logged in. Subscriptions found without an account are
        // ignored.
        if (userJson != null) {
            dispatch(Actions.OnUserLoggedIn(GBClassicUserV3(JSONObject(userJson)), subscriptions))
        }
        // Restoring can only set the flag to true; a kept "false" leaves the default state alone.
        if (mUserInfoCache.getText(USER_SKIPPED_LOGIN) == "true") {
            dispatch(Actions.OnSkippedLogin(true))
        }
    }

    override fun reduce(state: UserInfoState, action: BaseActionStore): UserInfoState {
        return when (action) {
            is Actions.OnUserLoggedIn -> state.copy(
                user = action.user,
                userEventType = GBApiUserHelper.UserEventType.LOGGEDIN,
                subscriptions = action.subscriptions
            )
            is Actions.OnUserLoggedOut -> state.copy(
                user = null,
                userEventType = GBApiUserHelper.UserEventType.LOGGEDOUT,
                subscriptions = ArrayList()
            )
            is Actions.OnUserDetails -> state.copy(user = action.user)
            is Actions.OnSubscriptions -> state.copy(subscriptions = action.subscriptions)
            is Actions.OnSkippedLogin -> state.copy(hasSkippedLogin = action.hasSkippedLogin)
            else -> state
        }
    }

    override fun createSelectorStore(): UserV3AppStoreSelector = UserV3AppStoreSelector(this)
}
