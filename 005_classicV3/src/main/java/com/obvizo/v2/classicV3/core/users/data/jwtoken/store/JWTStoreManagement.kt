package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import android.util.Base64
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStore
import com.obvizo.v2.classicV3.core.users.data.GBV3Cache
import org.json.JSONObject

/** The user's JWT, kept on the device and restored at start. */
object JWTStoreManagement : BaseStore<JWTState, JWTStoreSelector>(JWTState()) {

    /**
     * Keys in the "classic_v3_jwt" preferences file.
     */
    const val JWT_FILE = "jwt"
    const val JWT_REFRESH_FILE = "jwt_refresh"
    /** The token of a store purchase made without an account. */
    const val JWT_ANONYMOUS_FILE = "jwt_anonymous"

    val mJWTokenCache = GBV3Cache("classic_v3_jwt")

    class OnTokens(val token: String?, val refreshToken: String?) : BaseActionStore()

    /**
     * Runs on the store's first use; a refresh token kept without a token is not restored.
     */
    init {
        val token = mJWTokenCache.getText(JWT_FILE)
        if (token != null) {
            dispatch(OnTokens(token, mJWTokenCache.getText(JWT_REFRESH_FILE)))
        }
    }

    /** Keeps these tokens (null: forget them). */
    fun setTokens(token: String?, refreshToken: String?) {
        // Kept before the dispatch, so a restart after this call finds the same tokens.
        mJWTokenCache.putText(JWT_FILE, token)
        mJWTokenCache.putText(JWT_REFRESH_FILE, refreshToken)
        dispatch(OnTokens(token, refreshToken))
    }

    /**
     * The expiry is always read again from the token, never kept on its own.
     */
    override fun reduce(state: JWTState, action: BaseActionStore): JWTState = when (action) {
        is OnTokens -> JWTState(action.token, action.refreshToken, expiryOf(action.token))
        else -> state
    }

    override fun createSelectorStore(): JWTStoreSelector = JWTStoreSelector(this)

    /** The "exp" claim (seconds) of the JWT's payload, in ms; 0 when it has none. */
    fun expiryOf(token: String?): Long {
        // The payload is the second dot-separated part; a token with no dot gives 0.
        val payload = token?.split(".")?.getOrNull(1) ?: return 0
        return try {
            val json = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            // e.g. exp 1700000000 (seconds) gives 1700000000000 ms; a missing exp gives 0.
            json.optLong("exp") * 1000
        } catch (e: Exception) {
            // A payload that isn't URL-safe Base64 JSON gives 0, so the token counts as expired.
            0
        }
    }
}
