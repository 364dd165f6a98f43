/*
 * Renders one subscription product card. The constructors only inflate the layout; initUI must be
 * called afterwards to bind the lateinit child views and style them. initUI maps the store product
 * id to a settings id, then uses that id for the background colour and gradient, the fonts and the
 * action button style. The card's shape setting picks the background drawing and the optional
 * shadow frame. When requested, the card is sized to 90% of the screen.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.SubscriptionShape

class ProductSubscriptionView : RelativeLayout {

    /**
     * Views
     */
    lateinit var mViewContainer: RelativeLayout
    /**
     * All of these lateinit views throw UninitializedPropertyAccessException if they are read
     * before initUI assigns them.
     */
    lateinit var mProductContainer: RelativeLayout
    lateinit var mTitle: GBTextView
    lateinit var mDescription: GBTextView
    lateinit var mButton: GBButtonIcon

    /**
     * Datas
     */
    private val ROUND_CORNER_RADIUS = 12



    /**
     * Lifecycle
     */
    constructor(context: Context) : super(context) {
        // None of the three constructors calls initUI, so an inflated card stays unstyled until
        // that call is made.
        LayoutInflater.from(getContext()).inflate(R.layout.gb_subscription_v3_view_product, this, true)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.gb_subscription_v3_view_product, this, true)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.gb_subscription_v3_view_product, this, true)
    }


    /**
     * Methods
     */
    fun initUI(productStoreId: String, setMinWidth: Boolean){

        // Get settings id for the product
        var itemSettingsId = productStoreId
        // The store id itself is kept as the settings key when the app info, the products map, the
        // entry or its productSettingsId is null. For example, store id "a" whose entry has
        // productSettingsId "b" resolves to "b", and with no entry it stays "a".
        ClassicAppInfoStoreManagement.selectorStore.stateData?.appInfo?.products?.get(productStoreId)?.let { product ->

            product.productSettingsId?.let {
                itemSettingsId = it
            }
        }

        mViewContainer = findViewById(R.id.view_container)
        mProductContainer = findViewById(R.id.view_product_container)
        mTitle = findViewById(R.id.view_title)
        mDescription = findViewById(R.id.view_description)
        mButton = findViewById(R.id.view_action_button)

        val productBackgroundColor = Settings.getGbsettingsSubscriptionsBackgroundColor(itemSettingsId)
        val productBackgroundGradient = Settings.getGbsettingsSubscriptionsBackgroundColorGradient(itemSettingsId)

        // The shape setting is mapped to an enum: SHARP uses radius 0, ROUNDED uses the rounded
        // generator, and ROUND uses a fixed 12 dp radius converted to pixels. Any other value
        // leaves the existing background untouched.
        val shape = Settings.getSubscriptionShape(Settings.getGbsettingsSubscriptionShape())

        when(shape){
            SubscriptionShape.SHARP -> {
                mProductContainer.background = UiUtils.generateRectangleGradientBackground(
                    productBackgroundGradient,
                    productBackgroundColor,
                    0)
            }
            SubscriptionShape.ROUNDED -> {

                mProductContainer.background = UiUtils.generateRoundedGradientBackground(
                    productBackgroundGradient,
                    productBackgroundColor)
            }
            SubscriptionShape.ROUND -> {
                mProductContainer.background = UiUtils.generateRectangleGradientBackground(
                    productBackgroundGradient,
                    productBackgroundColor,
                    UiUtils.convertDpToPixel(ROUND_CORNER_RADIUS.toFloat()))
            }
            else -> {}
        }

        val addBorder = Settings.getGbsettingsSubscriptionShadowEnabled()

        // The shadow drawable is chosen to match the shape. When shadows are off, the frame
        // background is cleared; when they are on with an unmatched shape, the layout's own
        // background stays.
        if (addBorder){
            when(shape){
                SubscriptionShape.SHARP -> {
                    mViewContainer.setBackgroundResource(R.drawable.gb_widget_background_shadow_rectangle)

                }
                SubscriptionShape.ROUNDED -> {
                    mViewContainer.setBackgroundResource(R.drawable.gb_widget_background_shadow)
                }
                SubscriptionShape.ROUND -> {
                    mViewContainer.setBackgroundResource(R.drawable.gb_widget_background_round)
                }
                else -> {}
            }
        }else{
            mViewContainer.background = null
        }

        mTitle.setGBSettingsFont(Settings.getGbsettingsSubscriptionsTitleFont(itemSettingsId))
        mDescription.setGBSettingsFont(Settings.getGbsettingsSubscriptionsTextFont(itemSettingsId))

        // The button is styled at level 1 with this product's action-button settings.
        mButton.styleButtonWithLevel(
            1,
            Settings.getGbsettingsSubscriptionsActionButton(itemSettingsId))

        if (setMinWidth){
            // The width is 90% of the screen's x dimension, truncated by toInt; for example, 1080
            // gives 972.
            val width = (UiUtils.getScreenDimensions(context).x * 0.9).toInt()

            // The width is applied only if the container already has layout params; otherwise the
            // step is silently skipped.
            mViewContainer.layoutParams?.let {
                it.width = width
            }
        }

    }

}
