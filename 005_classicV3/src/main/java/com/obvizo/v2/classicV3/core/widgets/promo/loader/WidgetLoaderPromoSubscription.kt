package com.obvizo.v2.classicV3.core.widgets.promo.loader

import android.content.Context
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader

/**
 * The promo subscription widget (type 21, template 2): one banner inviting to subscribe, shown to a
 * user who holds no subscription; a tap opens the subscription landing page.
 */
class WidgetLoaderPromoSubscription(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener) :
    WidgetLoader(context, widgetId, listener) {

    override fun buildGBWidgetItems() {
        // Cleared on every build, so a rebuild after the user subscribes drops the banner.
        mWidgetItems.clear()
        // Only a user without a subscription gets an item. A subscribed user gets an empty widget.
        if (!UserV3StoreManagement.selectorStore.isUserSubscribed()) {
            // The item's id is the widget id plus "_PROMO", one per widget.
            mWidgetItems.add(
                PromoBuilder(mWidgetId)
                    .setSpanWidth(1f)
                    .setId(mWidgetId + "_PROMO")
                    .setClickListener { NavigationV3Utils.initSubscriptionNavigation(mContext, false) }
                    .build()
            )
        }
        // Called even when no item was added, so the listener also learns that the widget is
        // empty.
        notifyDataRefreshed()
    }

    override fun applyTopBorderToHeader(): Boolean = false

    private class PromoBuilder(widgetId: String) :
        GBWidgetItem.Builder<GBWidgetItem, PromoBuilder>(widgetId, PROMO_BANNER_SUBSCRIPTION_ITEM_TYPE)

    companion object {
        /** The item type GBClassicV3WidgetFactoryModule gives the promo banner's indicator. */
        const val PROMO_BANNER_SUBSCRIPTION_ITEM_TYPE = 95
    }
}
