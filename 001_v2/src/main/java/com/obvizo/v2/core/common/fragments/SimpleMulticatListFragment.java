package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of a section with categories (subsections) and sorting tabs: the section, the subsection
 * it shows (-1 for the whole section), the sorting and the tab it sits in. The section and
 * subsection are kept in the arguments ({@link #createBundle}) and read back in onCreate
 * ({@link #recoverBundle}).
 */
public class SimpleMulticatListFragment extends Fragment {

    protected String mSectionId;
    protected int mSubsectionIndex = -1;
    protected String mSortingName;
    protected int mTabIndex;

    /** Stores the section and subsection in the fragment's arguments and returns them. */
    public Bundle createBundle(String sectionId, int subsectionIndex) {
        // Existing arguments are reused, so keys put there earlier are kept and only these two are
        // overwritten.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        bundle.putString("sectionId", sectionId);
        bundle.putInt("subsectionIndex", subsectionIndex);
        setArguments(bundle);
        mSectionId = sectionId;
        mSubsectionIndex = subsectionIndex;
        return bundle;
    }

    protected void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key keeps the current field value, so a bundle without a subsection leaves
            // -1 (the whole section).
            mSectionId = bundle.getString("sectionId", mSectionId);
            mSubsectionIndex = bundle.getInt("subsectionIndex", mSubsectionIndex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive the fragment being recreated, so the section and subsection are
        // restored here.
        recoverBundle(getArguments());
    }
}
