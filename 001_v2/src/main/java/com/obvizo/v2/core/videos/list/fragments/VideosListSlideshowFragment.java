/*
 * Shows a section's videos in the slideshow template and opens the video detail screen from two
 * click paths. Ordinary cell clicks come through processOnCellClick, which maps the cell's data
 * object back to its position in the full item list. Slideshow clicks arrive through onClickItem,
 * because this fragment is handed to the adapter as its slideshow click listener. Both paths build
 * the detail intent with the full list and then apply the section's forward animation.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.videos.list.adapters.VideosListSlideshowRecyclerAdapter;

/**
 * The "slideshow" videos list template fragment
 */
public class VideosListSlideshowFragment extends AbsBaseListFragment implements CommonListSlideshowCell.OnSlideshowClickListener {

    public VideosListSlideshowFragment() {
        super();
    }

    public static VideosListSlideshowFragment newInstance(String sectionId, int sectionPosition) {
        VideosListSlideshowFragment slideshowVideosList = new VideosListSlideshowFragment();
        @SuppressWarnings("unused")
        Bundle arguments = slideshowVideosList.createBundle(sectionId, sectionPosition);
        return slideshowVideosList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        // Clip to padding is disabled when content starts under the navbar. Unlike the classic une
        // template, this check passes false as its second argument.
        boolean isClipToPaddingEnabled = !UiUtils.shouldContentStartUnderNavbar(mSectionId, false);
        setTemplateMargins(0,0,0,0, isClipToPaddingEnabled);
        return rootView;
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator cell, int index) {
        // The adapter index is not used directly. indexOf finds the first item equal to the cell's
        // data, so duplicates resolve to the earliest match, and a missing item gives -1, which is
        // passed on unchanged.
        int indexInRealList = this.getmItemsList().indexOf(cell.getObjectData());
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, this.getmItemsList(), indexInRealList, getActivity());
        getActivity().startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context mContext, String mSectionId) {
        // The adapter receives this fragment as its OnSlideshowClickListener, the interface whose
        // onClickItem is implemented below.
        return new VideosListSlideshowRecyclerAdapter(mContext, mSectionId, this);
    }

    @Override
    public void onClickItem(int index) {
        // Here the index from the slideshow cell is used as is, without the indexOf lookup done in
        // processOnCellClick. It is therefore taken directly as a position in the full item list.
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, this.getmItemsList(), index, getActivity());
        getActivity().startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }


}
