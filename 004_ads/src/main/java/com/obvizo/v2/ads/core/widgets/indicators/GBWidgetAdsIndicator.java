/*
 * Draws an ads widget's cell. getViewCell gives an empty full-width frame. Each time the cell is
 * bound, refreshCell puts the item's ad view into that frame, first moving the view out of any
 * parent it still has.
 */
package com.obvizo.v2.ads.core.widgets.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;

/**
 * The cell of an ads widget: the loaded ad's view, centred.
 */
public class GBWidgetAdsIndicator extends WidgetBaseIndicator {

    public GBWidgetAdsIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        // Full width and the height of its content, so the ad decides the cell's height.
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters,
                            int position, int viewType) {
        super.refreshCell(holder, adapter, parameters, position, viewType);
        FrameLayout cell = (FrameLayout) holder.itemView;
        // A recycled cell may still hold an earlier ad.
        cell.removeAllViews();
        View adView = ((GBWidgetAds) getObjectData()).getAdView();
        // A view can have only one parent, and adding it while another cell or container still
        // holds it would throw, so it is detached first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        cell.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }
}
