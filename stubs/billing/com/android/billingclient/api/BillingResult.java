// Stand-in for Google Play Billing (not on Maven Central): the answer of a store call.
package com.android.billingclient.api;

public class BillingResult {

    private final int mResponseCode;

    public BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    /** One of {@link BillingClient.BillingResponseCode}. */
    public int getResponseCode() {
        return mResponseCode;
    }
}
