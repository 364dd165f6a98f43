// Stand-in for Google Play Billing (not on Maven Central): told the end of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** purchases: those the flow made (null when none). */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
