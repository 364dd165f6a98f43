/*
 * Binds one video to a polaroid banner cell: title, subtitle, an optional body, a large thumbnail
 * and an optional author avatar. getViewCell creates the WVideoBannerPolaroidCell, initCell
 * applies the cell's UIParameters from getUIParameters, and refreshCell fills the cell from the
 * GBWidgetVideo of getObjectData. Unlike the banners whose thumbnail depends on a view-state flag,
 * here the image is shown or hidden only by whether the video has a large thumbnail URL.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerPolaroidCell;

public class GBWidgetVideoBannerPolaroidIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters viewState, int position, int type) {
        super.refreshCell(holder, adapter, viewState, position, type);

        WVideoBannerPolaroidCell cell = (WVideoBannerPolaroidCell) holder.itemView;
        // The view state must be the WVideoBannerPolaroidCell.UIParameters produced by
        // getUIParameters, or this cast throws.
        WVideoBannerPolaroidCell.UIParameters parameters = (WVideoBannerPolaroidCell.UIParameters) viewState;
        GBVideo video = getObjectData().getVideo();

        // TITLE
        if (video.isAvailableForSubscription()) {
            // The title size comes from the cell parameters' mUneTitleFont, not the common title
            // font. A size of zero or less falls back to 26, so 0 gives 26 while 22 stays 22.
            int titleSize = parameters.mUneTitleFont.getSize() > 0 ? parameters.mUneTitleFont.getSize() : 26;
            cell.mItemTitleView.configurePremiumItem(titleSize, video.getTitle());
        } else {
            cell.mItemTitleView.configurePremiumItem(video.getTitle());
        }

        // INFOS
        String infos = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle shows only when infos are enabled and Utils.isStringNonNull accepts the
        // formatted string. Otherwise it is set to GONE.
        if (viewState.mShowInfos && Utils.isStringNonNull(infos)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(infos);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // BODY
        if (parameters.mShowText) {
            // With mShowText the body is made visible and filled with text formatted by the
            // widget's text content type. Without it the body is set to GONE.
            cell.mBody.setVisibility(View.VISIBLE);
            cell.mBody.setText(video.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId())));
        } else {
            cell.mBody.setVisibility(View.GONE);
        }

        // IMAGE
        if (Utils.isStringNonNull(video.getLargeThumbnailByDensity())) {
            // Visibility is set on every bind, so a recycled cell bound to a video with no large
            // thumbnail hides its image. The URL is read from getLargeThumbnailByDensity twice:
            // once for the check and once for the load.
            cell.mImage.setVisibility(View.VISIBLE);
            GBImageLoader.Companion.init()
                    .url(video.getLargeThumbnailByDensity())
                    .displayInto(cell.mImage)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            cell.mImage.setVisibility(View.GONE);
        }

        // AUTHOR AVATAR
        if (parameters.mEnableAuthorAvatar) {
            // In this cell the avatar view is viewImageAuthor. It receives the author avatar URL
            // and author name, or is set to GONE when the flag is off.
            cell.viewImageAuthor.setVisibility(View.VISIBLE);
            cell.viewImageAuthor.setAvatarUI(getObjectData().getVideo().getAuthorAvatarUrl(), getObjectData().getVideo().getAuthor());
        } else {
            cell.viewImageAuthor.setVisibility(View.GONE);
        }
    }

    @Override
    public View getViewCell(Context c, ViewGroup parent) {
        return new WVideoBannerPolaroidCell(c);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holderCell, CommonListCellBaseUIParameters parameters) {
        WVideoBannerPolaroidCell cell = (WVideoBannerPolaroidCell) holderCell.itemView;
        // The cast requires the parameters built by getUIParameters below.
        cell.initUI((WVideoBannerPolaroidCell.UIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String vcTag) {

        WVideoBannerPolaroidCell.UIParameters sliderParameters = new WVideoBannerPolaroidCell.UIParameters();
        // Builds the parameters from a new UIParameters for the tag and widget id. initCell and
        // refreshCell depend on the view state keeping this concrete type.
        return sliderParameters.generateWidgetBannerParameters(vcTag, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrows the base class data to GBWidgetVideo for refreshCell.
        return (GBWidgetVideo) super.getObjectData();
    }
}
