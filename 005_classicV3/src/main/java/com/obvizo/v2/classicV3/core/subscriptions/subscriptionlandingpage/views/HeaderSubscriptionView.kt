/*
 * Builds the header of the subscription landing page: a vertical, centred layout showing a logo, a
 * title and a description. initUI fills all three once, from Settings, when the view is
 * constructed. Nothing is observed afterwards, so changes to these settings appear only in a newly
 * created view.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

class HeaderSubscriptionView : GBLinearLayout{

    /**
     * Lifecycle
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.gb_subscription_v3_view_header, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // RTL is always forced off here, unlike the footer, which reads
        // Settings.getGbsettingsIsrtl().
        setIsRtl(false)

        initUI()
    }



    /**
     * Methods
     */
    fun initUI(){

        val headerImage = findViewById<GBImageView>(R.id.subscription_header_image)
        // DataManager resolves the logo drawable from the logo URL setting.
        headerImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSubscriptionContentLogoUrl()))

        val headerTitle = findViewById<GBTextView>(R.id.subscription_header_title)
        headerTitle.setGBSettingsFont(Settings.getGbsettingsSubscriptionTitleFont())
        headerTitle.text = Settings.getGbsettingsSubscriptionContentTitle()

        val headerDescription = findViewById<GBTextView>(R.id.subscription_header_description)
        headerDescription.setGBSettingsFont(Settings.getGbsettingsSubscriptionTextFont())
        headerDescription.text = Settings.getGbsettingsSubscriptionContentDescription()

    }

}
