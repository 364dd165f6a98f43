/*
 * Binds one podcast sound to a highlight grid cell, in one of two layouts chosen at construction.
 * refreshCell first runs the base binding. It then sets the title and the play control, the
 * subtitle, an optional background image, the padding, the alignment and the image size, and it
 * applies margins last. The gridType field decides which thumbnail is loaded, whether the image is
 * square, and whether a column gap is added. refreshCell expects its params to be
 * WPodcastHighlightGridUIParameters, which getUIParameters produces.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastHighlightGridCell;

public class GBWidgetPodcastHighlightGridIndicator extends GBWidgetPodcastBaseIndicator
{
    /**
     * GRID_CELL uses the medium thumbnail, a square image and a column gap. UNEGRID_CELL uses the
     * extra-large thumbnail at a fixed image height and has no gap.
     */
    public enum PodcastHighlightGridType
    {
        GRID_CELL,
        UNEGRID_CELL
    }
    /**
     * Set only in the constructor and read on every refresh.
     */
    private PodcastHighlightGridType gridType;

    public GBWidgetPodcastHighlightGridIndicator(final GBWidgetItem type, PodcastHighlightGridType gridType)
    {
        super(type);
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context ctx, ViewGroup parent)
    {
        return new WPodcastHighlightGridCell(ctx);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params)
    {
        WPodcastHighlightGridCell cardView = (WPodcastHighlightGridCell) holder.itemView;
        WidgetCommonBaseUIParameters uiParams = (WidgetCommonBaseUIParameters) params;
        cardView.initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int column, int pos)
    {
        super.refreshCell(holder, adapter, params, column, pos);
        WPodcastHighlightGridCell cardView = (WPodcastHighlightGridCell) holder.itemView;
        // A params object of any other type throws ClassCastException here. initCell only needs
        // the wider WidgetCommonBaseUIParameters type.
        WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters uiParams = (WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters) params;
        // Fallback title size for subscription items whose title font size is 0 or less. A size of
        // 0 gives 20, and a size of 16 stays 16.
        int defaultTextSize = 20;

        if(this.getObjectData().getGbSound().isAvailableForSubscription()){
            int textTitleSize =  uiParams.mTitleFont.getSize() > 0 ? uiParams.mTitleFont.getSize() : defaultTextSize;
            cardView.getViewTextTitle().configurePremiumItem(textTitleSize,
                                                              new SpannableString(this.getObjectData().getGbSound().getTitle()).toString());
            // A subscription item that is not the full version hides the play control. Every other
            // case shows it.
            if(!this.getObjectData().getGbSound().isFullVersion())
                cardView.getViewPlayContainer().setVisibility(View.GONE);
            else
                cardView.getViewPlayContainer().setVisibility(View.VISIBLE);
        }else{
            cardView.getViewTextTitle().configurePremiumItem(new SpannableString(this.getObjectData().getGbSound().getTitle()).toString());
            cardView.getViewPlayContainer().setVisibility(View.VISIBLE);
        }

        // When mShowInfos is off, the subtitle is GONE and takes no layout space.
        if (params.mShowInfos)
        {
            cardView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cardView.getViewTextSubtitle().setText(this.getStrText());
        }
        else
            cardView.getViewTextSubtitle().setVisibility(View.GONE);

        // Manage the item's background image
        if (params.mShowThumb)
        {
            // With thumbnails on, the image view is shown, and its thumbnail size depends on the
            // grid type. With thumbnails off, the view is GONE and no load starts.
            cardView.getViewImageBackground().setVisibility(View.VISIBLE);

            String imageUrl = (gridType == PodcastHighlightGridType.GRID_CELL) ? getObjectData().getGbSound().getMediumThumbnailByDensity() :
                                                                                 getObjectData().getGbSound().getXLargeThumbnailByDensity();

            GBImageLoader.Companion.init()
                    .url(imageUrl)
                    .displayInto(cardView.getViewImageBackground())
                    .defaultBitmap(params.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }
        else
            cardView.getViewImageBackground().setVisibility(View.GONE);

        // Manage the padding / size / alignment / borders
        Resources res = ((FrameLayout)cardView).getResources();

        int baseMarginTop = 0;
        // The bottom padding is 0 when the item draws a bottom border. Otherwise it is the
        // wc_margin_bottom dimension.
        int baseMarginBottom = getObjectData().showBorderBottom() ? 0 : res.getDimensionPixelSize(R.dimen.wc_margin_bottom);
        int baseMarginRowGapLeft = 0;
        int baseMarginRowGapRight = 0;

        // Custom padding on cell level if in GRID mode
        if (gridType == PodcastHighlightGridType.GRID_CELL)
        {
            int columnPadding = res.getDimensionPixelSize(R.dimen.wc_highlight_grid_column_padding);
            if (pos == 0)
                baseMarginRowGapRight = columnPadding;
            else
                baseMarginRowGapLeft = columnPadding;
        }
        cardView.getWidgetContent().setPadding(baseMarginRowGapLeft, baseMarginTop, baseMarginRowGapRight, baseMarginBottom);

        // Align the contents
        cardView.getViewLinearContainer().setGravity(uiParams.mContentAlignGravity);
        // The mask keeps only the horizontal bits of the container gravity. For example,
        // Gravity.CENTER (0x11) becomes CENTER_HORIZONTAL (0x01), so the text views align only
        // across.
        cardView.getViewTextTitle().getTitleView().setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cardView.getViewTextSubtitle().setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Text alignment is set separately from gravity, and both texts use the same mTextAlign.
        cardView.getViewTextTitle().setTextAlignment(uiParams.mTextAlign);
        cardView.getViewTextSubtitle().setTextAlignment(uiParams.mTextAlign);

        // Each branch sets both the square flag and the layout height, so neither value from an
        // earlier setting stays on the view.
        switch (gridType) {
            case UNEGRID_CELL:
                cardView.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams layoutParamsImgContainer = (FrameLayout.LayoutParams) cardView.getViewImageBackground().getLayoutParams();
                // The headline layout uses a fixed pixel height from resources, and square sizing
                // is turned off so that height is kept.
                layoutParamsImgContainer.height = cardView.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_headline_image_height);
                cardView.getViewImageBackground().setLayoutParams(layoutParamsImgContainer);
                ((FrameLayout)cardView).invalidate();
                break;

            default:
                cardView.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams layoutParamsWithoutHeight = (FrameLayout.LayoutParams) cardView.getViewImageBackground().getLayoutParams();
                // In GRID_CELL mode the height is WRAP_CONTENT, and square sizing is enabled on
                // the view.
                layoutParamsWithoutHeight.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cardView.getViewImageBackground().setLayoutParams(layoutParamsWithoutHeight);
                ((FrameLayout)cardView).invalidate();
                break;
        }

        manageMargins(cardView, params, pos, 2, false);
        ((FrameLayout)cardView).invalidate();
    }

    @Override
    public WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters getUIParameters(String strText)
    {
        return new WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters().generateWidgetParameters(strText, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPodcast getObjectData() {
        // Narrows the base object data to GBWidgetPodcast. If the base holds any other type, this
        // throws ClassCastException.
        return (GBWidgetPodcast) super.getObjectData();
    }

}
