/*
 * Puts a Facebook native ad into an ArticleListSlideshowUneAdCell for one slideshow page.
 * getViewCell creates the cell, initCell styles it once with the section's parameters, and
 * refreshCell fills it with the advertiser, sponsored label and call to action on each bind.
 * Unlike the list cells, it sets no borders or divider, and it does not use position or column.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListSlideshowUneAdCell;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListSlideshowUneAdCell.ArticleListSlideshowAdCell1PageUIParameters;

/**
 * Binds a Facebook native ad into a page of the slideshow list's slideshow: the media full width,
 * the advertiser over it.
 */
public class ArticleListSlideshowCell1PageAdsIndicator extends GBRecyclerViewIndicator<ArticleListSlideshowUneAdCell, GBFacebookNativeAd, ArticleListSlideshowAdCell1PageUIParameters> {

    public ArticleListSlideshowCell1PageAdsIndicator(GBFacebookNativeAd nativeAd) {
        super(nativeAd);
    }

    @Override
    public ArticleListSlideshowUneAdCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListSlideshowUneAdCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListSlideshowUneAdCell> holder, ArticleListSlideshowAdCell1PageUIParameters uiParams) {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowUneAdCell> holder, GBBaseRecyclerAdapter adapter, ArticleListSlideshowAdCell1PageUIParameters uiParams, int position, int column) {
        ArticleListSlideshowUneAdCell cell = holder.getView();
        cell.getAdvertiserNameView().setText(getObjectData().getAdvertiserName());
        cell.getSponsoredView().setText(getObjectData().getSponsoredTranslation());
        cell.getCtaView().setText(getObjectData().getCallToAction());
        // The text and the 2 px outline of the call to action share the une title color; the cast
        // needs a GradientDrawable background.
        cell.getCtaView().setTextColor(uiParams.mUneTitleFont.getColor());
        ((GradientDrawable) cell.getCtaView().getBackground()).setStroke(2, uiParams.mUneTitleFont.getColor());
        // The media view, not a thumbnail, is registered as one of the ad's clickable views, along
        // with the layout, the call to action and AdChoices.
        getObjectData().registerViewForClick(cell.getAdLayout(), cell.getCtaView(), cell.getMediaView(), cell.getAdChoicesLayout());
        // No cell listener, so only those views react.
        cell.setOnClickListener(null);
    }

    @Override
    public ArticleListSlideshowAdCell1PageUIParameters getUIParameters(String sectionId) {
        return new ArticleListSlideshowAdCell1PageUIParameters().generateParameters(sectionId);
    }
}
