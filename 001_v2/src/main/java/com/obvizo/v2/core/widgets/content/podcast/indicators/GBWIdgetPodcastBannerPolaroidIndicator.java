/*
 * Binds one podcast sound to a polaroid-style banner cell in a recycler list. getViewCell builds
 * the cell, initCell applies the widget-wide UI parameters, and refreshCell fills the cell for
 * each position from the sound returned by getObjectData(). getUIParameters builds the parameter
 * object that initCell and refreshCell later cast back, so it must stay a
 * WPodcastBannerPolaroidUIParameters. Each optional view is set explicitly to VISIBLE or GONE,
 * because a recycled cell keeps whatever visibility the previous item left on it.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerPolaroidCell;

/**
 * Classe gérant le fonctionnement du podcast banner polaroid.
 */
public class GBWIdgetPodcastBannerPolaroidIndicator extends GBWidgetPodcastBaseIndicator{

    /**
     * The base indicator keeps widgetItem; refreshCell later reads its widget id to look up the
     * text content type setting.
     */
    public GBWIdgetPodcastBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        // The cell is built from the context alone; the viewGroup argument is not used.
        return new WPodcastBannerPolaroidCell(context);
    }

    /**
     * uiParams must be the object from getUIParameters, otherwise the cast throws a
     * ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        ((WPodcastBannerPolaroidCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParams);
    }

    /**
     * The base refreshCell runs first, then this method casts the holder view and parameters to
     * the polaroid types and updates the title, play bar, subtitle, infos text, thumbnail and
     * avatar in that order.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int gravity) {
        super.refreshCell(holder, adapter, uiParams, position, gravity);

        WPodcastBannerPolaroidCell cell = (WPodcastBannerPolaroidCell) holder.itemView;
        WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters params = (WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters) uiParams;

        // For a subscription item, the title size comes from mUneTitleFont when it is positive and
        // is 28 otherwise: size 0 gives 28, size 32 gives 32. The play container shows only when
        // the sound is the full version.
        if (getObjectData().getGbSound().isAvailableForSubscription()) { // Item premium
            int fontSize;

            // Get title size
            if (params.mUneTitleFont.getSize() > 0)
                fontSize = params.mUneTitleFont.getSize();
            else
                fontSize = 28;

            // Setup title
            cell.getViewTitleText().configurePremiumItem(fontSize, new SpannableString(getObjectData().getGbSound().getTitle()).toString());

            // Setup play bar only for the full version
            if (!getObjectData().getGbSound().isFullVersion())
                cell.getViewPlayContainer().setVisibility(View.GONE);
            else
                cell.getViewPlayContainer().setVisibility(View.VISIBLE);

        } else { // Item standard
            // A standard item uses the overload with no font size, and its play bar is always
            // shown.
            cell.getViewTitleText().configurePremiumItem(new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            cell.getViewPlayContainer().setVisibility(View.VISIBLE);
        }

        // Setup subtitle
        if (params.mShowInfos) {
            ((TextView) cell.getViewSubtitleText()).setVisibility(View.VISIBLE); // Force set visible in case it had previously been gone
            ((TextView) cell.getViewSubtitleText()).setText(getStrText()); // Define the text
        } else
            ((TextView) cell.getViewSubtitleText()).setVisibility(View.GONE); // Hide layout if param is set to false

        // Setup infos text
        String strTextContent = getObjectData().getGbSound().formatSubtitleWithInfosContentType(getObjectData().getParentWidgetSectionId(), WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));

        // The infos text appears only when the formatted content is non-empty according to
        // Utils.isStringNonNull and mShowText is set. Otherwise it is hidden.
        if (Utils.isStringNonNull(strTextContent) && params.mShowText) { // If both the text and the param is set to true
            ((TextView) cell.getViewInfosText()).setVisibility(View.VISIBLE); // Force set visible in case it had previously been gone
            ((TextView) cell.getViewInfosText()).setText(strTextContent); // Define the text
        } else
            ((TextView) cell.getViewInfosText()).setVisibility(View.GONE); // Hide layout if one of both is false

        // Setup l'image
        if (Utils.isStringNonNull(getObjectData().getGbSound().getXLargeThumbnailByDensity())) {
            ((ImageView) cell.getViewThumbnailImage()).setVisibility(View.VISIBLE); // Assure que l'image soit présente

            // The thumbnail is requested only when its density-specific URL is non-empty. It is
            // loaded through the cache with a fade-in plugin, and an empty URL hides the image
            // view instead.
            GBImageLoader.Companion.init()
                    .url(getObjectData().getGbSound().getXLargeThumbnailByDensity())
                    .displayInto(cell.getViewThumbnailImage())
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else
            ((ImageView) cell.getViewThumbnailImage()).setVisibility(View.GONE); // Masque l'image si chaine vide

        // Prepare avatar view
        if (params.mEnableAuthorAvatar) {
            ((LinearLayout) cell.getViewImageAuthor()).setVisibility(View.VISIBLE);
            // The avatar view gets the author's avatar URL and author name, and only when
            // mEnableAuthorAvatar is set.
            cell.getViewImageAuthor().setAvatarUI(getObjectData().getGbSound().getAuthorAvatarUrl(), getObjectData().getGbSound().getAuthor());
        } else
            ((LinearLayout) cell.getViewImageAuthor()).setVisibility(View.GONE);
    }

    /**
     * The return type is narrowed to the polaroid parameters. They are built from the section id
     * and the widget id held by the item's data.
     */
    @Override
    public WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters getUIParameters(String sectionId) {
        return new WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters().generateWidgetBannerParameters_2(sectionId, getObjectData().getWidgetId());
    }
}
