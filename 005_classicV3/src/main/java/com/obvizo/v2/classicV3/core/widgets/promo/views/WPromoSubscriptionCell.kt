/*
 * A promo cell view that inflates a title, subtitle, background image, optional action button and
 * effect overlay into the inherited content container, then styles them from per-widget settings.
 * PromoSubscriptionCellUIparams reads those settings for a widget id, and initUI applies them to
 * the views that findViews looks up. A one-shot pre-draw listener registered in the constructor
 * waits for the first positive measured height, makes the background image or the overlay
 * container match the other's height, and skips that frame. The listener reads the
 * heightBasedOnImage flag that initUI copies in, so the setting only takes effect if initUI runs
 * before that first draw.
 */
package com.obvizo.v2.classicV3.core.widgets.promo.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell
import com.obvizo.v2.data.SettingsConstants

class WPromoSubscriptionCell : WidgetCommonCell {

    private val LAYOUT_ID = R.layout.v2__promo_subscription_layout

    private var title: GBTextView? = null
    private var subtitle: GBTextView? = null
    private var mViewBackgroundImage: GBImageView? = null
    private var mViewButton: GBButtonIcon? = null
    private var effectImageContainer: FrameLayout? = null
    private var viewContainerOverlay: ViewGroup? = null

    /**
     * Copied from the parameters in initUI and read by the pre-draw listener; while false, the
     * image is always resized to the overlay's height.
     */
    private var heightBasedOnImage = false

    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // The layout is attached to the inherited mContent container, so the views found later
        // live inside it.
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, mContent, true)

        // Once measured, align the background image and the overlay content heights
        mContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                // measuredHeight here is the cell's own height, not mContent's.
                if (measuredHeight > 0) {

                    if (heightBasedOnImage) {
                        // Whichever view is taller sets the height. With the image at 300 and the
                        // overlay at 200, the overlay becomes 300. With the image at 150 and the
                        // overlay at 200, the image becomes 200. Both !! throw if either view was
                        // not found.
                        if (mViewBackgroundImage?.measuredHeight!! > viewContainerOverlay?.measuredHeight!!) {
                            setHeightOnContent()
                        } else {
                            setHeightOnImage()
                        }
                    } else {
                        setHeightOnImage()
                    }

                    viewTreeObserver.removeOnPreDrawListener(this)

                    // Returning false cancels this frame's draw, so the next frame is drawn with the
                    // resized heights.
                    return false
                }

                // Until a positive height is seen, the frame is drawn as it is and the listener
                // stays attached.
                return true
            }
        })
    }

    /**
     * initUI dereferences these fields with !!, so each id must exist in the inflated layout
     * before initUI is called.
     */
    override fun findViews() {
        title = findViewById(R.id.cell_title)
        subtitle = findViewById(R.id.cell_subtitle)
        mViewBackgroundImage = findViewById(R.id.cell_backgroundimage)
        mViewButton = findViewById(R.id.cell_eventsubcell_registerbutton)
        effectImageContainer = findViewById(R.id.cell_effectimageContainer)
        viewContainerOverlay = findViewById(R.id.cell_container_overlay)
    }

    /**
     * Holds one widget's display settings; the setters are private, so only
     * generateWidgetParameters fills them.
     */
    class PromoSubscriptionCellUIparams : WidgetCommonBaseUIParameters() {
        var horizontalAlign: SettingsConstants.HorizontalAlign? = null
            private set

        var mTextAlignment = 0
            private set

        var mTitle: String? = null
            private set
        var mSubtitle: String? = null
            private set

        var backgroundImage: GBSettingsImage? = null
            private set
        var actionButton: GBSettingsButton? = null
            private set
        var actionButtonTitle: String? = null
            private set
        var actionButtonDisplay = false
            private set

        var mEffectImage = 0
            private set
        var mOverlayOpacity = 0.5f
            private set
        var mGradient: GBSettingsGradient? = null
            private set

        var heightBasedOnImage = false
            private set

        override fun generateWidgetParameters(sectionId: String, widgetId: String): PromoSubscriptionCellUIparams {
            super.generateWidgetParameters(sectionId, widgetId)

            horizontalAlign = WidgetsSettings.getGbsettingsWidgetsHorizontalalign(widgetId)
            mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextHorizontalalign(widgetId, View.TEXT_ALIGNMENT_VIEW_START)
            mTitle = WidgetsSettings.getGbsettingsWidgetsPromotitle(widgetId)
            mSubtitle = WidgetsSettings.getGbsettingsWidgetsPromobannerSubtitle(widgetId)
            backgroundImage = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundimage(widgetId)
            actionButton = WidgetsSettings.getGbsettingsWidgetsActionbutton(widgetId)
            actionButtonTitle = WidgetsSettings.getGbsettingsWidgetsActionbuttonTitle(widgetId)
            actionButtonDisplay = WidgetsSettings.getGbsettingsWidgetsActionbuttonDisplay(widgetId)

            // The effect image is forced to 0 unless the background image is valid; the !! throws
            // when no background image setting exists.
            mEffectImage = if (backgroundImage?.isValid!!) WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId) else 0
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId)
            mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(widgetId)

            heightBasedOnImage = WidgetsSettings.getGbsettingsWidgetsheightBasedOnImage(widgetId)

            // Returns itself so the filled parameters can be handed straight to initUI.
            return this
        }
    }

    fun initUI(cellParameters: PromoSubscriptionCellUIparams) {
        super.initUI(cellParameters)

        // Stored for the pre-draw listener, which runs after this call if the cell has not yet
        // been drawn at a positive height.
        heightBasedOnImage = cellParameters.heightBasedOnImage

        title!!.text = cellParameters.mTitle
        title!!.setGBSettingsFont(cellParameters.mTitleFont)
        subtitle!!.text = cellParameters.mSubtitle
        subtitle!!.setGBSettingsFont(cellParameters.mSubtitleFont)
        // One gravity value drives both text placement and the button's position rule below; the
        // !! requires an alignment setting.
        val gravity: Int = cellParameters.horizontalAlign!!.gravityRTL

        title!!.gravity = gravity
        title!!.textAlignment = cellParameters.mTextAlignment

        subtitle!!.gravity = gravity
        subtitle!!.textAlignment = cellParameters.mTextAlignment

        // Clears any background color on the content container, so only the image and overlay
        // show.
        mContent.setBackgroundColor(0)

        // With an empty subtitle, its bottom margin is dropped so no gap is left under the missing
        // text.
        if (!Utils.isStringNonNull(cellParameters.mSubtitle)) {
            val params = subtitle!!.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = 0
            subtitle!!.layoutParams = params
        }

        if (cellParameters.actionButtonDisplay) {
            mViewButton!!.visibility = View.VISIBLE
            mViewButton!!.text = cellParameters.actionButtonTitle
            mViewButton!!.styleButtonWithLevel(1, cellParameters.actionButton)

            val lp = mViewButton!!.layoutParams as RelativeLayout.LayoutParams

            // Only these three gravity values add a rule; any other value leaves the button's
            // layout rules unchanged.
            when (gravity) {
                Gravity.CENTER_HORIZONTAL -> {
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                Gravity.START -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                }
                Gravity.END -> {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                }
            }

            mViewButton!!.layoutParams = lp
        } else {
            mViewButton!!.visibility = View.GONE
        }

        // The gradient overlay is drawn over the background image only when a gradient is enabled
        // and the effect image is 1. Every other case applies the plain effect to the overlay
        // container. The !! throws if no gradient setting exists.
        if (cellParameters.mGradient!!.isEnabled && cellParameters.mEffectImage == 1) {
            UiUtils.generateEffectImageOverlay(cellParameters.mEffectImage,
                    effectImageContainer!!,
                    mViewBackgroundImage,
                    cellParameters.mOverlayOpacity,
                    cellParameters.mGradient)
        } else {
            UiUtils.generateEffectImageOverlay(cellParameters.mEffectImage, viewContainerOverlay!!, false, cellParameters.mOverlayOpacity)
        }

        if (cellParameters.heightBasedOnImage) {
            // The image's height then follows its aspect ratio, which the pre-draw listener
            // compares with the overlay height.
            mViewBackgroundImage?.adjustViewBounds = true
        }
    }

    /**
     * Gives code outside the cell access to the background image view, which is null until
     * findViews has run.
     */
    fun getViewBackgroundImage(): GBImageView? {
        return mViewBackgroundImage
    }

    /**
     * Gives code outside the cell access to the action button, which is null until findViews has
     * run.
     */
    fun getViewButton(): GBButtonIcon? {
        return mViewButton
    }

    /**
     * Makes the background image exactly as tall as the measured overlay content.
     */
    private fun setHeightOnImage() {
        var params = mViewBackgroundImage?.layoutParams
        params?.height = viewContainerOverlay?.measuredHeight!!
        mViewBackgroundImage?.layoutParams = params
    }

    /**
     * Stretches the overlay container to the image's height and centers its children vertically in
     * the extra space. The cast requires the overlay view to be a RelativeLayout.
     */
    private fun setHeightOnContent() {
        var params = viewContainerOverlay?.layoutParams
        params?.height = mViewBackgroundImage?.measuredHeight!!
        viewContainerOverlay?.layoutParams = params
        (viewContainerOverlay as RelativeLayout).setGravity(Gravity.CENTER_VERTICAL)
    }

}
