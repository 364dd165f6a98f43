/*
 * Binds one video to a minimal banner cell in a widget list. On top of the title, subtitle and
 * extra-large thumbnail it adds an optional text body and an optional author avatar. getViewCell
 * creates the WVideoBannerMinimalCell, initCell applies the WVideoBannerMinimalCell.UIParameters
 * built by getUIParameters, and refreshCell fills the cell from the GBWidgetVideo returned by
 * getObjectData. refreshCell reads the same view state in two ways: as the common type for the
 * title, infos and thumbnail flags, and cast to the cell's own UIParameters for the body and
 * avatar flags.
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
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerMinimalCell;

/**
 * WIDGET INDICATOR - MINIMAL BANNER
 */
public class GBWidgetVideoBannerMinimalIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters viewState, int position, int type) {
        super.refreshCell(holder, adapter, viewState, position, type);

        WVideoBannerMinimalCell cell = (WVideoBannerMinimalCell) holder.itemView;
        // The view state must be the WVideoBannerMinimalCell.UIParameters created by
        // getUIParameters, or this cast throws.
        WVideoBannerMinimalCell.UIParameters parameters = (WVideoBannerMinimalCell.UIParameters) viewState;
        GBVideo video = getObjectData().getVideo();

        // TITLE
        if (video.isAvailableForSubscription()) {
            // A font size of zero or less falls back to 26. For example, size 0 gives
            // configurePremiumItem(26, title), while size 18 gives configurePremiumItem(18,
            // title).
            int titleSize = viewState.mTitleFont.getSize() > 0 ? viewState.mTitleFont.getSize() : 26;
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
            // The body text is formatted with the widget's text content type setting, which is
            // looked up by widget id.
            cell.mBody.setText(video.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId())));
        }

        // IMAGE
        if (viewState.mShowThumb) {
            // Runs only when mShowThumb is set. It loads the extra-large density thumbnail with
            // the cache and a fade plugin, and supplies no default bitmap.
            GBImageLoader.Companion.init()
                    .url(video.getXLargeThumbnailByDensity())
                    .displayInto(cell.mImage)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }

        // AUTHOR AVATAR
        if (parameters.mEnableAuthorAvatar) {
            // The avatar view gets the video's author avatar URL and author name. When the flag is
            // off, the view is set to GONE.
            cell.mAuthorAvatar.setVisibility(View.VISIBLE);
            cell.mAuthorAvatar.setAvatarUI(getObjectData().getVideo().getAuthorAvatarUrl(), getObjectData().getVideo().getAuthor());
        } else {
            cell.mAuthorAvatar.setVisibility(View.GONE);
        }

    }

    @Override
    public View getViewCell(Context c, ViewGroup parent) {
        return new WVideoBannerMinimalCell(c);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holderCell, CommonListCellBaseUIParameters parameters) {
        WVideoBannerMinimalCell cell = (WVideoBannerMinimalCell) holderCell.itemView;
        // The parameters must be the cell's own UIParameters type, as returned by getUIParameters.
        cell.initUI((WVideoBannerMinimalCell.UIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String vcTag) {
        WVideoBannerMinimalCell.UIParameters sliderParameters = new WVideoBannerMinimalCell.UIParameters();
        // Returns the generated banner parameters for the tag and widget id. refreshCell and
        // initCell later cast the view state back to this type.
        return sliderParameters.generateWidgetBannerParameters(vcTag, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrows the base class data to GBWidgetVideo for the refresh above.
        return (GBWidgetVideo) super.getObjectData();
    }

}
