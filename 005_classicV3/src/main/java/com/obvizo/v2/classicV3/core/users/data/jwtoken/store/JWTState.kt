package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.ObservableData

/** The user's token (a JWT), the token renewing it, and when it expires (ms since the epoch; 0: unknown). */
data class JWTState(
    val token: String? = null,
    val refreshToken: String? = null,
    val expiresAt: Long = 0
) : ObservableData<JWTState>(true) {

    /**
     * All fields are vals, so the copy and the original can never drift apart.
     */
    override fun clone(): JWTState = this.copy()
}
