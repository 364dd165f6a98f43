/*
 * Binds one article to a visual banner cell with a title, subtitle and extra-large thumbnail, then
 * sizes and pads the cell from the widget's border flags. getViewCell builds the cell, initCell
 * applies the parameters from getUIParameters, and refreshCell fills the content and layout. When
 * both the top and bottom borders are shown, the cell's inner content is stretched to the full
 * screen width before padding is applied.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerVisualCell;

public class GBWidgetArticleBannerVisualIndicator extends WidgetBaseIndicator {
    public GBWidgetArticleBannerVisualIndicator(GBWidgetItem obj) {
        super(obj);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int type) {
        super.refreshCell(holder, adapter, uiParameters, position, type);
        WArticleBannerVisualCell view = (WArticleBannerVisualCell)holder.itemView;


        GBArticle displayObject = getObjectData().getArticle();

        if (displayObject.isAvailableForSubscription()) {
            // For subscription articles, a title size of zero or less falls back to 18.
            int fontSize = ((uiParameters.mTitleFont.getSize()>0) ? uiParameters.mTitleFont.getSize() : 18);
            view.mItemTitleView.configurePremiumItem(fontSize, displayObject.getTitle());
        }
        else
            view.mItemTitleView.configurePremiumItem( displayObject.getTitle());

        String header = displayObject.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        view.mSubtitle.setText(header);

        // The text is assigned first; an invalid header then hides the row entirely.
        if (Utils.isStringValid(header)) {
            view.mSubtitle.setVisibility(View.VISIBLE);
        }
        else { view.mSubtitle.setVisibility(View.GONE); }

        if (uiParameters.mShowThumb) {
            view.mImage.setVisibility(View.VISIBLE);
            // Loads the extra-large thumbnail with the configured default bitmap, through the
            // cache and a fade plugin.
            String url = displayObject.getXLargeThumbnailByDensity();
            GBImageLoader.Companion.init()
                    .url(url)
                    .displayInto(view.mImage)
                    .defaultBitmap(uiParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            view.mImage.setVisibility(View.GONE);
        }

        // The three dimensions are read in pixels on each refresh and combined below depending on
        // the border flags.
        int leftRightResPadding = view.getResources().getDimensionPixelSize(R.dimen.panoramic_image_padding);
        int topResPadding = view.getResources().getDimensionPixelSize(R.dimen.image_top_bottom_padding);
        int bottomResPadding = view.getResources().getDimensionPixelSize(R.dimen.image_bottom_padding);

        // Defaults used when the branch below does not replace them: top, bottom and right take
        // the bottom padding, and left takes the panoramic padding.
        int top = bottomResPadding;
        int bottom = bottomResPadding;
        int left = leftRightResPadding;
        int right = bottomResPadding;


        if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()){
            // full screen width when both borders are shown
            int width = UiUtils.getScreenDimensions(view.getContext()).x;
            // The cast assumes the content view sits in a FrameLayout; the outer content fills its
            // parent while the inner widget content is pinned to the screen width in pixels.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getContent().getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getContent().setLayoutParams(layoutParams);
            view.invalidate();
            layoutParams = (FrameLayout.LayoutParams)view.getWidgetContent().getLayoutParams();
            layoutParams.width = width;
            view.getWidgetContent().setLayoutParams(layoutParams);
            view.invalidate();

            // In this branch left switches to the top padding value, while right keeps the bottom
            // padding.
            top = widgetItem.showBorderTop() ? topResPadding : 0;
            bottom = bottomResPadding;
            left = topResPadding;
            right = bottomResPadding;
        }
        else {
            // With at most one border, top padding applies only if the top border is shown; left
            // stays panoramic and right stays the bottom padding.
            top = widgetItem.showBorderTop() ? topResPadding : 0;
            bottom = bottomResPadding;
        }

        // Example with panoramic 8, top 12 and bottom 4 px and only a top border: the call
        // receives (12, 4, 8, 4). With both borders it receives (12, 4, 12, 4).
        view.setWidgetPadding(top, bottom, left, right);
    }

    @Override
    public View getViewCell(Context inflater, ViewGroup resourceParent) {
        return new WArticleBannerVisualCell(inflater);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        ((WArticleBannerVisualCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String contentAlias) {
        WArticleBannerVisualCell.WidgetArticleBannerVisualCellUIParams obj = new WArticleBannerVisualCell.WidgetArticleBannerVisualCellUIParams();
        return obj.generateWidgetBannerParameters(contentAlias, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData(){
        return (GBWidgetArticle) super.getObjectData();
    }
}
