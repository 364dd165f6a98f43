// Stand-in for Google Play Billing (not on Maven Central): a purchase the store holds.
package com.android.billingclient.api;

public class Purchase {

    private final String mSku;
    private final String mPurchaseToken;

    /**
     * Play Billing builds a purchase from its JSON and signature instead.
     */
    public Purchase(String sku, String purchaseToken) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
