package com.obvizo.v2.classicV3.core.subscriptions.utils

import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails

/** The tokens a product's texts in the settings may hold, replaced by the store's values. */
object SubscriptionTokenUtils {

    const val TOKEN_PRICE = "{price}"
    const val TOKEN_TITLE = "{title}"
    const val TOKEN_DESCRIPTION = "{description}"
    const val TOKEN_PERIOD = "{period}"

    /**
     * Null text gives "". Tokens are replaced in this order, so a value holding a later token is
     * replaced too: a title containing "{period}" gets the period.
     */
    fun replaceTokenInSubscriptionString(text: String?, skuDetails: GBSkuDetails): String =
        (text ?: "").replace(TOKEN_PRICE, skuDetails.price)
            .replace(TOKEN_TITLE, skuDetails.title)
            .replace(TOKEN_DESCRIPTION, skuDetails.description)
            .replace(TOKEN_PERIOD, skuDetails.subscriptionPeriod)
}
