/*
 * Creates widget loaders and indicators for the classic V3 module from numeric codes in
 * WidgetsSettings. createWidgetLoader reads a widget's type and template by id and returns a promo
 * subscription loader only when the type is 21 and the template is 2; every other pair gives null.
 * getWidgetIndicator does the same for a widget item of type 95, and a null item or any other type
 * gives null.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context
import com.obvizo.v2.classicV3.core.widgets.promo.indicator.GBWidgetPromoBannerSubscriptionIndicator
import com.obvizo.v2.classicV3.core.widgets.promo.loader.WidgetLoaderPromoSubscription
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.modules.IWidgetsFactoryModule

class GBClassicV3WidgetFactoryModule : IWidgetsFactoryModule {
    override fun createWidgetLoader(
        context: Context,
        widgetId: String,
        widgetLoaderListener: WidgetLoader.WidgetLoaderListener,
    ): WidgetLoader? {
        val type = WidgetsSettings.getGbsettingsWidgetsType(widgetId)
        val template = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId)
        return when (type) {
            // Promo subscription widget type
            21 ->
                createPromoSubscriptionWidget(context, widgetId, widgetLoaderListener, template)
            else -> null
        }
    }

    /**
     * Example: type 21 with template 1 reaches this method and still returns null, since only
     * template 2 builds a loader.
     */
    private fun createPromoSubscriptionWidget(
        context: Context,
        widgetId: String,
        widgetLoaderListener: WidgetLoader.WidgetLoaderListener,
        template: Int
    ): WidgetLoader? {
        return when (template) {
            2 -> WidgetLoaderPromoSubscription(
                context,
                widgetId,
                widgetLoaderListener
            )
            else -> null
        }
    }

    override fun getWidgetIndicator(item: GBWidgetItem?): WidgetBaseIndicator? =
        when (item?.getWidgetItemType()) {
            // Promo subscription banner item type
            95 ->
                GBWidgetPromoBannerSubscriptionIndicator(item)
            else -> null
        }
}
