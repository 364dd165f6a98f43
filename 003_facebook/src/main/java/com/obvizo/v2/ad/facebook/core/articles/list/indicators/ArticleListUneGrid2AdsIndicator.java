/*
 * Binds one native ad into a grid cell of a recycler list. The indicator creates an
 * ArticleListGridAdCell and applies section UI parameters once through initCell. On each
 * refreshCell it fills the advertiser name, sponsored label and call-to-action text from its data
 * object, then registers the ad views for clicks. getUIParameters builds the per-section
 * parameters that initCell and refreshCell both read.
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
import com.obvizo.v2.ad.facebook.core.articles.list.views.ArticleListGridAdCell;

public class ArticleListUneGrid2AdsIndicator extends GBRecyclerViewIndicator<ArticleListGridAdCell, GBFacebookNativeAd, ArticleListGridAdCell.ArticleListGridAdCellUIParams>
{
    public ArticleListUneGrid2AdsIndicator(GBFacebookNativeAd nativeAd)
    {
        super(nativeAd);
    }

    /**
     * Returned as a fraction, not a pixel size: 0.5f is half of the width.
     */
    public float getViewWidth()
    {
        return 0.5f;
    }

    @Override
    public ArticleListGridAdCell getViewCell(Context context, ViewGroup parent)
    {
        return new ArticleListGridAdCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListGridAdCell> holder, ArticleListGridAdCell.ArticleListGridAdCellUIParams uiParams)
    {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListGridAdCell> holder, GBBaseRecyclerAdapter adapter, ArticleListGridAdCell.ArticleListGridAdCellUIParams uiParams, int position, int indicPosition)
    {
        // With no ad data the cell is made INVISIBLE rather than GONE, so it keeps its place in
        // the grid; padding, borders and the click reset below still apply to that empty slot.
        if (getObjectData() == null)
        {
            holder.getView().setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.getView().setVisibility(View.VISIBLE);
            ((TextView) holder.getView().getAdvertiserNameView()).setText(getObjectData().getAdvertiserName());
            ((TextView) holder.getView().getSponsoredView()).setText(getObjectData().getSponsoredTranslation());
            ((TextView) holder.getView().getCtaView()).setVisibility(View.VISIBLE);
            ((TextView) holder.getView().getCtaView()).setText(getObjectData().getCallToAction());
            ((TextView) holder.getView().getCtaView()).setTextColor(uiParams.mTitleFont.getColor());
            ((GradientDrawable) holder.getView().getCtaView().getBackground()).setStroke(2, uiParams.mTitleFont.getColor());
            getObjectData().registerViewForClick(holder.getView().getAdLayout(), holder.getView().getCtaView(), holder.getView().getIconView(), holder.getView().getAdChoicesLayout());
        }

        // Padding depends on the adapter position, the position within this indicator and the
        // adapter's total item count, so it is reapplied on every refresh of a recycled cell.
        holder.getView().setPaddingByPosition(position, indicPosition, adapter.getGBItemsCount());
        holder.getView().showBorders(true, true, true, true); //bords

        // Clears any click listener the recycled cell view may carry, so taps on the ad are left
        // to the views passed to registerViewForClick.
        holder.getView().setOnClickListener(null);
    }

    @Override
    public ArticleListGridAdCell.ArticleListGridAdCellUIParams getUIParameters(String sectionId)
    {
        return (ArticleListGridAdCell.ArticleListGridAdCellUIParams) new ArticleListGridAdCell.ArticleListGridAdCellUIParams().generateParameters(sectionId);
    }
}
