/*
 * Shows a loaded Facebook native ad in a checkerboard article-list cell with its image on the
 * right. getUIParameters turns the layout JSON into parameters, and initCell applies them to a
 * newly created cell. refreshCell writes the ad's advertiser name, label and call-to-action,
 * styles the CTA with the title font colour and registers the clickable views.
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
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListCheckboardAdRightImage;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListCheckboardAdRightImage.ArticleListCheckboardAdRightImageUIParams;

public class ArticleListCheckerboardRightImageAdsIndicator extends GBRecyclerViewIndicator<ArticleListCheckboardAdRightImage, GBFacebookNativeAd, ArticleListCheckboardAdRightImage.ArticleListCheckboardAdRightImageUIParams> {

    public ArticleListCheckerboardRightImageAdsIndicator(GBFacebookNativeAd adItem) {
        super(adItem);
    }

    @Override
    public ArticleListCheckboardAdRightImage getViewCell(Context context, ViewGroup itemLayout) {
        return new ArticleListCheckboardAdRightImage(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListCheckboardAdRightImage> view, ArticleListCheckboardAdRightImageUIParams parameters) {
        view.getView().initUI(parameters);
    }

    /**
     * "Sponsored" is a fixed English string here, not the ad's translated label, and it is forced
     * visible. The CTA gets a 2-pixel stroke in the title font colour, which requires its
     * background to be a GradientDrawable.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListCheckboardAdRightImage> view, GBBaseRecyclerAdapter adapter, ArticleListCheckboardAdRightImageUIParams parameters, int index, int section) {
        ((TextView) view.getView().getAdvertiserNameView()).setText(getObjectData().getAdvertiserName());
        ((TextView) view.getView().getSponsoredView()).setText("Sponsored");
        ((TextView) view.getView().getSponsoredView()).setVisibility(View.VISIBLE);

        // Setting the CTA button
        ((TextView) view.getView().getCtaView()).setText(getObjectData().getCallToAction());
        ((TextView) view.getView().getCtaView()).setTextColor(parameters.mTitleFont.getColor());
        ((GradientDrawable) ((TextView) view.getView().getCtaView()).getBackground())
                .setStroke(2, parameters.mTitleFont.getColor());

        // Passes the ad layout, CTA, icon and AdChoices layout to the ad. Afterwards the
        // cell-level click listener is removed, and every border plus the divider is hidden
        // whatever the item's index.
        getObjectData().registerViewForClick(view.getView().getAdLayout(),  view.getView().getCtaView(), view.getView().getIconView(), view.getView().getAdChoicesLayout());

        // Removing the click listener
        view.getView().setOnClickListener(null);

        // All borders are hidden
        view.getView().showBorders(false, false, false, false);

        // The divider is not displayed
        view.getView().showDivider(false);
    }

    @Override
    public ArticleListCheckboardAdRightImageUIParams getUIParameters(String json) {
        // Parses a fresh parameters object from the JSON on every call.
        return new ArticleListCheckboardAdRightImageUIParams().generateParameters(json);
    }
}
