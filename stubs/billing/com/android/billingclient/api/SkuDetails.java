// Stand-in for Google Play Billing (not on Maven Central): a product as the store lists it.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {

    private final String mSku;
    private final JSONObject mJson;

    /** json: {"title", "description", "price", "subscriptionPeriod" (ISO 8601, e.g. P1M)}. */
    public SkuDetails(String sku, JSONObject json) {
        // Play Billing parses these from one JSON string.
        mSku = sku;
        mJson = json;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getDescription() {
        return mJson.optString("description");
    }

    public String getPrice() {
        return mJson.optString("price");
    }

    public String getSubscriptionPeriod() {
        return mJson.optString("subscriptionPeriod");
    }
}
