// Stand-in for Google Play Billing (com.android.billingclient.api, not on Maven Central): a store
// that sells nothing by itself. It lists the products of stubs/billing/products.json; a purchase
// is answered unpaid (USER_CANCELED) unless a test's own call (setTestPurchase) made it paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The store: product details, the purchase flow (answered to the listener), the purchases held. */
public class BillingClient {

    /** The products the store lists, read from this file (relative to the project root). */
    public static final File PRODUCTS = new File("stubs/billing/products.json");

    private static final List<Purchase> sPurchases = new ArrayList<>();
    private static String sTestPaidProduct;

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * A null listener is accepted here, while Play Billing's build throws when no listener was
         * set.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /** For tests only: the next purchase flow of this product is paid (null: none is). */
    public static synchronized void setTestPurchase(String productId) {
        sTestPaidProduct = productId;
        if (productId == null) {
            sPurchases.clear();
        }
    }

    /** Whether this is the token of a paid purchase of this product that the store made (what a backend asks it). */
    public static synchronized boolean isPaidPurchase(String productId, String purchaseToken) {
        for (Purchase purchase : sPurchases) {
            if (purchase.getSku().equals(productId) && purchase.getPurchaseToken().equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }

    /** The details of those of these products that the store lists. */
    public List<SkuDetails> querySkuDetails(List<String> productIds) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            JSONObject products = new JSONObject(new String(Files.readAllBytes(PRODUCTS.toPath()), StandardCharsets.UTF_8));
            for (String id : productIds) {
                JSONObject product = products.optJSONObject(id);
                if (product != null) {
                    details.add(new SkuDetails(id, product));
                }
            }
        } catch (Exception e) {
            // no catalogue: the store lists nothing
        }
        return details;
    }

    /** Runs the purchase of this product: its answer goes to the listener. */
    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        // Play Billing takes BillingFlowParams and reports later, but here the listener hears
        // before this returns, and the return is OK even when cancelled.
        List<Purchase> bought = null;
        int code;
        synchronized (BillingClient.class) {
            if (skuDetails.getSku().equals(sTestPaidProduct)) {
                sTestPaidProduct = null;
                Purchase purchase = new Purchase(skuDetails.getSku(), "token-" + skuDetails.getSku() + "-" + System.nanoTime());
                sPurchases.add(purchase);
                bought = Collections.singletonList(purchase);
                code = BillingResponseCode.OK;
            } else {
                code = BillingResponseCode.USER_CANCELED;
            }
        }
        BillingResult result = new BillingResult(code);
        if (mListener != null) {
            mListener.onPurchasesUpdated(result, bought);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** The purchases the store holds for this user. */
    public synchronized List<Purchase> queryPurchases() {
        synchronized (BillingClient.class) {
            return new ArrayList<>(sPurchases);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }
}
