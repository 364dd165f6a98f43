package com.obvizo.v2.classicV3.core.users.data

import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.data.Settings
import org.json.JSONObject
import java.io.InputStreamReader

/**
 * Requests of the V3 users API (under the settings' backend URL, path /v3), blocking: call them off
 * the main thread. Signed requests carry the user's token (parameter access_token), renewed first
 * when it has expired.
 */
object GBClassicV3Api {

    /**
     * The path is appended right after "/v3", so it must start with "/".
     */
    fun url(path: String): String = Settings.getGbsettingsBackendUrl() + "/v3" + path

    /** The answer's JSON; an answer with "error" (or none, or not JSON) comes back as such an object. */
    fun parse(result: HttpResult): JSONObject {
        // Status 0 is taken as no answer at all from the network.
        if (result.statusCode == 0) return JSONObject().put("error", "network")
        return try {
            val json = JSONObject(InputStreamReader(result.downloadStream, Charsets.UTF_8).readText())
            // A non-2xx body that is JSON without "error" gets the status code as its error, e.g.
            // "500"; a body that isn't JSON gets the same.
            if (!result.is2XX() && !json.has("error")) json.put("error", result.statusCode.toString()) else json
        } catch (e: Exception) {
            JSONObject().put("error", result.statusCode.toString())
        }
    }

    fun post(path: String, params: Map<String, String?>, signed: Boolean = false, files: Map<String, GBFileToUpload>? = null): JSONObject {
        val form = HashMap<String, String>()
        // Null values are dropped, not sent as empty fields.
        params.forEach { (k, v) -> if (v != null) form[k] = v }
        // Added last, so the token overrides any "access_token" passed in params.
        if (signed) form.putAll(authParams())
        return parse(GBNetworkManager.instance().post(url(path), form, files, null))
    }

    fun get(path: String, params: Map<String, String>? = null): JSONObject =
        parse(GBNetworkManager.instance().get(url(path), (params ?: emptyMap()) + authParams(), null, 15000))

    /** The parameter carrying the user's token (renewed first when expired); none without a token. */
    fun authParams(): Map<String, String> {
        val token = validToken() ?: return emptyMap()
        return mapOf("access_token" to token)
    }

    /** The user's token; an expired one is renewed with the refresh token first (null when that fails). */
    @Synchronized
    fun validToken(): String? {
        val selector = JWTStoreManagement.getSelectorStore()
        if (selector.isCurrentTokenValid()) return selector.token
        val refreshToken = selector.refreshToken ?: return null
        val answer = parse(GBNetworkManager.instance().post(url("/auth/refresh"), mapOf("refresh_token" to refreshToken), null, null))
        // On failure the stored tokens stay as they were and the request goes without a token.
        if (answer.has("error")) return null
        // A refresh answer without a new refresh token keeps the old one.
        JWTStoreManagement.setTokens(answer.optString("token"), answer.optString("refresh_token", refreshToken))
        return answer.optString("token")
    }
}
