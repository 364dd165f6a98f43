/*
 * Builds and binds the promo subscription banner's cell inside a widget list. getViewCell makes a
 * WPromoSubscriptionCell, getUIParameters derives its parameters from the section and the widget
 * id, and initCell passes them to the cell. refreshCell runs the base refresh, then sets the
 * margins and hooks the cell's register button to the widget item's click listener, so a tap runs
 * whatever the widget's loader put there.
 */
package com.obvizo.v2.classicV3.core.widgets.promo.indicator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.classicV3.core.widgets.promo.views.WPromoSubscriptionCell
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator

/** The promo subscription banner's cell, by the widget's settings. */
class GBWidgetPromoBannerSubscriptionIndicator(widgetItem: GBWidgetItem) : WidgetBaseIndicator(widgetItem) {

    override fun getViewCell(context: Context?, parent: ViewGroup?): View = WPromoSubscriptionCell(context!!)

    /**
     * A null section id becomes an empty string before the parameters are generated.
     */
    override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters =
        WPromoSubscriptionCell.PromoSubscriptionCellUIparams().generateWidgetParameters(sectionId ?: "", widgetItem.widgetId)

    override fun initCell(holder: GBRecyclerViewHolder<View>?, uiParameters: CommonListCellBaseUIParameters?) {
        (holder?.itemView as WPromoSubscriptionCell).initUI(uiParameters as WPromoSubscriptionCell.PromoSubscriptionCellUIparams)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<*>?, adapter: GBBaseRecyclerAdapter<*>?,
                             uiParameters: CommonListCellBaseUIParameters?, position: Int, viewType: Int) {
        super.refreshCell(holder, adapter, uiParameters, position, viewType)
        val cell = holder?.itemView as WPromoSubscriptionCell
        manageMargins(cell, uiParameters)
        // If the cell has no view with this id, no listener is set.
        cell.findViewById<View>(com.obvizo.v2.R.id.cell_eventsubcell_registerbutton)?.setOnClickListener(widgetItem.clickListener)
    }
}
