/*
 * Shows a section's videos in the classic une list template. newInstance prepares the section
 * arguments through createBundle. onCreateView applies the per-section margins from Settings and
 * decides clip to padding from the navbar setting. generateAdapter supplies the classic une
 * recycler adapter. A cell tap opens the video detail screen with the full item list and the
 * tapped index, then applies the section's forward animation.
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
import com.obvizo.v2.core.videos.list.adapters.VideosListClassicUneRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * The "classic une" videos list template fragment
 */
public class VideosListClassicUneFragment extends AbsBaseListFragment {


    public VideosListClassicUneFragment() {
        super();
    }

    public static VideosListClassicUneFragment newInstance(String sectionId, int sectionPosition) {
        VideosListClassicUneFragment classicUneVideosList = new VideosListClassicUneFragment();
        @SuppressWarnings("unused")
        Bundle arguments = classicUneVideosList.createBundle(sectionId, sectionPosition);
        return classicUneVideosList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        // The four margins come from the section settings, each read with true as the second
        // argument. They are then passed in left, top, right, bottom order.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // Clip to padding is the inverse of whether content starts under the navbar. For example,
        // if shouldContentStartUnderNavbar returns true for this section, false is passed to
        // setTemplateMargins.
        boolean isClipToPaddingEnabled = !UiUtils.shouldContentStartUnderNavbar(mSectionId,true);
        setTemplateMargins(marginLeft,marginTop,marginRight,marginBottom, isClipToPaddingEnabled);
        return rootView;
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator cell, int index) {
        // The detail intent gets the full item list and the adapter index. The animation override
        // runs after the activity is started.
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, this.getmItemsList(), index, getActivity());
        getActivity().startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context mContext, String mSectionId) {
        return new VideosListClassicUneRecyclerAdapter(mContext,mSectionId);
    }


}
