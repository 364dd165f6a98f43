/*
 * Puts a Facebook native ad into an ArticleListClassicUneAdCell. getViewCell creates the cell, and
 * initCell styles it with the section's parameters from getUIParameters. refreshCell fills it with
 * the ad and registers its clickable views each time the cell is bound at a position.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListClassicUneAdCell;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListClassicUneAdCell.ArticleListClassicUneAdCellUIParams;

/**
 * Binds a Facebook native ad into the headline ("une") cell of the classic une list.
 */
public class ArticleListClassicUneHeadlineAdsIndicator extends GBRecyclerViewIndicator<ArticleListClassicUneAdCell, GBFacebookNativeAd, ArticleListClassicUneAdCellUIParams> {

    public ArticleListClassicUneHeadlineAdsIndicator(GBFacebookNativeAd adItem) {
        super(adItem);
    }

    @Override
    public ArticleListClassicUneAdCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListClassicUneAdCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListClassicUneAdCell> holder, ArticleListClassicUneAdCellUIParams parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListClassicUneAdCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicUneAdCellUIParams parameters, int position, int column) {
        ArticleListClassicUneAdCell cell = holder.getView();
        cell.getAdvertiserNameView().setText(getObjectData().getAdvertiserName());
        cell.getSponsoredView().setText(getObjectData().getSponsoredTranslation());
        cell.getCtaView().setText(getObjectData().getCallToAction());
        // The call to action takes the une title color for its text and for its 2 px outline; the
        // cast needs the CTA background to be a GradientDrawable.
        cell.getCtaView().setTextColor(parameters.mUneTitleFont.getColor());
        ((GradientDrawable) cell.getCtaView().getBackground()).setStroke(2, parameters.mUneTitleFont.getColor());
        getObjectData().registerViewForClick(cell.getAdLayout(), cell.getCtaView(), cell.getThumbnailImage(), cell.getmAdChoices());

        // Edges depend on position: with 5 items, position 0 gets the second flag and position 4
        // the fourth, while middle positions get only the first and third. The last cell also has
        // no divider.
        cell.showBorders(true, position == 0, true, position == adapter.getGBItemsCount() - 1);
        cell.showDivider(position != adapter.getGBItemsCount() - 1);
        // Clears any listener a recycled cell carried, so taps go only through the ad's registered
        // views.
        cell.setOnClickListener(null);
    }

    @Override
    public ArticleListClassicUneAdCellUIParams getUIParameters(String sectionId) {
        return new ArticleListClassicUneAdCellUIParams().generateParameters(sectionId);
    }
}
