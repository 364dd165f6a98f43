/*
 * Binds one video item into a card list cell whose card view type is fixed at construction and
 * applied to each cell in initCell. refreshCell fills the title, the subtitle, the text and an
 * extra-large thumbnail, then applies the base margins and borders. The subtitle and text formats
 * come from WidgetsSettings for this widget's id, and the UI parameters only decide whether each
 * one shows.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;

public class GBWidgetVideoListCardIndicator extends WidgetBaseIndicator {

    /**
     * Passed in by the constructor and pushed onto every cell in initCell.
     */
    private WVideoListCardCell.CardViewType cardViewType;

    public GBWidgetVideoListCardIndicator(GBWidgetItem gaItem, WVideoListCardCell.CardViewType _cardViewType) {
        super(gaItem);
        this.cardViewType = _cardViewType;
    }

    @Override
    public View getViewCell(Context context, final ViewGroup parent) {
        // initCell and refreshCell cast holder.itemView to WVideoListCardCell, so the view built
        // here must keep that type.
        return new WVideoListCardCell(context);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String itemPosition) {
        // refreshCell casts the parameters back to WVideoListCardCell.UIParameters to read
        // mUneTitleFont and mShowText.
        return new WVideoListCardCell.UIParameters().generateWidgetParameters(itemPosition, widgetItem.getWidgetId());
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters itemUiParameters) {
        WVideoListCardCell _cell = ((WVideoListCardCell) holder.itemView);
        _cell.initUI((WidgetCommonBaseUIParameters) itemUiParameters);
        // Set on every initCell, so each cell built through this indicator carries the same card
        // type.
        _cell.setCurrentCardViewType(this.cardViewType);
    }

    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo)super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter pAdapter, CommonListCellBaseUIParameters itemUiParameters, int itemPosition, int coordinate) {
        // The base refresh runs first, so the bindings below override it.
        super.refreshCell(holder, pAdapter, itemUiParameters, itemPosition, coordinate);
        WVideoListCardCell _cell = (WVideoListCardCell)holder.itemView;
        WVideoListCardCell.UIParameters _ui = (WVideoListCardCell.UIParameters)itemUiParameters;
        String _title = ((GBItem) getObjectData().getVideo()).getTitle();
        if (((GBItem) getObjectData().getVideo()).isAvailableForSubscription()) {
            // The fallback icon size is the card title dimension converted to dp and cut to an
            // int, and a positive mUneTitleFont size takes priority over it.
            int _itemFontSize = (int) UiUtils.convertPixelsToDp(holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.wc_list_card_title_text_size));
            int paywallIconSize = _ui.mUneTitleFont.getSize() > 0 ? _ui.mUneTitleFont.getSize() : _itemFontSize;
            _cell.getItemTitleView().configurePremiumItem(paywallIconSize, _title);
        } else {
            _cell.getItemTitleView().configurePremiumItem(_title);
        }
        // The subtitle is formatted even when it will not be shown.
        String _subtitle = getObjectData().getVideo().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (itemUiParameters.mShowInfos) {
            _cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            _cell.getViewTextSubtitle().setText(_subtitle);
        } else {
            // INVISIBLE keeps the subtitle's space, so the card height does not change with
            // mShowInfos, while the text below uses GONE and does collapse.
            _cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }
        // Formatted from the widget's text content type setting, and shown only when mShowText is
        // on.
        String _infos = getObjectData().getVideo().formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        if (_ui.mShowText) {
            _cell.getViewTextInfos().setVisibility(View.VISIBLE);
            _cell.getViewTextInfos().setText(_infos);
        } else {
            _cell.getViewTextInfos().setVisibility(View.GONE);
        }

        // Unlike the grid and classic cells, this always loads the thumbnail, with no show-thumb
        // check and no default bitmap.
        GBImageLoader.Companion.init()
                .url(((GBItem) getObjectData().getVideo()).getXLargeThumbnailByDensity())
                .displayInto(_cell.getViewImageThumbnail())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Margins get a fixed coordinate 0 rather than the coordinate passed in, and borders are
        // applied after them.
        manageMargins(_cell, itemUiParameters, 0, 1, true);
        manageBorders(_cell, itemUiParameters);
    }

}
