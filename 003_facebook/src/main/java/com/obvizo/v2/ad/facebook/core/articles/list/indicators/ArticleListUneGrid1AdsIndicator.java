/*
 * Puts a Facebook native ad into the full-width ArticleListGridUneAdCell heading the une grid.
 * getViewCell creates the cell, initCell styles it with the parameters getUIParameters builds for
 * the section, and refreshCell binds the ad's texts and clickable views. The cell looks the same
 * at any position, since padding and all four borders are always set.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListGridUneAdCell;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListGridUneAdCell.ArticleListGridUneAdCell1UIParams;

/**
 * Binds a Facebook native ad into the full-width head cell of the une grid list.
 */
public class ArticleListUneGrid1AdsIndicator extends GBRecyclerViewIndicator<ArticleListGridUneAdCell, GBFacebookNativeAd, ArticleListGridUneAdCell1UIParams> {

    public ArticleListUneGrid1AdsIndicator(GBFacebookNativeAd nativeAd) {
        super(nativeAd);
    }

    @Override
    public ArticleListGridUneAdCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListGridUneAdCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListGridUneAdCell> holder, ArticleListGridUneAdCell1UIParams uiParams) {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListGridUneAdCell> holder, GBBaseRecyclerAdapter adapter, ArticleListGridUneAdCell1UIParams uiParams, int position, int column) {
        ArticleListGridUneAdCell cell = holder.getView();
        cell.getAdvertiserNameView().setText(getObjectData().getAdvertiserName());
        cell.getSponsoredView().setText(getObjectData().getSponsoredTranslation());
        cell.getCtaView().setText(getObjectData().getCallToAction());
        // The call to action's text and 2 px outline take the une title color; its background must
        // be a GradientDrawable for the cast.
        cell.getCtaView().setTextColor(uiParams.mUneTitleFont.getColor());
        ((GradientDrawable) cell.getCtaView().getBackground()).setStroke(2, uiParams.mUneTitleFont.getColor());
        // Here the icon, not a media or thumbnail view, joins the layout, the call to action and
        // AdChoices as the ad's clickable views.
        getObjectData().registerViewForClick(cell.getAdLayout(), cell.getCtaView(), cell.getIconView(), cell.getAdChoicesLayout());

        cell.setPadding();
        cell.showBorders(true, true, true, true);
        // Drops a listener a recycled cell may carry, so only the registered views react to taps.
        cell.setOnClickListener(null);
    }

    @Override
    public ArticleListGridUneAdCell1UIParams getUIParameters(String sectionId) {
        return new ArticleListGridUneAdCell1UIParams().generateParameters(sectionId);
    }
}
