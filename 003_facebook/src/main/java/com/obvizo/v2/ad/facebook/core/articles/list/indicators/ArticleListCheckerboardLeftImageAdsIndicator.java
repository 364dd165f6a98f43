/*
 * Shows a loaded Facebook native ad in a checkerboard article-list cell with its image on the
 * left. getViewCell creates the cell, and getUIParameters parses the layout JSON into parameters
 * that initCell applies. refreshCell then fills in the ad's text, colours the call-to-action with
 * the title font colour and registers the ad's clickable views.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListCheckerboardAdLeftImage;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListCheckerboardAdLeftImage.ArticleListCheckboardAdLeftImageUIParams;

public class ArticleListCheckerboardLeftImageAdsIndicator extends GBRecyclerViewIndicator<ArticleListCheckerboardAdLeftImage, GBFacebookNativeAd, ArticleListCheckerboardAdLeftImage.ArticleListCheckboardAdLeftImageUIParams> {

    public ArticleListCheckerboardLeftImageAdsIndicator(GBFacebookNativeAd adItem) {
        super(adItem);
    }

    @Override
    public ArticleListCheckerboardAdLeftImage getViewCell(Context context, ViewGroup itemLayout) {
        return new ArticleListCheckerboardAdLeftImage(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListCheckerboardAdLeftImage> view, ArticleListCheckboardAdLeftImageUIParams parameters) {
        view.getView().initUI(parameters);
    }

    /**
     * Fills the advertiser name and the fixed English label "Sponsored", made visible on each
     * refresh. The CTA text colour and a 2-pixel stroke on its background both take the title font
     * colour. That background must be a GradientDrawable or the cast throws.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListCheckerboardAdLeftImage> view, GBBaseRecyclerAdapter adapter, ArticleListCheckboardAdLeftImageUIParams parameters, int index, int section) {
        ((TextView) view.getView().getAdvertiserNameView()).setText(getObjectData().getAdvertiserName());
        ((TextView) view.getView().getSponsoredView()).setText("Sponsored");
        ((TextView) view.getView().getSponsoredView()).setVisibility(View.VISIBLE);

        // Setting the CTA button
        ((TextView) view.getView().getCtaView()).setText(getObjectData().getCallToAction());
        ((TextView) view.getView().getCtaView()).setTextColor(parameters.mTitleFont.getColor());
        ((GradientDrawable) ((TextView) view.getView().getCtaView()).getBackground())
                .setStroke(2, parameters.mTitleFont.getColor());

        // Registers the ad layout, CTA, icon and AdChoices layout with the ad. It then clears the
        // cell's own click listener and hides all four borders and the divider, so these cells
        // show no separators at any position.
        getObjectData().registerViewForClick(view.getView().getAdLayout(),  view.getView().getCtaView(), view.getView().getIconView(), view.getView().getAdChoicesLayout());

        // Removing the click listener
        view.getView().setOnClickListener(null);

        // All borders are hidden
        view.getView().showBorders(false, false, false, false);

        // The divider is not displayed
        view.getView().showDivider(false);
    }

    @Override
    public ArticleListCheckboardAdLeftImageUIParams getUIParameters(String json) {
        // Each call builds a new parameters object from the JSON string.
        return new ArticleListCheckboardAdLeftImageUIParams().generateParameters(json);
    }
}
