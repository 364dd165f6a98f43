package com.obvizo.v2.core.data.appinfo.store;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The state of the app's information from the backend, as {@link ClassicAppInfoStoreManagement} keeps it. */
public class AppInfoState {

    /**
     * The app's information: {"in_app_purchase_enabled", "email" (the contact address), "products":
     * {store product id: {"product_settings_id"}}}.
     */
    public static class AppInfo {

        /** A product of the app's store, and the id of its look in the settings. */
        public static class Product {

            private final String mProductSettingsId;

            Product(JSONObject json) {
                // isNull is true both for a missing key and for a JSON null. Checking it first
                // means neither turns into text through optString (which would give "null" for a
                // JSON null).
                mProductSettingsId = json.isNull("product_settings_id") ? null : json.optString("product_settings_id");
            }

            /** The id of the product's entry in the settings; null when it has none. */
            public String getProductSettingsId() {
                return mProductSettingsId;
            }
        }

        private final Boolean mInAppPurchaseEnabled;
        private final String mEmail;
        private final Map<String, Product> mProducts = new LinkedHashMap<>();

        public AppInfo(JSONObject json) {
            // has() tells an absent key (null) from false. A value that isn't a boolean still
            // reads as false.
            mInAppPurchaseEnabled = json.has("in_app_purchase_enabled") ? json.optBoolean("in_app_purchase_enabled") : null;
            // A missing email gives "", not null.
            mEmail = json.optString("email");
            JSONObject products = json.optJSONObject("products");
            if (products != null) {
                // The LinkedHashMap keeps the products in the order the JSON object gives its
                // keys.
                Iterator<String> ids = products.keys();
                while (ids.hasNext()) {
                    String id = ids.next();
                    JSONObject product = products.optJSONObject(id);
                    // An entry that isn't an object is still listed, with a null settings id.
                    mProducts.put(id, new Product(product == null ? new JSONObject() : product));
                }
            }
        }

        /** Whether the app sells subscriptions; null when the backend didn't say. */
        public Boolean getInAppPurchaseEnabled() {
            return mInAppPurchaseEnabled;
        }

        public String getEmail() {
            return mEmail;
        }

        /** The store's products, by store product id. */
        public Map<String, Product> getProducts() {
            // The map itself is returned, not a copy; changes to it change this AppInfo.
            return mProducts;
        }
    }

    private final AppInfo mAppInfo;

    public AppInfoState(AppInfo appInfo) {
        mAppInfo = appInfo;
    }

    /** The information; null until the backend gave it. */
    public AppInfo getAppInfo() {
        return mAppInfo;
    }
}
