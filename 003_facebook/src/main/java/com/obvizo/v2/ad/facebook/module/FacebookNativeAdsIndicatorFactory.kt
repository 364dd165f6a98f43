/*
 * Maps each article-list layout variant to a Facebook-specific recycler indicator that renders a
 * GBFacebookNativeAd in that layout. Each build method passes the ad unchanged to a newly
 * constructed indicator. None of them returns null, although the return type allows it.
 * isObjectInstanceOf reports whether a generic GBNativeAd is a GBFacebookNativeAd, the only type
 * these builders accept.
 */
package com.obvizo.v2.ad.facebook.module

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListCheckerboardLeftImageAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListCheckerboardRightImageAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListClassicAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListClassicUneAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListClassicUneHeadlineAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListGridAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListSlideshowCell1PageAdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListSlideshowCell2AdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListUneGrid1AdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListUneGrid2AdsIndicator
import com.obvizo.v2.ad.facebook.core.articles.list.indicators.ArticleListVisuelsAdsIndicator
import com.obvizo.v2.modules.ads.data.GBNativeAd
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory

class FacebookNativeAdsIndicatorFactory : INativeAdsIndicatorsFactory<GBFacebookNativeAd> {

    /**
     * Every call constructs a new indicator, so passing the same ad twice yields two separate
     * indicator instances.
     */
    override fun buildArticleSlideshow1Indicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListSlideshowCell1PageAdsIndicator(ad)
    }

    override fun buildArticleSlideshow2Indicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListSlideshowCell2AdsIndicator(ad)
    }

    override fun buildArticleVisualIndicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListVisuelsAdsIndicator(ad)
    }

    override fun buildArticleGridIndicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListGridAdsIndicator(ad)
    }

    /**
     * The classic Une variant and the Une headline variant below use distinct indicator classes.
     */
    override fun buildArticleClassicUneIndicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListClassicUneAdsIndicator(ad)
    }

    /**
     * The method name omits "Classic", but the indicator it builds is
     * ArticleListClassicUneHeadlineAdsIndicator.
     */
    override fun buildArticleUneHeadlineIndicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListClassicUneHeadlineAdsIndicator(ad)
    }

    override fun buildArticleUneGrid1Indicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListUneGrid1AdsIndicator(ad)
    }

    /**
     * The Une grid 1 and Une grid 2 layouts each map to their own indicator class rather than
     * sharing one.
     */
    override fun buildArticleUneGrid2Indicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListUneGrid2AdsIndicator(ad)
    }

    override fun buildArticleClassicIndicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListClassicAdsIndicator(ad)
    }

    /**
     * The left-image and right-image checkerboard layouts are built by separate indicator classes.
     */
    override fun buildArticleCheckerboardLeftImageIndicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListCheckerboardLeftImageAdsIndicator(ad)
    }

    override fun buildArticleCheckerboardRightImageIndicator(ad: GBFacebookNativeAd): GBRecyclerViewIndicator<*, *, *>? {
        return ArticleListCheckerboardRightImageAdsIndicator(ad)
    }

    /**
     * The generic bound allows null, and a null ad fails the is-check and returns false. Any other
     * GBNativeAd subclass also returns false.
     */
    override fun <A : GBNativeAd?> isObjectInstanceOf(ad: A): Boolean {
        return ad is GBFacebookNativeAd
    }
}
