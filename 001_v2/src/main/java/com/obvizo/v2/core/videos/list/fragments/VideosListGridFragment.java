/*
 * Shows a section's videos in the grid template. newInstance prepares the section arguments
 * through createBundle. onCreateView applies zero template margins rather than reading section
 * settings. generateAdapter supplies the grid recycler adapter for the section. Tapping a cell
 * opens the video detail screen with the full item list and the tapped index, followed by the
 * section's forward animation.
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
import com.obvizo.v2.core.videos.list.adapters.VideosListGridRecyclerAdapter;

   /**
     * The "grid" videos list template fragment
     */
public class VideosListGridFragment extends AbsBaseListFragment {


        public VideosListGridFragment() {
            super();
        }

        public static VideosListGridFragment newInstance(String sectionId, int sectionPosition) {
            VideosListGridFragment gridVideosList = new VideosListGridFragment();
            @SuppressWarnings("unused")
            Bundle arguments = gridVideosList.createBundle(sectionId, sectionPosition);
            return gridVideosList;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // The grid ignores the per-section margin settings that the classic templates read.
            // All four margins are 0 and clip to padding is enabled.
            setTemplateMargins(0,0,0,0, true);
            return rootView;
        }

        @Override
        protected void processOnCellClick(View v, GBRecyclerViewIndicator cell, int index) {
            // The detail intent gets the section id, the full item list and the tapped index. The
            // forward animation is applied after the activity starts.
            Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), index, getActivity());
            getActivity().startActivity(intent);
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
        }

        @Override
        protected GBBaseRecyclerAdapter generateAdapter(Context mContext, String mSectionId) {
            // The adapter is created for this section; the context and section id are passed
            // straight through.
            return new VideosListGridRecyclerAdapter(mContext,mSectionId);
        }


    }
