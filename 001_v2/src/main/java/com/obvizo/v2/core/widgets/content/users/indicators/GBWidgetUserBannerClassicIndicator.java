/*
 * Binds a user item to a WUserBannerClassicCell. The constructor keeps a thumbnail format that
 * initCell passes to the cell's initUI together with the banner parameters. On each bind,
 * refreshCell fills the title, info line, distance and photo from the GBUser of getObjectData,
 * then sets the cell padding. getObjectData narrows the item to GBWidgetUser, so the widget item
 * must hold one.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUserBannerClassicCell;

public class GBWidgetUserBannerClassicIndicator extends WidgetBaseIndicator {
    /**
     * Fixed at construction and used only in initCell, so rebinding a cell never changes its
     * thumbnail format.
     */
    private int mThumbFormat;

    public GBWidgetUserBannerClassicIndicator(GBWidgetItem widgetItem, int thumbFormat) {
        super(widgetItem);
        mThumbFormat = thumbFormat;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WUserBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters param) {
        RecyclerView.ViewHolder vHolder = (RecyclerView.ViewHolder) holder;
        WUserBannerClassicCell cell = (WUserBannerClassicCell) vHolder.itemView;
        // The cast needs the WUsersBannerClassicCellUIParameters built by getUIParameters below.
        cell.initUI((WUserBannerClassicCell.WUsersBannerClassicCellUIParameters) param, mThumbFormat);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapt, CommonListCellBaseUIParameters param,
                            int adapterPosition, final int cellVisibilityPosition) {

        super.refreshCell(holder, adapt, param, adapterPosition, cellVisibilityPosition);

        RecyclerView.ViewHolder vHolder = (RecyclerView.ViewHolder) holder;
        WUserBannerClassicCell listcell = (WUserBannerClassicCell) vHolder.itemView;
        GBUser user = getObjectData().getGbUser();

        // A display name that fails isStringNonNull makes the title GONE, so it takes no space in
        // the cell.
        if (Utils.isStringNonNull(user.getDisplayName())) {
            listcell.mTitle.setVisibility(View.VISIBLE);
            listcell.mTitle.setText(user.getDisplayName());
        } else {
            listcell.mTitle.setVisibility(View.GONE);
        }

        // The info template comes from the widget settings for this widget id and passes through
        // the user's replaceTagsInString. It is built before mShowInfos is checked.
        String infosLine = user.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (param.mShowInfos) {
            listcell.mSubtitle.setVisibility(View.VISIBLE);
            listcell.mSubtitle.setText(infosLine);
        } else {
            listcell.mSubtitle.setVisibility(View.GONE);
        }

        // Distance needs both conditions: with mShowInfos true but a distance string that fails
        // the check, the distance view is still GONE.
        if (param.mShowInfos && Utils.isStringNonNull(getObjectData().getGbUser().getDistanceString())) {
            listcell.mDistance.setVisibility(View.VISIBLE);
            listcell.mDistance.setText(getObjectData().getGbUser().getDistanceString());
        } else {
            listcell.mDistance.setVisibility(View.GONE);
        }

        // Every bind starts a new load of the user's photo into mImage, with param.mDefaultBitmap
        // as the default, the cache enabled and a fade plugin added.
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbUser().getUrlPhoto())
                .displayInto(listcell.mImage)
                .defaultBitmap(param.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // The first padding argument is the spacing only when showBorderTop() is true, else 0. The
        // other three are always the spacing, so with a spacing of 16 px and no top border the
        // call is (0, 16, 16, 16).
        int spacingWidth = listcell.getResources().getDimensionPixelSize(R.dimen.gbcommon_spacing);
        listcell.setWidgetPadding(widgetItem.showBorderTop() ? spacingWidth : 0, spacingWidth, spacingWidth, spacingWidth);
    }

    @Override
    public WUserBannerClassicCell.WUsersBannerClassicCellUIParameters getUIParameters(String parentId) {
        // A new parameter object is built on each call from the parent id and this widget's id.
        return new WUserBannerClassicCell.WUsersBannerClassicCellUIParameters().generateWidgetParameters(parentId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetUser getObjectData() {
        return (GBWidgetUser) super.getObjectData();
    }
}
