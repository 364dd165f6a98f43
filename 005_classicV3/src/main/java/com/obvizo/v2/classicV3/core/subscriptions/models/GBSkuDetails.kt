package com.obvizo.v2.classicV3.core.subscriptions.models

import com.android.billingclient.api.SkuDetails

/** A product for sale, as the store describes it. */
class GBSkuDetails(val skuDetails: SkuDetails) {
    /**
     * Each getter reads the wrapped details again. productId is the store SKU that
     * initSubscriptionProcess matches.
     */
    val productId: String get() = skuDetails.sku
    val title: String get() = skuDetails.title
    val description: String get() = skuDetails.description
    val price: String get() = skuDetails.price
    /** ISO 8601 period, e.g. P1M. */
    val subscriptionPeriod: String get() = skuDetails.subscriptionPeriod
}
