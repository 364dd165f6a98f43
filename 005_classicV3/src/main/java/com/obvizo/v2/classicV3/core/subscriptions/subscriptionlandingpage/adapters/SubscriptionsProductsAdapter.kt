/*
 * Turns a list of GBSkuDetails into SubscriptionProductIndicator cells for a grid with one column,
 * then passes them to the base adapter. Each cell is marked horizontal when the adapter's layout
 * orientation is 0. If a subscription order is stored in Settings, that order decides which
 * products appear and in what sequence.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.adapters

import android.content.Context

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.indicators.SubscriptionProductIndicator
import com.obvizo.v2.core.data.appinfo.store.AppInfoState
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings

class SubscriptionsProductsAdapter(c: Context, adapterConfigs: GBBaseAdapterConfigs) : GBBaseRecyclerAdapter<GBSkuDetails>(c, adapterConfigs) {

    override fun getLayoutManagerType(): GBRecyclerLayoutManagerType {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT
    }

    override fun addListData(list: List<GBSkuDetails>?, animate: Boolean) {
        val indicators = ArrayList<SubscriptionProductIndicator>()
        val productOrderedList = Settings.getGbsettingsSubscriptionOrder()

        if (list != null) {

            // Orientation 0 is horizontal
            if(productOrderedList == null || productOrderedList.isEmpty()) {
                for (skuDetails in list) {
                    indicators.add(SubscriptionProductIndicator(skuDetails , adapterConfigs.layoutManagerOrientation == 0))
                }
            } else {
                // The outer loop sets the cell order. Each id adds at most one product, the first
                // whose settings id matches. Products not named in the order are left out. For
                // example, order [b, a] with products whose ids are a, b and c gives cells b then
                // a, and c is omitted.
                for (skuId in productOrderedList) {

                    for (skuDetails in list) {
                        // The app info state and its appInfo must be non-null, or `!!` throws. A
                        // product with no entry in the products map yields null here.
                        if (skuId == (ClassicAppInfoStoreManagement.stateData as AppInfoState?)!!.appInfo!!.products[skuDetails.productId]?.productSettingsId) {
                            indicators.add(SubscriptionProductIndicator(skuDetails , adapterConfigs.layoutManagerOrientation == 0))
                            break
                        }
                    }
                }
            }
        }

        // This runs even when `list` is null, so the base adapter can receive an empty list.
        super.addGBListIndicators(indicators , animate)
    }

    override fun getGBColumnsCount(): Int {
        return 1
    }
}
