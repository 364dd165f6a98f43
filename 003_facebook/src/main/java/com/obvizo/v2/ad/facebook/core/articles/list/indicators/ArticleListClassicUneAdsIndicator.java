package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;

/**
 * Binds a Facebook native ad into a classic cell of the classic "une" list, below its headline.
 */
public class ArticleListClassicUneAdsIndicator extends ArticleListClassicAdsIndicator {

    /**
     * Adds nothing to ArticleListClassicAdsIndicator; only the type differs.
     */
    public ArticleListClassicUneAdsIndicator(GBFacebookNativeAd adItem) {
        super(adItem);
    }
}
