/*
 * Shows a section's videos in the grid une template. newInstance prepares the section arguments
 * through createBundle. onCreateView sets all template margins to 0 with clip to padding enabled.
 * generateAdapter supplies the grid une recycler adapter. A cell tap opens the video detail screen
 * with the full item list and the tapped index, then applies the section's forward animation.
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
import com.obvizo.v2.core.videos.list.adapters.VideosListGridUneRecyclerAdapter;

/**
 * The "grid une" videos list template fragment
 */
public class VideosListGridUneFragment extends AbsBaseListFragment {

    public VideosListGridUneFragment() {
        super();
    }

    public static VideosListGridUneFragment newInstance(String sectionId, int sectionPosition) {
        VideosListGridUneFragment gridVideosList = new VideosListGridUneFragment();
        @SuppressWarnings("unused")
        Bundle arguments = gridVideosList.createBundle(sectionId, sectionPosition);
        return gridVideosList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Zero margins on every side, with clip to padding on; no section settings are consulted
        // for this template.
        setTemplateMargins(0,0,0,0, true);
        return rootView;
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator cell, int index) {
        // The tapped index is passed unchanged as the position in the full item list.
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, this.getmItemsList(), index, getActivity());
        getActivity().startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context mContext, String mSectionId) {
        return new VideosListGridUneRecyclerAdapter(mContext,mSectionId);
    }


}
