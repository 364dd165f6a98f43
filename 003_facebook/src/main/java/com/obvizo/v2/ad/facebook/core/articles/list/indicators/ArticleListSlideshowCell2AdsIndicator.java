package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;

/**
 * Binds a Facebook native ad into a classic cell of the slideshow list, below its slideshow.
 */
public class ArticleListSlideshowCell2AdsIndicator extends ArticleListClassicAdsIndicator {

    /**
     * Adds nothing to ArticleListClassicAdsIndicator; only the type differs.
     */
    public ArticleListSlideshowCell2AdsIndicator(GBFacebookNativeAd adItem) {
        super(adItem);
    }
}
