/*
 * Binds one article to a polaroid-style banner cell with a title, optional subtitle and body text,
 * an extra-large thumbnail and an optional author avatar. getViewCell builds the cell, initCell
 * applies the WArticleBannerPolaroidCell.UIParameters from getUIParameters, and refreshCell fills
 * the content, casting to both concrete types. The other banners show the thumbnail only when a
 * flag is set. Here the image is shown whenever the article has an extra-large thumbnail URL.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerPolaroidCell;

public class GBWidgetArticleBannerPolaroidIndicator extends WidgetBaseIndicator {
    public GBWidgetArticleBannerPolaroidIndicator(GBWidgetItem obj) {
        super(obj);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters abstractUiParams, int position, int type) {
        super.refreshCell(holder, adapter, abstractUiParams, position, type);

        WArticleBannerPolaroidCell view = (WArticleBannerPolaroidCell)holder.itemView;
        WArticleBannerPolaroidCell.UIParameters uiParameters = (WArticleBannerPolaroidCell.UIParameters)abstractUiParams;

        GBArticle displayObject = getObjectData().getArticle();

        if (displayObject.isAvailableForSubscription()) {
            // For subscription articles, a configured title size of zero or less falls back to 26.
            int fontSize = ((uiParameters.mTitleFont.getSize()>0) ? uiParameters.mTitleFont.getSize() : 26);
            view.mItemTitleView.configurePremiumItem(fontSize, displayObject.getTitle());
        }
        else
            view.mItemTitleView.configurePremiumItem(displayObject.getTitle());

        // With mShowInfos false, neither the subtitle's text nor its visibility is touched here.
        if(uiParameters.mShowInfos)
            view.mSubtitle.setText(displayObject.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId())));

        // Likewise, the body text is only set when mShowText is on, and the body's visibility is
        // not changed in this method.
        if(((WArticleBannerPolaroidCell.UIParameters)uiParameters).mShowText)
            view.mBody.setText(displayObject.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId())));

        // The URL decides visibility: a value that fails Utils.isStringNonNull hides the image.
        // Otherwise the image is fetched through the cache with a fade and no default bitmap.
        if(Utils.isStringNonNull(displayObject.getXLargeThumbnailByDensity())){
            view.mImage.setVisibility(View.VISIBLE);
            String url = displayObject.getXLargeThumbnailByDensity();
            GBImageLoader.Companion.init()
                    .url(url)
                    .displayInto(view.mImage)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }
        else
            view.mImage.setVisibility(View.GONE);

        // author avatar
        if (uiParameters.mEnableAuthorAvatar) {
            // The avatar view shows the article's avatar URL and author name when the flag is on
            // and is hidden otherwise, so recycled cells stay consistent.
            view.mAuthorAvatar.setVisibility(View.VISIBLE);
            view.mAuthorAvatar.setAvatarUI(displayObject.getAuthorAvatarUrl(), displayObject.getAuthor());
        }
        else
            view.mAuthorAvatar.setVisibility(View.GONE);
    }

    @Override
    public View getViewCell(Context inflater, ViewGroup resourceParent) {
        // Built in code from the context; the parent is not used.
        return new WArticleBannerPolaroidCell(inflater);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        ((WArticleBannerPolaroidCell) holder.itemView).initUI((WArticleBannerPolaroidCell.UIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String contentAlias) {
        WArticleBannerPolaroidCell.UIParameters obj = new WArticleBannerPolaroidCell.UIParameters();
        return obj.generateWidgetBannerParameters(contentAlias, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData(){
        // Narrows the base data type; a widget item holding non-article data fails this cast.
        return (GBWidgetArticle)super.getObjectData();
    }
}
