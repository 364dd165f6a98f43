/*
 * Shows a section's videos in the minimal horizontal template, with an optional dots pager
 * indicator and a return path from the detail screen. newInstance stores the minimal mode next to
 * the section arguments, and recoverBundle reads it back under the same "MinimalMode" key.
 * generateAdapter passes the mode, together with the adapter configs, into the minimal adapter.
 * Tapping a cell launches the detail screen for a result. onActivityResult then scrolls the list
 * and the indicator dots to the position the detail screen reported.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.videos.list.adapters.VideosListMinimalRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * The "minimal" videos list template fragment
 */
public class VideosListMinimalFragment extends AbsBaseListHorizontalFragment {
    private static final String TAG = VideosListMinimalFragment.class.getSimpleName();

    /**
     * Display mode given to the adapter. It stays null when the saved bundle is null or the stored
     * value cannot be cast.
     */
    private CommonConstants.MinimalMode mMinimalMode;


    public static VideosListMinimalFragment newInstance(String sectionId, int sectionPosition, CommonConstants.MinimalMode minimalMode) {
        VideosListMinimalFragment minimalVideosList = new VideosListMinimalFragment();
        final Bundle arguments = minimalVideosList.createBundle(sectionId, sectionPosition);
        // The key must match the one recoverBundle reads.
        arguments.putSerializable("MinimalMode", minimalMode);
        return minimalVideosList;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                this.mMinimalMode = (CommonConstants.MinimalMode) savedInstanceState.getSerializable("MinimalMode");
            } catch (Exception e) {
                GBLog.d(TAG, "Failed to get fragment arguments from bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // When the section's show-pager setting is on, the indicator's on colour, background
        // colour and background opacity all come from that section's settings. Otherwise the
        // indicator is disabled.
        if(Settings.getGbsettingsSectionsMinimalShowpager(mSectionId))
            enablePagerIndicator(Settings.getGbsettingsSectionsMinimalPagerOncolor(mSectionId), Settings.getGbsettingsSectionsMinimalPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionsMinimalPagerBackgroundopacity(mSectionId));
        else
            disablePagerIndicator();
        return v;
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator cell, int index) {
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), index, getActivity());
        // Asks the detail screen to report a position back; it is launched for a result with
        // request code 555 so this fragment's onActivityResult can match it.
        intent.putExtra("pageNumberReturn", true);
        startActivityForResult(intent, 555);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context mContext, GBBaseAdapterConfigs conf, String mSectionId) {
        // Unlike the other templates, this override also receives adapter configs. They are passed
        // through together with the minimal mode.
        return new VideosListMinimalRecyclerAdapter(mContext, conf, mSectionId, mMinimalMode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_OK (-1) and RESULT_CANCELED (0) are excluded, and any other code from
        // request 555 is read as a position. Because 0 is taken by RESULT_CANCELED, the first
        // position travels as -555. For example, a result of 4 scrolls to item 4 and selects dot
        // 4, while -555 scrolls to item 0 and selects dot 0.
        if (requestCode == 555 && resultCode != Activity.RESULT_OK &&
                resultCode != Activity.RESULT_CANCELED) {
            int index = resultCode;  // resultCode carries the position to scroll back to
            if (resultCode == -555) // -555 stands for the first position
                index = 0;
            // The list scroll and the dot selection use the same index, so the indicator agrees
            // with the shown item.
            getRecyclerView().scrollToPosition(index);
            ((PagerBaseIndicatorDots) getRecyclerPagerIndicatorDots()).selectOnDotPageSelected(index);
        }
    }

}
