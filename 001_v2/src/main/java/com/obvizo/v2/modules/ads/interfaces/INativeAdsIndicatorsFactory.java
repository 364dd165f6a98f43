package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Gives, for each article list template, the list indicator whose cell shows a native ad.
 */
public interface INativeAdsIndicatorsFactory<T extends GBNativeAd> {

    /**
     * One builder per article list template. Adding a template adds a method every factory must
     * implement. Check isObjectInstanceOf before treating an ad as T.
     */
    GBRecyclerViewIndicator<?, ?, ?> buildArticleSlideshow1Indicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleSlideshow2Indicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleVisualIndicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleGridIndicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleClassicUneIndicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleUneHeadlineIndicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleUneGrid1Indicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleUneGrid2Indicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleClassicIndicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleCheckerboardLeftImageIndicator(T ad);

    GBRecyclerViewIndicator<?, ?, ?> buildArticleCheckerboardRightImageIndicator(T ad);

    /** Whether the ad is of the type this factory builds indicators for. */
    <A extends GBNativeAd> boolean isObjectInstanceOf(A ad);
}
