/*
 * Builds the footer of the subscription landing page as a vertical layout. It shows a conditions
 * text, a terms text, and a list of configured links, with a separator placed before each link.
 * The texts, fonts, colours and link order all come from Settings. initUI binds mLinksContainer,
 * builds the links once, and then rebuilds them whenever the observed login state differs from the
 * last value seen. The context must be a LifecycleOwner for that observer to be registered.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.core.data.models.GBLink
import com.obvizo.v2.core.data.models.GBLinkNavigation
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings

class FooterSubscriptionView : GBLinearLayout{

    /**
     * Views
     */
    lateinit var mLinksContainer: LinearLayout

    /**
     * Datas
     */
    private var mIsUserLogged = false



    /**
     * Lifecycle
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The layout has to be inflated into this view before initUI runs, because initUI looks up
        // its children by id.
        LayoutInflater.from(context).inflate(R.layout.gb_subscription_v3_view_footer, this, true)
        orientation = VERTICAL
        // The layout direction is read from settings here, whereas the header view always forces
        // RTL off.
        setIsRtl(Settings.getGbsettingsIsrtl())

        initUI()
    }



    /**
     * Methods
     */
    fun initUI(){
        val footerFont = Settings.getGbsettingsSubscriptionTextFont()
        val conditions = findViewById<GBTextView>(R.id.subscription_footer_conditions)
        conditions.setGBSettingsFont(footerFont)
        conditions.setTypeface(conditions.typeface)
        conditions.text = Languages.getIAPSubscriptionConditions()

        val terms = findViewById<GBTextView>(R.id.subscription_footer_terms)
        terms.setGBSettingsFont(footerFont)
        terms.text = Settings.getGbsettingsSubscriptionContentTerms()

        // mLinksContainer is lateinit, so it must be assigned before setLinks or the observer
        // touch it.
        mLinksContainer = findViewById(R.id.subscription_footer_links_container)

        // The !! throws NullPointerException if the store holds no login value yet.
        mIsUserLogged = UserV3StoreManagement.selectorStore.getIsLoggedIn()!!

        (context as LifecycleOwner).run {
            // Observe the login state
            UserV3StoreManagement.selectorStore.selectorIsLoggedIn().observe(this, Observer {
                // An emission equal to the last seen state is ignored, so the links are rebuilt
                // only when the login state actually changes.
                if (mIsUserLogged != it){
                    // The state has changed, update the logout link display
                    mLinksContainer.removeAllViews()
                    setLinks()
                    mIsUserLogged = it
                }
            })
        }

        // This is the first build of the links; the observer only redoes it after a change.
        setLinks()

    }

    /**
     * Appends rows to mLinksContainer without clearing it first, so a caller must remove the old
     * views first, as the observer does, or the links appear twice. Each kept id adds a separator
     * followed by its link.
     */
    private fun setLinks(){
        val linkColor = Settings.getGbsettingsSubscriptionSeparatorColor()

        val linkTopMargin = resources.getDimensionPixelSize(R.dimen.gb_subscription_v3_footer_separator_margin)

        val linkFont = Settings.getGbsettingsSubscriptionLinkFont()
        val linkPadding = resources.getDimensionPixelSize(R.dimen.gb_subscription_v3_footer_separator_link_padding)
        val linksOrder = Settings.getGbsettingsSubscriptionLinksOrder()
        // index counts every entry in linksOrder, including skipped ones. If entry 0 is empty or
        // filtered out, the first link shown has index 1 and its separator gets a top margin.
        for ((index, linkId) in linksOrder.withIndex()){

            if (linkId.isNullOrEmpty()) continue

            // The logout filter below checks GBAppUser.instance().isValid rather than
            // mIsUserLogged.
            val link = Settings.getGbsettingsSubscriptionContentLinks(linkId)

            // Do not show the logout link if the user is not logged in
            if ((link.linkNavigation?.type == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ACTION_LOGOUT) &&
                !GBAppUser.instance().isValid) continue

            // The separator of the first entry of the links order gets no top margin
            addLinkSeparator(linkColor, linkTopMargin, index == 0)

            // Because each link follows its separator, the container alternates separator, link,
            // separator, link.
            generateLink(link, linkFont, linkPadding)

        }
    }

    /**
     * Builds one full-width tappable text row for a link, with the given padding above and below.
     * A tap hands link.linkNavigation to GBLinkNavigationController.
     */
    private fun generateLink(link: GBLink, font: GBSettingsFont, padding: Int){
        val textView = GBTextView(context)
        textView.apply {
            text = link.title
            gravity = Gravity.START
            // Setting both gravity and text alignment to start keeps the text on the leading edge
            // in LTR and RTL.
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            setGBSettingsFont(font)
            setPadding(0, padding, 0, padding)
            setOnClickListener {
                GBLinkNavigationController.openLinkNavigation(context, link.linkNavigation, false)
            }
        }

        val textViewParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        mLinksContainer.addView(textView, textViewParams)
    }

    /**
     * The bottom margin is always topMargin, and the top margin is added only for a non-first
     * entry. With a margin of 16px, the first separator gets 0 above and 16 below, and later ones
     * get 16 and 16.
     */
    private fun addLinkSeparator(color: Int, topMargin: Int, isFirstLink: Boolean){
        val separator = GBSeparator(context)
        separator.setColor(color)

        val separatorHeight = resources.getDimensionPixelSize(R.dimen.gb_subscription_v3_footer_separator_height)
        val separatorParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            separatorHeight
        )
        if (!isFirstLink) separatorParams.topMargin = topMargin
        separatorParams.bottomMargin = topMargin
        mLinksContainer.addView(separator, separatorParams)
    }

}
