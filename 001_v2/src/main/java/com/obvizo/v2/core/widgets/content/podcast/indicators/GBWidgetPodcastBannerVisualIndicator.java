/*
 * Binds one podcast sound to a banner cell that shows a large image. getViewCell builds the cell.
 * initCell and refreshCell both cast the holder's itemView back to that cell type. refreshCell
 * first runs the base binding. It then sets the title, the play control, the subtitle and the
 * extra-large thumbnail, and last it sets the widget padding. The padding and the content width
 * depend on whether the widget item shows both a top and a bottom border.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerVisualCell;

public class GBWidgetPodcastBannerVisualIndicator extends GBWidgetPodcastBaseIndicator
{
    public GBWidgetPodcastBannerVisualIndicator(GBWidgetItem itemType)
    {
        super(itemType);
    }

    @Override
    public WPodcastBannerVisualCell getViewCell(Context context, ViewGroup parent) {
        // A new cell is built on each call. Any view returned here must be a
        // WPodcastBannerVisualCell, because the later casts in initCell and refreshCell expect
        // one.
        return new WPodcastBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters params)
    {
        ((WPodcastBannerVisualCell)viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int pos, int column)
    {
        super.refreshCell(viewHolder, adapter, params, pos, column);
        WPodcastBannerVisualCell cardView = (WPodcastBannerVisualCell) viewHolder.itemView;
        WidgetCommonBaseUIParameters uiParams = (WidgetCommonBaseUIParameters) params;
        // Fallback title size, used only when the configured title font reports a size of 0 or
        // less. For example, a font size of 0 gives 18, while a font size of 22 is kept as 22.
        int defaultTextSize = 18;

        // Subscription items get an explicit title size, while other items use the
        // configurePremiumItem overload that takes no size. In both calls the title passes through
        // a SpannableString and comes back out as a plain String.
        if(this.getObjectData().getGbSound().isAvailableForSubscription()){
            int textTitleSize =  uiParams.mTitleFont.getSize() > 0 ? uiParams.mTitleFont.getSize() : defaultTextSize;
            cardView.getViewTextTitle().configurePremiumItem(textTitleSize,
                                                             new SpannableString(this.getObjectData().getGbSound().getTitle()).toString(),
                                                             true);
            // For a subscription item, the play control shows only for the full version.
            // Non-subscription items always show it.
            if(!this.getObjectData().getGbSound().isFullVersion())
                cardView.getViewPlayContainer().setVisibility(View.GONE);
            else
                cardView.getViewPlayContainer().setVisibility(View.VISIBLE);
        }
        else{
            cardView.getViewTextTitle().configurePremiumItem(new SpannableString(this.getObjectData().getGbSound().getTitle()).toString(), true);
            cardView.getViewPlayContainer().setVisibility(View.VISIBLE);
        }

        // The subtitle text comes from the base indicator's getStrText. When infos are off, the
        // subtitle is GONE and takes no layout space.
        if (params.mShowInfos)
        {
            cardView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cardView.getViewTextSubtitle().setText(this.getStrText());
        }
        else
            cardView.getViewTextSubtitle().setVisibility(View.GONE);
            
        // The extra-large, density-specific thumbnail is cached and faded in.
        // params.mDefaultBitmap is the image it falls back to.
        final String imageUrl = getObjectData().getGbSound().getXLargeThumbnailByDensity();

        GBImageLoader.Companion.init()
                .url(imageUrl)
                .displayInto(cardView.getViewImageThumbnail())
                .defaultBitmap(params.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Manage the padding / size / borders
        Resources res = ((FrameLayout)cardView).getResources();
        // These are pixel sizes from dimension resources, so they scale with screen density.
        int baseMarginRight = res.getDimensionPixelSize(R.dimen.wc_banner_visual_right_padding);
        int baseMarginLeft = res.getDimensionPixelSize(R.dimen.wc_banner_visual_left_padding);
        int baseMarginTopBottom = res.getDimensionPixelSize(R.dimen.wc_banner_visual_vertical_padding);

        // With both borders shown, the banner spans the full screen. The inner content fills its
        // parent, and the widget content is set to the screen width.
        if (this.widgetItem.showBorderTop() && this.widgetItem.showBorderBottom())
        {
            // The x of the screen dimensions is used as the width in pixels.
            int displayWidth = UiUtils.getScreenDimensions(((FrameLayout)cardView).getContext()).x;

            // Take all width for the content
            FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) cardView.getContent().getLayoutParams();
            content.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cardView.getContent().setLayoutParams(content);
            ((FrameLayout)cardView).invalidate();

            // And then changes the widgetContent
            FrameLayout.LayoutParams widgetContent = (FrameLayout.LayoutParams) cardView.getWidgetContent().getLayoutParams();
            // The width is a fixed pixel value, not MATCH_PARENT, so it follows the screen rather
            // than the parent's width.
            widgetContent.width = displayWidth;
            cardView.getWidgetContent().setLayoutParams(widgetContent);
            ((FrameLayout)cardView).invalidate();


            // In this branch the left padding dimension is used on both sides, so the full-width
            // banner is padded evenly.
            int borderLeft = baseMarginLeft;
            int borderRight = baseMarginLeft;
            int borderTop = baseMarginTopBottom;
            int borderBottom = baseMarginTopBottom;

            if (!this.widgetItem.showBorderTop())
                borderLeft = 0;

            cardView.setWidgetPadding(borderLeft, borderTop, borderRight, borderBottom);
        }
        else
        {
            // Without both borders, each side takes its own dimension: left padding on the left
            // and right padding on the right.
            int borderLeft = baseMarginLeft;
            int borderRight = baseMarginRight;
            int borderTop = baseMarginTopBottom;
            int borderBottom = baseMarginTopBottom;

            // When the top border is hidden, the left padding drops to 0 while the other three
            // sides keep their values.
            if (!this.widgetItem.showBorderTop())
                borderLeft = 0;

            cardView.setWidgetPadding(borderLeft, borderTop, borderRight, borderBottom);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String strText) {
        // Builds banner-specific UI parameters from the given text and this item's widget id.
        return new WPodcastBannerVisualCell.WidgetPodcastBannerVisualCellUIParams().generateWidgetBannerParameters(strText, getObjectData().getWidgetId());
    }
}
