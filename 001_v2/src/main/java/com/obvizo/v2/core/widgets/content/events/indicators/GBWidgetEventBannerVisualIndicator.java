/*
 * Fills one event item into a full-visual banner cell and sizes that cell according to the
 * widget's border settings. getViewCell creates the WEventBannerVisualCell, initCell styles it,
 * and refreshCell binds the data after the base refreshCell has run. The image load starts before
 * any check on its URL; the title, address and time follow the same show-or-hide pattern as the
 * other banner indicators. After binding, the content width and padding are recomputed from
 * widgetItem's top and bottom border flags, so each refresh resets the layout of a recycled cell.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.text.SpannableString;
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
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerVisualCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventBannerVisualIndicator extends WidgetEventBaseIndicator {

    public GBWidgetEventBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }


    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int viewType) {
        // Runs first so the inherited date fields read below are used only after the base refresh.
        super.refreshCell(holder, adapter, uiParams, position, viewType);
        WEventBannerVisualCell cell = (WEventBannerVisualCell) holder.itemView;
        GBItem gbEvent = getObjectData().getGbEvent();

          // The load is started for every refresh, with the default bitmap from the parameters,
          // caching and a fade-in.
          GBImageLoader.Companion.init()
                .url(gbEvent.getXLargeThumbnailByDensity())
                .displayInto(cell.mImage)
                .defaultBitmap(uiParams.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

         if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle())) {
            cell.getItemTitleView().setVisibility(View.VISIBLE);
            if (getObjectData().getGbEvent().isAvailableForSubscription()) {
                // The size comes from the base parameters' mTitleFont, and a value of zero or less
                // falls back to 18; for example, 16 stays 16 and 0 becomes 18.
                int size = uiParams.mTitleFont.getSize() > 0 ? uiParams.mTitleFont.getSize() : 18;
                SpannableString spannableString = new SpannableString(getObjectData().getGbEvent().getTitle());
                cell.getItemTitleView().configurePremiumItem(size, spannableString.toString());
            } else {
                SpannableString spannableString = new SpannableString(getObjectData().getGbEvent().getTitle());
                cell.getItemTitleView().configurePremiumItem(spannableString.toString());
            }
        } else {
            cell.getItemTitleView().setVisibility(View.GONE);
        }

        // The address container is shown only when the address passes the check and infos are
        // enabled.
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getAddress()) && uiParams.mShowInfos) {
            cell.getViewAddressContainer().setVisibility(View.VISIBLE);
            cell.getViewTextAddress().setText(getObjectData().getGbEvent().getAddress());
        }else {
            cell.getViewAddressContainer().setVisibility(View.GONE);
        }

        // True only when bullets show the hour and the event is all-day.
        cell.setDateText(dayEvent, monthEvent, timeText, mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && getObjectData().getGbEvent().isAllDay());

        // The event time goes into the cell's getViewTextTexts view, which is hidden when there is
        // no time.
        if(Utils.isStringNonNull(eventTime)) {
            cell.getViewTextTexts().setVisibility(View.VISIBLE);
            cell.getViewTextTexts().setText(eventTime);
        } else {
            cell.getViewTextTexts().setVisibility(View.GONE);
        }

        // Widget width and padding depend on the border settings
        int left = cell.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_left_padding);
        // The same vertical padding is used for both the top and the bottom edges in each
        // setWidgetPadding call below.
        int top = cell.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_vertical_padding);
        int right = cell.getResources().getDimensionPixelSize(R.dimen.wc_banner_visual_right_padding);
        // When both the top and bottom borders are shown, the inner content fills its parent and
        // the widget content is set to the full screen width in pixels.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            int screenWidth = UiUtils.getScreenDimensions(cell.getContext()).x;

            // The cast assumes both content views sit in a FrameLayout; any other parent's layout
            // params would throw ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(params);
            cell.invalidate();

            FrameLayout.LayoutParams widgetContentParams = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            widgetContentParams.width = screenWidth;
            cell.getWidgetContent().setLayoutParams(widgetContentParams);
            cell.invalidate();

            // showBorderTop is true in this branch, so the padding is (left, top, left, top), with
            // the left padding dimension used on both sides.
            cell.setWidgetPadding(widgetItem.showBorderTop() ? left : 0, top, left, top);

        } else {
            // The left padding depends only on the top border flag: with the top border it is
            // (left, top, right, top), and without it it is (0, top, right, top).
            cell.setWidgetPadding(widgetItem.showBorderTop() ? left : 0, top, right, top);
        }

    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        WEventBannerVisualCell cell = (WEventBannerVisualCell) holder.itemView;
        WEventBannerVisualCell.UIParameters params = (WEventBannerVisualCell.UIParameters) uiParams;
        cell.initUI(params);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String widgetUID) {
        // The widget id is read from widgetItem, not from the object data as in the other banner
        // indicators.
        return new WEventBannerVisualCell.UIParameters().generateWidgetParameters(widgetUID, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        // Casts the base data to GBWidgetEvent so getGbEvent is available in refreshCell.
        return (GBWidgetEvent) super.getObjectData();
    }
}
