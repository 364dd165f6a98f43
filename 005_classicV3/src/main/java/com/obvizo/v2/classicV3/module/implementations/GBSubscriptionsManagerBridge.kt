/*
 * Serves the V3 subscriptions to the app: purchases and restores go to GBSubscriptionManager, and
 * the user's subscription ids are read as LiveData from the V3 user store's selector.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context
import androidx.lifecycle.LiveData
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.modules.classicV3.interfaces.ISubscriptionManagerInterface

/** The app's subscriptions; the products for sale are loaded when the module starts. */
class GBSubscriptionsManagerBridge : ISubscriptionManagerInterface {

    /**
     * Each bridge created triggers a load of the app's subscriptions, before any of its methods
     * can be called.
     */
    init {
        GBSubscriptionManager.loadAppSubscriptions()
    }

    override fun getUserSubscriptionsLiveData(): LiveData<ArrayList<String>> =
        UserV3StoreManagement.selectorStore.selectorGetUserSubscriptions()

    override fun initSubscriptionProcess(context: Context, productId: String) =
        GBSubscriptionManager.initSubscriptionProcess(context, productId)

    override fun initRestoreProcess(context: Context) = GBSubscriptionManager.initRestoreProcess(context)
}
