/*
 * Shows a section's videos in the classic list template. newInstance builds the fragment and
 * prepares its section arguments through createBundle. onCreateView takes the base list view and
 * applies the section's four margins read from Settings. generateAdapter supplies the classic
 * recycler adapter for the section. Tapping a cell opens the video detail screen with the whole
 * item list and the tapped index, then applies the section's forward animation.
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
import com.obvizo.v2.core.videos.list.adapters.VideosListClassicRecyclerAdapter;
import com.obvizo.v2.data.Settings;

 /**
     * The "classic" videos list template fragment
     */
public class VideosListClassicFragment extends AbsBaseListFragment {


        public VideosListClassicFragment() {
            super();
        }

        public static VideosListClassicFragment newInstance(String sectionId, int sectionPosition) {
            VideosListClassicFragment classicVideosList = new VideosListClassicFragment();
            // createBundle is called to prepare the section id and position arguments. This
            // template adds no extra keys, so the returned bundle is not touched again.
            @SuppressWarnings("unused")
            Bundle arguments = classicVideosList.createBundle(sectionId, sectionPosition);
            return classicVideosList;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup rootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
            // Each margin is read per section with true as the second argument. They are passed to
            // setTemplateMargins in the order left, top, right, bottom, which differs from the
            // order they are read in.
            int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            // Clip to padding is enabled unconditionally here. The classic une template instead
            // derives it from the navbar setting.
            setTemplateMargins(marginLeft,marginTop,marginRight,marginBottom, true);
            return rootView;
        }

        @Override
        protected void processOnCellClick(View v, GBRecyclerViewIndicator cell, int index) {
            // The detail intent carries the section id, the full item list and the tapped adapter
            // index. The forward animation is applied only after the activity has been started.
            Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), index, getActivity());
            getActivity().startActivity(intent);
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
        }

        @Override
        protected GBBaseRecyclerAdapter generateAdapter(Context mContext, String mSectionId) {
            return new VideosListClassicRecyclerAdapter(mContext,mSectionId);
        }


    }
