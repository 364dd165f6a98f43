/*
 * Shows a Facebook native ad in a classic article-list cell. Parameters parsed from JSON set the
 * thumbnail side and the title font colour. refreshCell combines them with the item's position in
 * the adapter to place and colour the call-to-action, register clickable views and choose which
 * borders and divider appear.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListClassicAdCell;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListClassicAdCell.ArticleListClassicAdCellUIParams;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListClassicAdsIndicator extends GBRecyclerViewIndicator<ArticleListClassicAdCell, GBFacebookNativeAd, ArticleListClassicAdCell.ArticleListClassicAdCellUIParams> {

    public ArticleListClassicAdsIndicator(GBFacebookNativeAd adItem) {
        super(adItem);
    }

    @Override
    public ArticleListClassicAdCell getViewCell(Context context, ViewGroup itemLayout) {
        return new ArticleListClassicAdCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListClassicAdCell> view, ArticleListClassicAdCell.ArticleListClassicAdCellUIParams parameters) {
        view.getView().initUI(parameters);
    }

    /**
     * The sponsored label uses the ad's translated text rather than a fixed string.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListClassicAdCell> view, GBBaseRecyclerAdapter adapter, ArticleListClassicAdCell.ArticleListClassicAdCellUIParams parameters, int index, int section) {
        ((TextView) view.getView().getAdvertiserNameView()).setText(getObjectData().getAdvertiserName());
        ((TextView) view.getView().getSponsoredView()).setText(getObjectData().getSponsoredTranslation());


        // The CTA's layout params are cast to RelativeLayout.LayoutParams, so the CTA must sit
        // inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView) view.getView().getCtaView()).getLayoutParams();

        // With a left thumbnail the CTA is aligned to the parent's right edge. For any other
        // position no rule is added here.
        if (parameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        ((TextView) view.getView().getCtaView()).setLayoutParams(params);

        ((TextView) view.getView().getCtaView()).setText(getObjectData().getCallToAction());
        ((TextView) view.getView().getCtaView()).setTextColor(parameters.mTitleFont.getColor());
        ((GradientDrawable) ((TextView) view.getView().getCtaView()).getBackground())
                .setStroke(2, parameters.mTitleFont.getColor());

        // Registers the cell's AdChoices view, together with the ad layout, CTA and icon.
        getObjectData().registerViewForClick(view.getView().getAdLayout(), view.getView().getCtaView(), view.getView().getIconView(), view.getView().getAdChoicesView());


        // Border flags follow position. With 5 items, index 0 gets (true, true, true, false),
        // index 4 gets (true, false, true, true) and middle items get (true, false, true, false).
        // The divider shows on every item except the last.
        view.getView().showBorders(true, index == 0, true, index == adapter.getGBItemsCount() - 1);
        view.getView().showDivider(index != adapter.getGBItemsCount() - 1);
        ((FrameLayout) view.getView()).setOnClickListener(null);
    }

    @Override
    public ArticleListClassicAdCellUIParams getUIParameters(String json) {
        return new ArticleListClassicAdCellUIParams().generateParameters(json);
    }
}
