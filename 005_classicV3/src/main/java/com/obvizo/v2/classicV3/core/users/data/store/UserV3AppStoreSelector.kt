/*
 * Reads user state from UserV3StoreManagement's shared state. Each selector maps the state
 * LiveData to one value and uses distinctUntilChanged to drop repeats. The getters and properties
 * read the current state directly and give null when there is none. Premium access is found by
 * comparing subscription IDs, and the cached check reads the JWT and user info caches rather than
 * the live state.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.utils.SubscriptionUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3

class UserV3AppStoreSelector (store: UserV3StoreManagement) : BaseStoreSelector(store) {

    fun selectorIsLoggedIn(): LiveData<Boolean> {
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.stateLiveData) { it.userEventType == GBApiUserHelper.UserEventType.LOGGEDIN })
    }

    fun selectorUserEventType(): LiveData<GBApiUserHelper.UserEventType> {
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.stateLiveData) { it.userEventType })
    }

    fun selectorHasSkippedLogin(): LiveData<Boolean> {
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.stateLiveData) { it.hasSkippedLogin })
    }

    fun selectorUser(): LiveData<GBClassicUserV3?> {
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.stateLiveData) { it.user })
    }

    fun selectorUserAvatar(): LiveData<GBMedia?> {
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.stateLiveData) { it.user?.picture })
    }

    fun getStateData(): UserInfoState? = UserV3StoreManagement.stateData

    /**
     * With no state the comparison is null == LOGGEDIN, so this gives false rather than null.
     */
    fun getIsLoggedIn(): Boolean? = getStateData()?.userEventType == GBApiUserHelper.UserEventType.LOGGEDIN

    val userEventType get() = getStateData()?.userEventType

    val hasSkippedLogin get() = getStateData()?.hasSkippedLogin

    val user get() = getStateData()?.user

    /**
     * Falls back to a new empty list when there is no state, so callers never get null.
     */
    val userSubscriptions get() = getStateData()?.subscriptions ?: ArrayList()

    fun isUserSubscribed() = !userSubscriptions.isNullOrEmpty()

    /**
     * Items listing subscriptions need a match from SubscriptionUtils. An item with none falls
     * back to isFullVersion, so such an item with isFullVersion true gives true even for a user
     * without subscriptions.
     */
    fun getHasPremiumAccess(item: GBItem): Boolean {
        return if (!item.availableSubscriptions.isNullOrEmpty()) {
            val itemSubs = item.availableSubscriptions.toList()
            SubscriptionUtils.areSubscriptionsMatching(userSubscriptions, itemSubs)
        }
        else {
            item.isFullVersion
        }
    }

    fun selectorGetUserSubscriptions(): LiveData<ArrayList<String>> {
        // ArrayList equality is by elements, so a new state with the same IDs in the same order
        // emits nothing.
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.stateLiveData) { it.subscriptions })
    }

    fun selectorIsUserSubscribed(): LiveData<Boolean> {
        // Emits only when the flag flips, so growing from 2 to 3 subscriptions emits nothing.
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.stateLiveData) { it.subscriptions.size > 0 })
    }

    // Subscribed when an anonymous token is cached or cached subscriptions are not empty
    fun isCachedUserSubscribed(): Boolean {
        val isJWtValidated = Utils.isStringValid(JWTStoreManagement.mJWTokenCache.getText(JWTStoreManagement.JWT_ANONYMOUS_FILE))
        // The object under USER_SUBS_INFO must be an ArrayList<String>, or the cast throws.
        return isJWtValidated || (UserV3StoreManagement.mUserInfoCache.getObject(UserV3StoreManagement.USER_SUBS_INFO) != null && (UserV3StoreManagement.mUserInfoCache.getObject(UserV3StoreManagement.USER_SUBS_INFO) as ArrayList<String>).isNotEmpty())
    }

    fun onGetUserDetailsResponseDispatched(): LiveData<Boolean> {
        // Maps every dispatched action to true only for a GetUserDetails API response, so repeated
        // such responses in a row emit once.
        return Transformations.distinctUntilChanged(Transformations.map(UserV3StoreManagement.onActionDispatched()) {
            it is Actions.OnAPIResponse && it.apiRequestType == APIRequestType.GetUserDetails
        })
    }

}
