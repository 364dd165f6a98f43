/*
 * Binds a photo widget item to a polaroid-style banner cell with a title, two optional text lines,
 * a photo and an optional author avatar. getViewCell creates the cell, initCell hands it the
 * parameters from getUIParameters, and refreshCell fills it for each item. refreshCell casts
 * params to WPhotoBannerPolaroidCellUIParameters, so it needs the object getUIParameters builds.
 * Both text lines come from the same photo formatter, each driven by a different per-widget
 * setting in WidgetsSettings.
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
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerPolaroidCell;

public class GBWidgetPhotoBannerPolaroidIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        WPhotoBannerPolaroidCell view = new WPhotoBannerPolaroidCell(context);
        return view;
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WPhotoBannerPolaroidCell cell = (WPhotoBannerPolaroidCell) holder.itemView;
        // The cast throws ClassCastException unless params is a WidgetCommonBaseUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters params, int position, int listSize) {
        super.refreshCell(holder, adapter, params, position, listSize);

        WPhotoBannerPolaroidCell cell = (WPhotoBannerPolaroidCell) holder.itemView;
        // mShowText and mEnableAuthorAvatar are read from this cast; any other params type throws
        // ClassCastException.
        WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters uiParams = (WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters) params;

        // The title is always set, even when empty, and its visibility is left unchanged.
        cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());

        // Uses the widget's info content type setting, looked up by the widget item's id.
        String subtitle = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // Both branches set visibility so a reused cell does not keep its previous item's state;
        // the subtitle shows only when texts are enabled and the string passes
        // Utils.isStringNonNull.
        if (uiParams.mShowText && Utils.isStringNonNull(subtitle)) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(subtitle);
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // The second line uses the text content type setting and goes into the infos view, under
        // the same mShowText flag as the subtitle.
        String content = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        if (uiParams.mShowText && Utils.isStringNonNull(content)) {
            cell.getViewTextInfos().setVisibility(View.VISIBLE);
            cell.getViewTextInfos().setText(content);
        } else {
            cell.getViewTextInfos().setVisibility(View.GONE);
        }
        // The photo view is shown and the load started only when the image URL passes
        // Utils.isStringNonNull; otherwise the view is hidden and no request is made.
        if (Utils.isStringNonNull(getObjectData().getGbPhoto().getPhotoImage().getUrl())) {
            cell.getViewImagePhoto().setVisibility(View.VISIBLE);
            GBImageLoader.Companion.init()
                    .url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
                    .displayInto(cell.getViewImagePhoto())
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            cell.getViewImagePhoto().setVisibility(View.GONE);
        }
        // When enabled, the avatar view gets the author avatar URL and the author name; otherwise
        // it is hidden.
        if (uiParams.mEnableAuthorAvatar) {
            cell.getViewImageAuthor().setVisibility(View.VISIBLE);
            cell.getViewImageAuthor().setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());
        } else {
            cell.getViewImageAuthor().setVisibility(View.GONE);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String selectedLayout) {
        WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters uiParams = new WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters();
        // Parameters are generated from the selected layout name together with the widget id held
        // by the bound photo data.
        return uiParams.generateWidgetBannerParameters(selectedLayout, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // Narrows the base data to GBWidgetPhoto; the cast throws if the item holds another data
        // type.
        return (GBWidgetPhoto) super.getObjectData();
    }
}
