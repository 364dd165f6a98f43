package com.obvizo.v2.classicV3.core.subscriptions

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.models.GBApiSubscription
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.users.data.GBClassicV3Api
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.data.appinfo.store.AppInfoState
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.languages.Languages
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The app's subscriptions: the products for sale (the app's information from the backend, details
 * from the store), a purchase or restore (the store, then the backend validates it and gives the
 * user's subscriptions), the user's subscriptions from the backend.
 */
object GBSubscriptionManager {

    /** The products for sale, with the store's details. */
    val mSubscriptionsDetailsLive = MutableLiveData<ArrayList<GBSkuDetails>>()

    val mOnPurchaseFlowStateLive = MutableLiveData(PurchaseFlowState.UNKNOWN)

    /** The store product of the user's subscription (the last one validated). */
    var sku: String = ""

    /**
     * One daemon thread, so network and store calls run in order off the main thread and do not
     * keep the process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "classic-v3-subscriptions").apply { isDaemon = true } }

    /**
     * Lazy: built at first use with the app context. Its listener receives every purchase update.
     */
    private val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(GBApplication.getAppContext()).setListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                executor.execute { validate(purchases) }
            } else {
                postState(
                    if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) PurchaseFlowState.UNPAID
                    else PurchaseFlowState.ERROR)
            }
        }.build()
    }

    /** Loads the app's products (the backend's app information), then their details from the store. */
    fun loadAppSubscriptions() {
        executor.execute {
            val answer = GBClassicV3Api.get("/app")
            // On a backend error nothing is posted, and the product list keeps its last value.
            if (answer.has("error")) return@execute
            // The app information may come wrapped in "app" or be the whole answer.
            val state = AppInfoState(AppInfoState.AppInfo(answer.optJSONObject("app") ?: answer))
            ClassicAppInfoStoreManagement.stateData = state
            // The product ids asked of the store are the keys of the app's products.
            val details = billingClient.querySkuDetails(ArrayList(state.appInfo.products.keys))
            post { mSubscriptionsDetailsLive.value = ArrayList(details.map { GBSkuDetails(it) }) }
        }
    }

    /** Starts the purchase of this product in the store. */
    fun initSubscriptionProcess(context: Context, productId: String) {
        // An unknown product, or details not loaded yet: nothing happens and the state stays as it
        // was.
        val details = mSubscriptionsDetailsLive.value?.firstOrNull { it.productId == productId } ?: return
        mOnPurchaseFlowStateLive.value = PurchaseFlowState.PENDING
        // The context must be an Activity, or the cast throws.
        billingClient.launchBillingFlow(context as Activity, details.skuDetails)
    }

    /** Restores the store's purchases: validated again by the backend. */
    fun initRestoreProcess(context: Context) {
        executor.execute {
            val purchases = billingClient.queryPurchases()
            if (purchases.isEmpty()) {
                // The toast is shown only when an activity is in the foreground; ERROR is posted
                // either way.
                GBApplication.getForegroundActivity()?.runOnUiThread {
                    Toast.makeText(context, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show()
                }
                postState(PurchaseFlowState.ERROR)
            } else {
                validate(purchases)
            }
        }
    }

    /** The user's subscriptions as the backend keeps them (blocking: call it off the main thread). */
    fun getSubscriptionsFromAPI(): List<GBApiSubscription> {
        // A missing array gives an empty list.
        val array = GBClassicV3Api.get("/subscriptions").optJSONArray("subscriptions") ?: return emptyList()
        return (0 until array.length()).map { GBApiSubscription(array.getJSONObject(it)) }
    }

    private fun post(block: () -> Unit) {
        // LiveData values are set on the main thread, so background results go through its looper.
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun postState(state: PurchaseFlowState) = post { mOnPurchaseFlowStateLive.value = state }

    /** The backend validates each purchase and answers the user's subscriptions. */
    private fun validate(purchases: List<Purchase>) {
        // Purchases are validated one by one. The first error stops the run, so SUCCESS needs all
        // of them to pass. The last answer is the one used below.
        var answer = JSONObject()
        for (purchase in purchases) {
            answer = GBClassicV3Api.post("/subscriptions/validate",
                mapOf("product_id" to purchase.sku, "purchase_token" to purchase.purchaseToken), signed = true)
            if (answer.has("error")) {
                postState(PurchaseFlowState.ERROR)
                return
            }
            // Ends as the product of the last purchase validated.
            sku = purchase.sku
        }
        if (answer.has("anonymous_token")) {
            JWTStoreManagement.mJWTokenCache.putText(JWTStoreManagement.JWT_ANONYMOUS_FILE, answer.optString("anonymous_token"))
        }
        val array = answer.optJSONArray("subscriptions")
        val subscriptions = ArrayList<String>()
        // A missing array stores and dispatches an empty list.
        if (array != null) for (i in 0 until array.length()) subscriptions.add(array.getString(i))
        UserV3StoreManagement.mUserInfoCache.putObject(UserV3StoreManagement.USER_SUBS_INFO, subscriptions)
        UserV3StoreManagement.dispatch(Actions.OnSubscriptions(subscriptions))
        postState(PurchaseFlowState.SUCCESS)
    }
}
