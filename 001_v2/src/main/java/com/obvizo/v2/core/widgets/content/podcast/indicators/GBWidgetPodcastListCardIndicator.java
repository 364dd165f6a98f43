/*
 * Binds one podcast sound to a list card cell whose card view type is fixed at construction.
 * initCell sets up the cell's UI and hands it that type. refreshCell first runs the base binding.
 * It then sets the title and the play control, the subtitle, the infos line and the thumbnail. It
 * finishes with manageMargins and then manageBorders. refreshCell expects
 * WidgetPodcastListCardUIParams, which getUIParameters produces.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;

public class GBWidgetPodcastListCardIndicator extends GBWidgetPodcastBaseIndicator
{
    /**
     * Set once in the constructor and applied to the cell in initCell.
     */
    private WPodcastListCardCell.CardViewType cardViewType;

    public GBWidgetPodcastListCardIndicator(GBWidgetItem itemType, WPodcastListCardCell.CardViewType viewType)
    {
        super(itemType);
        cardViewType = viewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        return new WPodcastListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters params)
    {
        WPodcastListCardCell cardView = (WPodcastListCardCell) viewHolder.itemView;
        WidgetCommonBaseUIParameters uiParams = (WidgetCommonBaseUIParameters) params;
        cardView.initUI(uiParams);
        cardView.setCurrentCardViewType(cardViewType);
    }


    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int count, int pos)
    {
        super.refreshCell(viewHolder, adapter, params, count, pos);
        WPodcastListCardCell cardView = (WPodcastListCardCell) viewHolder.itemView;
        WPodcastListCardCell.WidgetPodcastListCardUIParams uiParams = (WPodcastListCardCell.WidgetPodcastListCardUIParams) params;

        if(this.getObjectData().getGbSound().isAvailableForSubscription()){
            // The fallback title size is the wc_list_card_title_text_size dimension, read in
            // pixels, converted to dp, and truncated to an int.
            int textSize = (int) UiUtils.convertPixelsToDp(viewHolder.itemView.getContext().getResources()
                                                           .getDimensionPixelSize(R.dimen.wc_list_card_title_text_size));
            // It is used only when the configured title font size is 0 or less.
            int textTitleSize = uiParams.mUneTitleFont.getSize() > 0 ? uiParams.mUneTitleFont.getSize() : textSize;
        
            cardView.getViewTextTitle().configurePremiumItem(textTitleSize,
                                                             new SpannableString(this.getObjectData().getGbSound().getTitle()).toString());

        // Subscription items show the play control only for the full version. Non-subscription
        // items always show it.
        if(!this.getObjectData().getGbSound().isFullVersion())
            cardView.getViewPlayContainer().setVisibility(View.GONE);
        else
            cardView.getViewPlayContainer().setVisibility(View.VISIBLE);
        }
        else{
            cardView.getViewTextTitle().configurePremiumItem(new SpannableString(this.getObjectData().getGbSound().getTitle()).toString());
            cardView.getViewPlayContainer().setVisibility(View.VISIBLE);
        }
        // The subtitle is built from the parent widget section id and the configured infos content
        // type. It is computed even when the text is hidden.
        String text = this.getObjectData().getGbSound().formatSubtitleWithInfosContentType(getObjectData().getParentWidgetSectionId(), uiParams.mInfosContentType);
        
        if (uiParams.mShowText)
        {
            cardView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cardView.getViewTextSubtitle().setText(text);
        }
        else
            cardView.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        
        // A null mTextContentType becomes an empty string before the sound replaces its tags in
        // it.
        String contentType = this.getObjectData().getGbSound().replaceTagsInString(uiParams.mTextContentType != null ? uiParams.mTextContentType : "");

        if (uiParams.mShowText)
        {
            cardView.getViewTextInfos().setVisibility(View.VISIBLE);
            cardView.getViewTextInfos().setText(contentType);
        }
        else
            cardView.getViewTextInfos().setVisibility(View.GONE);

        // The extra-large thumbnail is cached and faded in. No default bitmap is set on this load.
        final String imageUrl = getObjectData().getGbSound().getXLargeThumbnailByDensity();
        GBImageLoader.Companion.init()
                .url(imageUrl)
                .displayInto(cardView.getViewImageThumbnail())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Manage the padding / size / borders
        manageMargins(cardView, uiParams, 0, 1, true);
        manageBorders(cardView, uiParams);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String strText)
    {
        // Builds list card UI parameters from the given text and this item's widget id.
        return new WPodcastListCardCell.WidgetPodcastListCardUIParams().generateWidgetParameters(strText, getObjectData().getWidgetId());
    }
}
