/*
 * Binds one article to a minimal banner cell with an optional title, subtitle, body text, large
 * thumbnail and author avatar. refreshCell decides each part from the article's content and the
 * flags in WArticleBannerMinimalCell.UIParameters. getUIParameters creates those parameters and
 * initCell applies them to the cell built by getViewCell. Body and subtitle formats come from
 * per-widget settings keyed by widget id. Every optional view gets an explicit visibility on each
 * refresh, so recycled cells do not carry over state.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.Gravity;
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
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerMinimalCell;

public class GBWidgetArticleBannerMinimalIndicator extends WidgetBaseIndicator {
    public GBWidgetArticleBannerMinimalIndicator(GBWidgetItem obj) {
        super(obj);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters abstractUiParams,  int position, int type) {
        super.refreshCell(holder, adapter, abstractUiParams, position, type);

        WArticleBannerMinimalCell view = (WArticleBannerMinimalCell)holder.itemView;
        // Valid only when the parameters came from getUIParameters in this class; any other
        // parameter type fails the cast.
        WArticleBannerMinimalCell.UIParameters uiParameters = (WArticleBannerMinimalCell.UIParameters)abstractUiParams;

        GBArticle displayObject = getObjectData().getArticle();

        if(Utils.isStringNonNull(displayObject.getTitle())){
            view.mItemTitleView.setVisibility(View.VISIBLE);

            if (displayObject.isAvailableForSubscription()) {
                // A title size of zero or less falls back to 26, so an unset font still gives the
                // subscription title a size.
                int fontSize = ((uiParameters.mTitleFont.getSize()>0) ? uiParameters.mTitleFont.getSize() : 26);
                view.mItemTitleView.configurePremiumItem(fontSize, displayObject.getTitle());
            }
            else
                view.mItemTitleView.configurePremiumItem( displayObject.getTitle());
        }
        else
            view.mItemTitleView.setVisibility(View.GONE);

        String header = displayObject.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle needs both the mShowInfos flag and a non-empty header; its text is only set
        // when it will be shown.
        if(uiParameters.mShowInfos && Utils.isStringNonNull(header)){
            view.mSubtitle.setVisibility(View.VISIBLE);
            view.mSubtitle.setText(header);
        }
        else
            view.mSubtitle.setVisibility(View.GONE);

        // text
        String text = displayObject.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        if(uiParameters.mShowText && Utils.isStringNonNull(text)){
            // left-aligned content with an author avatar shows the text next to the avatar
            if (uiParameters.mEnableAuthorAvatar && (uiParameters.mContentAlignGravity & Gravity.LEFT) == Gravity.LEFT) {
                // Exactly one of the two body views is visible here, and it is the only one given
                // the text.
                view.mBody.setVisibility(View.GONE);
                view.mBodyNextToAvatar.setVisibility(View.VISIBLE);
                view.mBodyNextToAvatar.setText(text);
            }
            else {
                view.mBody.setVisibility(View.VISIBLE);
                view.mBody.setText(text);
                view.mBodyNextToAvatar.setVisibility(View.GONE);
            }
        }
        else {
            // No text, or text turned off, hides both body views.
            view.mBody.setVisibility(View.GONE);
            view.mBodyNextToAvatar.setVisibility(View.GONE);
        }

        // thumbnail
        if(uiParameters.mShowThumb){
            view.mImage.setVisibility(View.VISIBLE);
            // Uses the extra-large thumbnail and sets no default bitmap, unlike the classic
            // banner.
            String url = displayObject.getXLargeThumbnailByDensity();
            GBImageLoader.Companion.init().url(url)
                    .displayInto(view.mImage)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }
        else
            view.mImage.setVisibility(View.GONE);

        // author avatar
        if (uiParameters.mEnableAuthorAvatar) {
            // The avatar is driven only by the flag; the article's avatar URL and author name are
            // passed as they are.
            view.mAuthorAvatarView.setVisibility(View.VISIBLE);
            view.mAuthorAvatarView.setAvatarUI(displayObject.getAuthorAvatarUrl(), displayObject.getAuthor());
        }
        else
            view.mAuthorAvatarView.setVisibility(View.GONE);

        // Spacing here comes from the margins in the UI parameters, not from dimension resources.
        view.setWidgetMargins(uiParameters.mMarginLeft, uiParameters.mMarginTop, uiParameters.mMarginRight, uiParameters.mMarginBottom);
    }

    @Override
    public View getViewCell(Context inflater, ViewGroup resourceParent) {
        return new WArticleBannerMinimalCell(inflater);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        ((WArticleBannerMinimalCell) holder.itemView).initUI((WArticleBannerMinimalCell.UIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String contentAlias) {
        WArticleBannerMinimalCell.UIParameters obj = new WArticleBannerMinimalCell.UIParameters();
        return obj.generateWidgetBannerParameters(contentAlias, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData(){
        return (GBWidgetArticle)super.getObjectData();
    }
}
