package com.obvizo.v2.classicV3.core.subscriptions.models

/** Where a purchase (or a restore) stands. */
enum class PurchaseFlowState {
    /**
     * The manager's starting value, before any purchase.
     */
    UNKNOWN,
    PENDING,
    SUCCESS,
    /** The store took no payment. */
    UNPAID,
    /**
     * A failed store result, validation or restore.
     */
    ERROR
}
