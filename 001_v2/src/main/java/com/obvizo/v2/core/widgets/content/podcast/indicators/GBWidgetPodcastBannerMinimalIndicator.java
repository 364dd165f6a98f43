/*
 * Binds one podcast sound to a minimal banner cell in a recycler list. It follows the same create,
 * init and refresh cycle as the other podcast banner indicators, with the parameters coming from
 * getUIParameters. Unlike the polaroid banner, it sets a localized play label on every refresh. It
 * also always requests the background image, without checking that the URL is non-empty.
 * Visibility of each optional view is reset on every refresh so that recycled cells do not keep
 * stale state.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerMinimalCell;

/**
 * Classe gérant le fonctionnement du podcast banner minimal.
 */
public class GBWidgetPodcastBannerMinimalIndicator extends GBWidgetPodcastBaseIndicator{

    /**
     * The widget item is handed to the base indicator; refreshCell reads its widget id for the
     * text content type setting.
     */
    public GBWidgetPodcastBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        // The cell is built from the context alone; the viewGroup argument is not used.
        return new WPodcastBannerMinimalCell(context);
    }

    /**
     * uiParams must be a WidgetCommonBaseUIParameters, otherwise the cast throws a
     * ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        ((WPodcastBannerMinimalCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParams);
    }

    /**
     * The base refreshCell runs first, then the play label, title, play bar, subtitle, text,
     * background image and avatar are updated in that order.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int gravity) {
        super.refreshCell(holder, adapter, uiParams, position, gravity);

        WPodcastBannerMinimalCell cell = (WPodcastBannerMinimalCell) holder.itemView;
        WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters params = (WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters) uiParams;

        // Play label
        ((TextView) cell.getViewPlayText()).setText(Languages.getPlay());

        // For a subscription item the fallback title size is 25 rather than 28. A positive
        // mUneTitleFont size wins, for example 30 gives 30 and 0 gives 25. The play container
        // shows only for the full version.
        if (getObjectData().getGbSound().isAvailableForSubscription()) { // Item premium
            int fontSize;

            // Get title size
            if (params.mUneTitleFont.getSize() > 0)
                fontSize = params.mUneTitleFont.getSize();
            else
                fontSize = 25;

            // Setup title
            cell.getViewTitleText().configurePremiumItem(fontSize, new SpannableString(getObjectData().getGbSound().getTitle()).toString());

            // Setup play bar only for the full version
            if (!getObjectData().getGbSound().isFullVersion())
                cell.getViewPlayContainer().setVisibility(View.GONE);
            else
                cell.getViewPlayContainer().setVisibility(View.VISIBLE);

        } else { // Item standard
            // A standard item uses the overload with no font size and always shows the play bar.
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

        // This view is driven by mShowInfos, the same flag as the subtitle, so when the formatted
        // text is non-empty the two are shown or hidden together.
        if (Utils.isStringNonNull(strTextContent) && params.mShowInfos) { // If both the text and the param is set to true
            ((TextView) cell.getViewText()).setVisibility(View.VISIBLE); // Force set visible in case it had previously been gone
            ((TextView) cell.getViewText()).setText(strTextContent); // Define the text
        } else
            ((TextView) cell.getViewText()).setVisibility(View.GONE); // Hide layout if one of both is false

        // Setup l'image
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbSound().getXLargeThumbnailByDensity())
                .displayInto(cell.getViewBackgroundImage())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Prepare avatar view
        if (params.mEnableAuthorAvatar) {
            ((LinearLayout) cell.getViewImageAuthor()).setVisibility(View.VISIBLE);
            // The avatar is filled from the author's avatar URL and name only when
            // mEnableAuthorAvatar is set, and is hidden otherwise.
            cell.getViewImageAuthor().setAvatarUI(getObjectData().getGbSound().getAuthorAvatarUrl(), getObjectData().getGbSound().getAuthor());
        } else
            ((LinearLayout) cell.getViewImageAuthor()).setVisibility(View.GONE);
    }


    /**
     * Declared with the base return type, although the object is a
     * WPodcastBannerMinimalUIParameters, which refreshCell relies on when it casts.
     */
    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters().generateWidgetBannerParameters_2(sectionId, getObjectData().getWidgetId());
    }
}
