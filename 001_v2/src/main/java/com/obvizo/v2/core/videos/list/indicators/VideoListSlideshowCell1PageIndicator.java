/*
 * Binds one GBVideo to a single slideshow page; VideoListSlideshowCell1Indicator creates one of
 * these per video in its list. refreshCell sets the title with premium styling, an optional
 * subtitle, the large thumbnail and the duration, reading fonts, flags and the default bitmap from
 * the parameters built by getUIParameters.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1Page;

public class VideoListSlideshowCell1PageIndicator extends GBRecyclerViewIndicator<VideoListSlideshowCell1Page, GBVideo, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters> {

	public VideoListSlideshowCell1PageIndicator(GBVideo object) {
		super(object);
	}

	@Override
	public VideoListSlideshowCell1Page getViewCell(Context context, ViewGroup parent) {
		return new VideoListSlideshowCell1Page(context);
	}

	/**
	 * initUI gets only the parameters, leaving all per-video content to refreshCell.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell1Page> holder, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters parameters) {
		holder.getView().initUI(parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell1Page> holder, GBBaseRecyclerAdapter adapter, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters parameters, int position, int lastPosition) {
		// Subscription-available videos pass the mUneTitleFont size together with the title to
		// configurePremiumItem; other videos pass only the title.
		if (getObjectData().isAvailableForSubscription()) {
			holder.getView().getItemTitleView().configurePremiumItem(parameters.mUneTitleFont.getSize(),getObjectData().getTitle());
		} else {
			holder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
		}

		// The subtitle text is set only when infos are shown; a hidden subtitle keeps its previous
		// text.
		if (parameters.mShowInfos) {
			holder.getView().getSubtitleTextView().setText(getObjectData().formatSubtitle(parameters.mSectionId));
			holder.getView().getSubtitleTextView().setVisibility(View.VISIBLE);
		} else {
			holder.getView().getSubtitleTextView().setVisibility(View.GONE);
		}

		// The large thumbnail is loaded on every refresh into the slideshow image view, with no
		// null check on that view, using mDefaultBitmap as the fallback.
		DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), holder.getView().getSlideshowImage(), parameters.mDefaultBitmap);

		if (holder.getView().getDuration() != null) {
			// A length of 0 or less hides the duration with GONE, releasing its space on the page.
			if (getObjectData().getLength() > 0) {
				holder.getView().getDuration().setVisibility(View.VISIBLE);
				holder.getView().getDuration().setText(getObjectData().getDuration());
			} else {
				holder.getView().getDuration().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters getUIParameters(String sectionParams) {
		return new VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters().generateParameters(sectionParams);
	}
}
