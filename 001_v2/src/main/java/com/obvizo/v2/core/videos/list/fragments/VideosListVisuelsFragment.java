/*
 * Shows a section's videos in the visual list layout. The base list fragment builds the view, then
 * this fragment applies the section's four margins from Settings. It supplies a
 * VideosListVisuelsRecyclerAdapter for the section id and turns a tapped cell into a video detail
 * screen.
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
import com.obvizo.v2.core.videos.list.adapters.VideosListVisuelsRecyclerAdapter;
import com.obvizo.v2.data.Settings;

public class VideosListVisuelsFragment extends AbsBaseListFragment {

    /**
     * Build instances here, not with the bare constructor, so that the section id and page index
     * reach createBundle.
     */
    public static VideosListVisuelsFragment newInstance(String pStrSectionId, int pIntPageIndex) {
        VideosListVisuelsFragment fragment = new VideosListVisuelsFragment();
        fragment.createBundle(pStrSectionId, pIntPageIndex);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        // Margins are read only after super.onCreateView has built the root view. They are read
        // top, right, bottom, left, but setTemplateMargins takes them in left, top, right, bottom
        // order.
        int topMargin = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int rightMargin = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int bottomMargin = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int leftMargin = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        setTemplateMargins(leftMargin, topMargin, rightMargin, bottomMargin, true);
        return rootView;
    }


    @Override
    protected void processOnCellClick(View pView, GBRecyclerViewIndicator pCell, int pintPosition) {

        // The detail intent gets the whole current item list plus the tapped position, not just
        // the tapped video.
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), pintPosition, getActivity());
        getActivity().startActivity(intent);
        // The section's forward transition is applied right after the detail activity is started.
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context pContext, String pStrSectionId) {
        return new VideosListVisuelsRecyclerAdapter(pContext, pStrSectionId);
    }


}
