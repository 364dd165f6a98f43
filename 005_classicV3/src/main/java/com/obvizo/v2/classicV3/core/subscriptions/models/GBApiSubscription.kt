package com.obvizo.v2.classicV3.core.subscriptions.models

import org.json.JSONObject

/** A subscription of the user as the backend keeps it: {"id", "product_sku", "platform", "renewable"}. */
class GBApiSubscription(json: JSONObject) {

    enum class PlatformType { ANDROID, IOS, WEB, UNKNOWN }

    /**
     * optString gives "" for a missing field.
     */
    val id: String = json.optString("id")
    val productSku: String = json.optString("product_sku")
    val isRenewable: Boolean = json.optBoolean("renewable")
    /**
     * Matched case-insensitively; a missing or unknown platform gives UNKNOWN.
     */
    val platform: PlatformType = PlatformType.values().firstOrNull { it.name.equals(json.optString("platform"), true) }
        ?: PlatformType.UNKNOWN
}
