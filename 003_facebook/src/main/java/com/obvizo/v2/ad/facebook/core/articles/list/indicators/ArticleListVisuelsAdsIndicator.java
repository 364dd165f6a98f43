/*
 * Binds one native ad into a full-width cell of the article list. initCell applies section
 * parameters to a new ArticleListVisuelsAdCell. refreshCell fills the advertiser name, sponsored
 * label and call to action from the indicator's data object, and registers the ad layout, CTA,
 * icon and ad-choices views for clicks. Where the sponsored label goes, and where the CTA is
 * anchored, depends on uiParams.mShowInfos.
 */
package com.obvizo.v2.ad.facebook.core.articles.list.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.ad.facebook.core.GBFacebookNativeAd;
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListVisuelsAdCell;
import com.obvizo.v2.data.Settings;

public class ArticleListVisuelsAdsIndicator extends GBRecyclerViewIndicator<ArticleListVisuelsAdCell, GBFacebookNativeAd, ArticleListVisuelsAdCell.ArticleListVisuelsAdCellUIParams>
{
    public ArticleListVisuelsAdsIndicator(GBFacebookNativeAd nativeAd)
    {
        super(nativeAd);
    }

    @Override
    public ArticleListVisuelsAdCell getViewCell(Context context, ViewGroup parent)
    {
        return new ArticleListVisuelsAdCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListVisuelsAdCell> holder, ArticleListVisuelsAdCell.ArticleListVisuelsAdCellUIParams uiParams)
    {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsAdCell> holder, GBBaseRecyclerAdapter adapter, ArticleListVisuelsAdCell.ArticleListVisuelsAdCellUIParams uiParams, int position, int second)
    {
        ((TextView) holder.getView().getAdvertiserNameView()).setText(getObjectData().getAdvertiserName());
        TextView sponsored;
        // With mShowInfos the sponsored label uses the top view and the CTA is re-anchored from
        // the parent's end edge to its start edge; otherwise the bottom view holds the label and
        // the CTA layout params are not touched here.
        if (uiParams.mShowInfos)
        {
            sponsored = (TextView) holder.getView().getSponsoredTopView();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView) holder.getView().getCtaView()).getLayoutParams();
            // The end rule is removed before the start rule is added, so the CTA is never anchored
            // to both parent edges at once.
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            ((TextView) holder.getView().getCtaView()).setLayoutParams(params);
        }
        else
        {
            sponsored = (TextView) holder.getView().getSponsoredBottomView();
        }
        // Only the chosen sponsored view is made visible and given the text; the other one is left
        // as it is.
        sponsored.setVisibility(View.VISIBLE);
        sponsored.setText(getObjectData().getSponsoredTranslation());

        ((TextView) holder.getView().getCtaView()).setText(getObjectData().getCallToAction());
        ((TextView) holder.getView().getCtaView()).setTextColor(uiParams.mTitleFont.getColor());
        ((GradientDrawable) holder.getView().getCtaView().getBackground()).setStroke(2, uiParams.mTitleFont.getColor());
        // Registers the container, CTA, icon and ad-choices views with the ad after all their text
        // and colours are set.
        getObjectData().registerViewForClick(holder.getView().getAdLayout(), holder.getView().getCtaView(), holder.getView().getIconView(), holder.getView().getAdChoicesLayout());

        // Only cells after the first get top padding. Position 0 gets 0, while position 3 gets the
        // section's top margin from Settings.
        holder.getView().setPadding(0, position > 0 ? Settings.getGbsettingsSectionsMarginTop(uiParams.mSectionId, true) : 0, 0, 0);
        holder.getView().showBorders(true, true, true, true); //bords
        holder.getView().setOnClickListener(null);
    }

    @Override
    public ArticleListVisuelsAdCell.ArticleListVisuelsAdCellUIParams getUIParameters(String sectionId)
    {
        // Builds a fresh parameter object for the section; the cast takes the result of
        // generateParameters back to the Visuels parameter type.
        return (ArticleListVisuelsAdCell.ArticleListVisuelsAdCellUIParams)new ArticleListVisuelsAdCell.ArticleListVisuelsAdCellUIParams().generateParameters(sectionId);
    }
}
