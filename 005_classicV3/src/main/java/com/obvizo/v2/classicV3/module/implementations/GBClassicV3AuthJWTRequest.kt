/*
 * Runs getStringResponse on the url inside runBlocking, turning it into a blocking GET that
 * returns an HttpResultAuth and passes headers, params, the timeout in milliseconds and retries
 * through unchanged.
 */
package com.obvizo.v2.classicV3.module.implementations

import com.obvizo.v2.core.common.utils.network.HttpResultAuth
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3AuthJWTRequest
import kotlinx.coroutines.runBlocking

class GBClassicV3AuthJWTRequest: IClassicV3AuthJWTRequest {

	override fun get(
			url: String?,
			headers: Map<String?, String?>?,
			params: Map<String?, String?>?,
			timeout: Int,
			retries: Int
	): HttpResultAuth {
		// runBlocking holds the calling thread until the call and any retries end.
		return runBlocking {
			url.getStringResponse(
					headers = headers,
					params = params,
					timeoutMs = timeout,
					retries = retries
			)
		}
	}
}
