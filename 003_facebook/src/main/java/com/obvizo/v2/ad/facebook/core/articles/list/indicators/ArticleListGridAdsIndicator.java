package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;

/**
 * Binds a Facebook native ad into a half-width cell of the grid list.
 */
public class ArticleListGridAdsIndicator extends ArticleListUneGrid2AdsIndicator {

    /**
     * Adds nothing to ArticleListUneGrid2AdsIndicator; only the type differs.
     */
    public ArticleListGridAdsIndicator(GBFacebookNativeAd nativeAd) {
        super(nativeAd);
    }
}
