package com.obvizo.v2.core.common.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.TemplateType;

/**
 * The pages of a section with subsections: one fragment per subsection (a single one, subsection
 * -1, when the section has none), built by {@link #createFragmentTemplate} for the section's
 * template. Each page asked for is published by {@link #getCreatedFragmentIndexLiveData()}.
 */
public abstract class GBFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    protected final String mSectionId;
    protected final TemplateType mTemplateType;
    protected final SettingsConstants.ModuleType mModuleType;
    protected final int mSubsectionsCount;
    protected final boolean hasSubsections;

    private final MutableLiveData<Integer> mCreatedFragmentIndexLiveData = new MutableLiveData<>();

    public GBFragmentStatePagerAdapter(FragmentManager fm, String sectionId, TemplateType templateType, SettingsConstants.ModuleType moduleType) {
        // Only the page on screen reaches RESUMED; the pages kept beside it stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mSectionId = sectionId;
        mTemplateType = templateType;
        mModuleType = moduleType;
        int count = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
        // Subsections that are enabled but number 0 count as none, so the pager still has its one
        // page.
        hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && count != 0;
        // Example: enabled with 3 subsections gives 3 pages at positions 0 to 2; disabled gives 1
        // page for the whole section.
        mSubsectionsCount = hasSubsections ? count : 1;
    }

    /** The page at this position: the fragment of that subsection (or of the whole section, -1). */
    public abstract Fragment createFragmentTemplate(String sectionId, int subsectionIndex, TemplateType templateType, int position);

    @Override
    public int getCount() {
        return mSubsectionsCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Published before the page is built. setValue needs the main thread, which is where the
        // pager calls getItem.
        mCreatedFragmentIndexLiveData.setValue(position);
        return createFragmentTemplate(mSectionId, hasSubsections ? position : -1, mTemplateType, position);
    }

    /** The position of each page the pager asks for, as it asks. */
    public LiveData<Integer> getCreatedFragmentIndexLiveData() {
        return mCreatedFragmentIndexLiveData;
    }
}
