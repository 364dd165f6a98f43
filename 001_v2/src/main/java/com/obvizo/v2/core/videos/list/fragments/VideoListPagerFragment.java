/*
 * Hosts a view pager of video list pages for one section, with the pages chosen by a template
 * type. newInstance stores the template type next to the section id and position. recoverBundle
 * reads it back under the same "templateType" key. onCreateView then builds the pager adapter from
 * the section id and that type. Once the pager is wired, the fragment watches the adapter's live
 * data of created page indexes and resets the navbar's scrolled offset for each reported page.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.videos.list.adapters.VideosListPagerAdapter;
import com.obvizo.v2.data.TemplateType;

public class VideoListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = VideoListPagerFragment.class.getSimpleName();

    /**
     * Template type handed to the pager adapter. It stays null when the saved bundle is null or
     * the cast fails, and null is then what the adapter receives.
     */
    private TemplateType mTemplateType;

    private VideosListPagerAdapter adapter;

    public VideoListPagerFragment() {

    }

    public static VideoListPagerFragment newInstance(String sectionId, int sectionPosition, TemplateType templateType) {
        VideoListPagerFragment videoListPagerFragment = new VideoListPagerFragment();
        Bundle arguments = videoListPagerFragment.createBundle(sectionId, sectionPosition);
        // The key written here must match the one recoverBundle reads, or the template type is
        // lost on recovery.
        arguments.putSerializable("templateType", templateType);
        return videoListPagerFragment;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                this.mTemplateType = (TemplateType) savedInstanceState.getSerializable("templateType");
            } catch (Exception e) {
                GBLog.d(TAG, "Failed to get fragment arguments from bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        
        // The pager layout is attached into the base class content view. The view pager can be
        // found under rootView only after this inflation, so setPager must come after it.
        inflater.inflate(R.layout.view_sizeable_platerange_pagertab, getContentView(), true);
        setPager((ViewPager)rootView.findViewById(R.id.id_viewpager));
        // mTemplateType is passed as it stands when the view is built, so it has to be recovered
        // before this point.
        adapter = new VideosListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);
        this.initPagerBehaviour();

        // This fragment is the lifecycle owner, so updates arrive only while its lifecycle allows.
        // Each index the adapter reports sets that subsection's scrolled Y in the navbar to 0.
        adapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer fragmentIndex) {
                mNavbar.updateSubsectionScrolledY(fragmentIndex, 0);
            }
        });

        return rootView;
    }
}
