/*
 * Turns a list of GBVideo into one slideshow row shown as a CommonListSlideshowCell. On each
 * refresh, every video in the list becomes a VideoListSlideshowCell1PageIndicator that is handed
 * to the cell as a page. The click listener supplied at construction reaches the cell through
 * initCell.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoListSlideshowCell1Indicator extends GBRecyclerViewIndicator<CommonListSlideshowCell, List<GBVideo>, CommonListSlideshowCell.CommonSlideshowCellUIParameters> {

	private CommonListSlideshowCell.OnSlideshowClickListener onSlideshowClickListener;

	public VideoListSlideshowCell1Indicator(List<GBVideo> object, CommonListSlideshowCell.OnSlideshowClickListener onSlideshowClickListener) {
		super(object);
		this.onSlideshowClickListener = onSlideshowClickListener;
	}

	@Override
	public CommonListSlideshowCell getViewCell(Context context, ViewGroup parent) {
		return new CommonListSlideshowCell(context);
	}

	/**
	 * The listener kept from the constructor is passed to initUI together with the parameters.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, CommonListSlideshowCell.CommonSlideshowCellUIParameters parameters) {
		holder.getView().initUI(onSlideshowClickListener, parameters);

	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, GBBaseRecyclerAdapter adapter, CommonListSlideshowCell.CommonSlideshowCellUIParameters parameters, int position, int lastPosition) {

		// A new page indicator list is built on every refresh, one per video in list order; an
		// empty video list hands the cell an empty list.
		List<VideoListSlideshowCell1PageIndicator> indicators = new ArrayList<>();

		for (GBVideo video : getObjectData()) {
			indicators.add(new VideoListSlideshowCell1PageIndicator(video));
		}

		holder.getView().addIndicators(indicators);
		holder.getView().showBorders(false, false, false,false);
		// The divider is shown only when this row is the adapter's last item; with 5 items, only
		// position 4 gets it.
		holder.getView().showDivider(position == adapter.getGBItemsCount() - 1);

	}

	@Override
	public CommonListSlideshowCell.CommonSlideshowCellUIParameters getUIParameters(String sectionParams) {
		return new CommonListSlideshowCell.CommonSlideshowCellUIParameters().generateParameters(sectionParams);
	}
}
