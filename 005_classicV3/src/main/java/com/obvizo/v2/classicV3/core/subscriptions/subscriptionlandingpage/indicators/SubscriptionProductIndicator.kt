/*
 * Provides one list cell per subscription product, backed by a ProductSubscriptionView. initCell
 * hands the view the product id and orientation. On each refresh, the title, description and
 * button text are read from Settings under the product's settings id, and tokens are filled in
 * from the sku details. Pressing the button starts the subscription process for this product.
 * Spacing between cells depends on the orientation and on the cell's position.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.indicators

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.ProductSubscriptionView
import com.obvizo.v2.classicV3.core.subscriptions.utils.SubscriptionTokenUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.appinfo.store.AppInfoState
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings

class SubscriptionProductIndicator(dataObject: GBSkuDetails, private val isHorizontalDisplay: Boolean) : GBRecyclerViewIndicator<ProductSubscriptionView, GBSkuDetails, BaseUIParameters>(dataObject) {

    override fun getViewCell(context: Context?, group: ViewGroup?): ProductSubscriptionView {
        return ProductSubscriptionView(context!!)
    }

    override fun getUIParameters(vosId: String?): BaseUIParameters {
        return BaseUIParameters()
    }

    override fun initCell(holder: GBRecyclerViewHolder<ProductSubscriptionView>?, parameters: BaseUIParameters?) {
        holder?.view?.initUI(objectData.productId, isHorizontalDisplay)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<ProductSubscriptionView>?, adapter: GBBaseRecyclerAdapter<*>?, parameters: BaseUIParameters?, position: Int, itemCount: Int) {
        val view = holder?.view
        // If the product has no entry in the app info products, an empty string is used for the
        // three settings lookups below. The state and appInfo must be non-null.
        val productSettingsId = (ClassicAppInfoStoreManagement.stateData as AppInfoState?)!!.appInfo!!.products[objectData.productId]?.productSettingsId ?: ""

        view?.mTitle?.text = SubscriptionTokenUtils.replaceTokenInSubscriptionString(Settings.getGbsettingsSubscriptionsSubscriptionContentTitle(productSettingsId), objectData)

        view?.mDescription?.text = SubscriptionTokenUtils.replaceTokenInSubscriptionString(Settings.getGbsettingsSubscriptionsSubscriptionContentDescription(productSettingsId), objectData)

        view?.mButton?.setText(SubscriptionTokenUtils.replaceTokenInSubscriptionString(Settings.getGbsettingsSubscriptionsSubscriptionContentActionButtonTitle(productSettingsId), objectData))
        // Setting the listener on every refresh replaces any listener left from an earlier product
        // on a recycled view. The view's context must be non-null when clicked.
        view?.mButton?.setOnClickListener {
            GBSubscriptionManager.initSubscriptionProcess(view?.context!!, objectData.productId)
        }

        if (!isHorizontalDisplay) {
            // In vertical display, the first cell adds no spacing. Later cells get 5dp top
            // padding. When shadows are disabled, the container's top margin is also set to the
            // separator height.
            if (position > 0) {
                view?.setPadding(0 , UiUtils.convertDpToPixel(5f) , 0 , 0)

                if(!com.obvizo.v2.data.Settings.getGbsettingsSubscriptionShadowEnabled()) {
                    val layoutParams = (view?.mViewContainer?.layoutParams as RelativeLayout.LayoutParams?)
                    layoutParams!!.topMargin = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.battleline_separator_height)
                }
            }
        } else {
            // Add padding first cell, delete padding next cells
            val paddingTop = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.gb_spacing_medium)
            // In horizontal display, the value named `paddingTop` is applied as left padding on
            // the first cell only. Later cells set the container's left padding to zero and keep
            // its other sides.
            if (position == 0)
                view?.setPadding(paddingTop, 0, 0, 0)
            else {
                view?.mViewContainer?.let { it.setPadding(0, it.paddingTop, it.paddingRight, it.paddingBottom) }
            }
        }
    }

}
