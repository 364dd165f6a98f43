/*
 * Binds a photo widget item to a minimal banner cell showing a title, two optional text lines, a
 * background photo and an optional author avatar. getViewCell creates the cell, initCell hands it
 * the parameters from getUIParameters, and refreshCell fills it for each item. refreshCell casts
 * params to WPhotoBannerMinimalUIParameters, so it needs the object getUIParameters builds. What
 * each optional text line shows is chosen per widget id from WidgetsSettings.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerMinimalCell;

public class GBWidgetPhotoBannerMinimalIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        WPhotoBannerMinimalCell view = new WPhotoBannerMinimalCell(context);
        return view;
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WPhotoBannerMinimalCell cell = (WPhotoBannerMinimalCell) holder.itemView;
        // The cast throws ClassCastException unless params is a WidgetCommonBaseUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters params, int position, int listSize) {
        super.refreshCell(holder, adapter, params, position, listSize);

        WPhotoBannerMinimalCell cell = (WPhotoBannerMinimalCell) holder.itemView;
        // mShowTexts and mEnableAuthorAvatar are read from this cast; a params object of any other
        // type throws ClassCastException here.
        WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters uiParams = (WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters) params;

        // The title is set even when empty, and its visibility is never changed in this method.
        cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());

        // The subtitle formats the photo using the widget's info content type setting; the texts
        // line below formats the same photo using the text content type setting instead.
        String subtitle = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // Each branch sets visibility explicitly so a reused cell does not keep the state of its
        // previous item; the line shows only when texts are enabled and the string passes
        // Utils.isStringNonNull.
        if (uiParams.mShowTexts && Utils.isStringNonNull(subtitle)) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(subtitle);
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // Same formatter as the subtitle, driven by a different setting, and hidden under the same
        // mShowTexts flag.
        String content = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        if (uiParams.mShowTexts && Utils.isStringNonNull(content)) {
            cell.getViewTextTexts().setVisibility(View.VISIBLE);
            cell.getViewTextTexts().setText(content);
        } else {
            cell.getViewTextTexts().setVisibility(View.GONE);
        }
        // The photo goes into the background image view, loaded through the cache with a fade-in.
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
                .displayInto(cell.getViewImageBackground())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // When the parameters enable it, the avatar view gets the author avatar URL and the author
        // name; otherwise it is hidden.
        if (uiParams.mEnableAuthorAvatar) {
            cell.getViewImageAuthor().setVisibility(View.VISIBLE);
            cell.getViewImageAuthor().setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());
        } else {
            cell.getViewImageAuthor().setVisibility(View.GONE);
        }
    }

    /**
     * Returns the narrowed parameter type that refreshCell casts params to.
     */
    @Override
    public WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters getUIParameters(String selectedLayout) {
        WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters uiParams = new WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters();
        // Takes the widget id from the widget item rather than from the bound data.
        return uiParams.generateWidgetBannerParameters(selectedLayout, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // Narrows the base data to GBWidgetPhoto; the cast throws if the item holds another data
        // type.
        return (GBWidgetPhoto) super.getObjectData();
    }
}
