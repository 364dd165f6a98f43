/*
 * Supplies one list fragment per subsection page of a section and picks the fragment class from
 * the template type. The constructor reads the section's subsection settings to fix the page count
 * and whether subsections apply. getItem then returns a cached fragment, or builds one through
 * createVideoFragment and caches it under a weak reference. Each getItem call also publishes the
 * requested position through a LiveData.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.videos.list.fragments.VideosListClassicFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListClassicUneFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListGridFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListGridUneFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListSlideshowFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListVisuelsFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.TemplateType;

import java.lang.ref.WeakReference;

public class VideosListPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "VideosListPagerAdapter";

    /**
     * Receives the raw position passed to getItem, before it is remapped to -1, so observers see 0
     * even when subsections are off.
     */
    protected MutableLiveData<Integer> mCreatedFragmentIndexLiveData;

    /**
     * Fragments are keyed by subsection position, or by -1 when subsections are off. Weak
     * references let a fragment be reclaimed, after which getItem builds a new one.
     */
    protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();

    private TemplateType mTemplateType;
    private String mSectionId;
    private int mSubsectionsCount;
    private boolean hasSubsections = false;

    /* LIFECYCLE */

    public VideosListPagerAdapter(@NonNull FragmentManager fm, @NonNull String sectionId, @NonNull TemplateType templateType) {
        super(fm);
        mTemplateType = templateType;
        mSectionId = sectionId;

        // Page count: enabled with 3 subsections gives 3 pages; enabled with 0, or disabled with
        // any count, falls back to 1 page.
        mSubsectionsCount = Settings.getGbsettingsSectionsSubsectionsCount(sectionId)!=0 && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) ? Settings.getGbsettingsSectionsSubsectionsCount(sectionId) : 1;



        // Same condition as the count above, kept as a flag so getItem can tell a real subsection
        // 0 from the single fallback page.
        hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) != 0;

        mCreatedFragmentIndexLiveData = new MutableLiveData<>();
    }

    @Override
    public int getCount() {
        return mSubsectionsCount;
    }

    @Override
    public Fragment getItem(int position) {
        // setValue is the main-thread LiveData setter, so this method must run on the main thread.
        mCreatedFragmentIndexLiveData.setValue(position);

        // Without subsections, a single fragment is cached under key -1
        if (!hasSubsections)
            position = -1;

        // A fragment is reused only while its weak reference still holds it. A cleared reference
        // falls through to creating and recaching a fresh one.
        if (mFragList.get(position) != null && mFragList.get(position).get() != null) {
            return mFragList.get(position).get();
        } else {
            Fragment videoFragment = createVideoFragment(mSectionId, position, mTemplateType);
            mFragList.put(position, new WeakReference<Fragment>(videoFragment));
            return videoFragment;
        }
    }

    private Fragment createVideoFragment(String sectionId, int subsectionId, TemplateType templateType) {
        AbsBaseListFragment fragment;
        // Each VIDEO and ARTICLE template pair maps to the same fragment class. Both receive the
        // section and subsection ids unchanged, including -1.
        switch (templateType) {
            case VIDEO_LIST_CLASSIC:
            case ARTICLE_LIST_CLASSIC:
                fragment = VideosListClassicFragment.newInstance(sectionId, subsectionId);
                break;
            case VIDEO_LIST_CLASSIC_UNE:
            case ARTICLE_LIST_CLASSIC_UNE:
                fragment = VideosListClassicUneFragment.newInstance(sectionId, subsectionId);
                break;
            case VIDEO_LIST_GRID_CLASSIC:
            case ARTICLE_LIST_GRID_CLASSIC:
                fragment = VideosListGridFragment.newInstance(sectionId, subsectionId);
                break;
            case VIDEO_LIST_VISUELS:
            case ARTICLE_LIST_VISUELS:
                fragment = VideosListVisuelsFragment.newInstance(sectionId, subsectionId);
                break;
            case VIDEO_LIST_SLIDESHOW:
            case ARTICLE_LIST_SLIDESHOW:
                fragment = VideosListSlideshowFragment.newInstance(sectionId, subsectionId);
                break;
            case VIDEO_LIST_UNEGRID:
            case ARTICLE_LIST_UNEGRID:
                fragment = VideosListGridUneFragment.newInstance(sectionId, subsectionId);
                break;
            default:
                // Templates not listed above log a warning and get the classic fragment rather
                // than failing.
                GBLog.w(TAG, "Cannot instantiate list template for section " + sectionId + ". Fallback on classic template.");
                fragment = VideosListClassicFragment.newInstance(sectionId, subsectionId);
                break;

        }
        return fragment;
    }


    public LiveData<Integer> getCreatedFragmentIndexLiveData() {
        return mCreatedFragmentIndexLiveData;
    }
}
