/*
 * Reads the token fields straight from JWTStoreManagement's current state, and tells whether the
 * held token can still be used.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseStoreSelector

class JWTStoreSelector(store: JWTStoreManagement) : BaseStoreSelector(store) {

    val token get() = JWTStoreManagement.stateData?.token

    val refreshToken get() = JWTStoreManagement.stateData?.refreshToken

    /** A token is held and its expiry is still ahead. */
    fun isCurrentTokenValid(): Boolean {
        val state = JWTStoreManagement.stateData ?: return false
        // This is false when the expiry is unknown (0), because the current time is always later
        // than that.
        return !state.token.isNullOrEmpty() && System.currentTimeMillis() < state.expiresAt
    }
}
