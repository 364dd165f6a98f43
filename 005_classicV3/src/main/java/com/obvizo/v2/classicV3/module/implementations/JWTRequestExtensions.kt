package com.obvizo.v2.classicV3.module.implementations

import com.obvizo.v2.classicV3.core.users.data.GBClassicV3Api
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResultAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * GET of this URL signed with the V3 user's token (renewed first when expired), tried up to
 * 1 + retries times while no answer comes; status 0 when none came.
 */
suspend fun String?.getStringResponse(
    headers: Map<String?, String?>?,
    params: Map<String?, String?>?,
    timeoutMs: Int,
    retries: Int
): HttpResultAuth = withContext(Dispatchers.IO) {
    // A null URL makes no request and answers status 0 with no body.
    val url = this@getStringResponse ?: return@withContext HttpResultAuth(0, null)
    val allHeaders = HashMap<String, String>()
    // Headers or parameters with a null key or value are dropped, not sent as empty.
    headers?.forEach { (k, v) -> if (k != null && v != null) allHeaders[k] = v }
    val query = HashMap<String, String>()
    params?.forEach { (k, v) -> if (k != null && v != null) query[k] = v }
    // The auth parameters are added last, so they replace any caller parameter with the same name.
    query.putAll(GBClassicV3Api.authParams())
    var result = GBNetworkManager.instance().get(url, query, allHeaders, timeoutMs)
    var attempt = 0
    // Status 0 means no answer came. With retries = 2 there are at most 3 requests; any other
    // status, errors included, is not retried.
    while (result.statusCode == 0 && attempt < retries) {
        attempt++
        result = GBNetworkManager.instance().get(url, query, allHeaders, timeoutMs)
    }
    // The whole body is read into memory before returning.
    HttpResultAuth(result.statusCode, result.downloadStream.readBytes())
}
