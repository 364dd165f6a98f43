package com.obvizo.v2.classicV3.core.users.utils

/**
 * A null or empty list of user subscriptions never matches, whatever the item lists.
 */
object SubscriptionUtils {

    /** Whether the user holds at least one of the item's subscriptions. */
    fun areSubscriptionsMatching(userSubscriptions: List<String>?, itemSubscriptions: List<String>): Boolean =
        userSubscriptions != null && userSubscriptions.any { it in itemSubscriptions }
}
