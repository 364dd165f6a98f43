/*
 * Supplies the pages of a user-list section. When more than one sorting target is enabled, each
 * page is one sort of the currently chosen subsection. Otherwise each page is one subsection,
 * using the single enabled sort or "alpha". Each page is a grid or classic user-list fragment,
 * chosen by template type, and is given the map listener so it can send its loaded users to a map.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListClassicFragment;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListGridFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.TemplateType;

import java.util.ArrayList;
import java.util.List;

public class UsersListPagerAdapter extends GBFragmentStatePagerAdapter {

    private UsersListMapListener mUserListMapListener;
    /**
     * Read once from the section settings in the constructor. Its size picks the paging mode
     * everywhere in this adapter.
     */
    private List<String> mSortingTargets;
    /**
     * The subsection shared by all sort pages. It is set through refreshPagerWithTabs and forced
     * to -1 when the section has no subsections.
     */
    private int mCurrentSubsection;

    public UsersListPagerAdapter(FragmentManager fm, String sectionId, TemplateType templateType, UsersListMapListener usersListMapListener) {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.USERLIST);
        mUserListMapListener = usersListMapListener;
        mSortingTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
    }

    /**
     * This only stores the index. Pages use it the next time they are created through getItem.
     */
    public void refreshPagerWithTabs(int currentSubsectionIndex){
        mCurrentSubsection = currentSubsectionIndex;
    }

    @Override
    public int getCount() {
        // For example, targets "nearby" and "recents" give 2 pages. One target or none gives one
        // page per subsection.
        return mSortingTargets.size() > 1 ? mSortingTargets.size() : mSubsectionsCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);

        // The base page is replaced only in sort-tab mode, with a valid subsection and a
        // multi-category list page. The replacement is a user fragment for that subsection and the
        // tab's sort.
        if (hasSubsections && mSortingTargets.size() > 1 && mCurrentSubsection >= 0 && fragment instanceof SimpleMulticatListFragment) {
            fragment = createFragmentTemplate(mSectionId, mCurrentSubsection, mTemplateType, position);
        }

        return fragment;
    }

    public Fragment createFragmentTemplate(String sectionId, int subsectionIndex, TemplateType templateType, int position) {
        if (!hasSubsections) {
            mCurrentSubsection = -1;
        }

        // Three cases: with several targets, position picks the sort and every page uses
        // mCurrentSubsection. With exactly one target, position is the subsection index, or -1
        // without subsections. With no targets, the same applies but the sort is "alpha".
        return mSortingTargets.size() > 1 ?
                createUserFragment(mSectionId, mCurrentSubsection, mSortingTargets.get(position), mTemplateType, position) :
                mSortingTargets.size() == 1 ?
                        createUserFragment(mSectionId, hasSubsections ? position : -1, mSortingTargets.get(0), mTemplateType, position) :
                        createUserFragment(mSectionId, !hasSubsections ? -1 : position, "alpha", mTemplateType, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // In sort-tab mode, POSITION_NONE makes the pager rebuild every page after a data-set
        // change, so a newly chosen subsection reaches all sort tabs.
        return mSortingTargets.size() > 1 ? POSITION_NONE : super.getItemPosition(object);
    }

    private Fragment createUserFragment(String sectionId, int subsectionId, String sortingTarget, TemplateType templateType, int tabIndex) {
        Fragment fragment;

        // USER_LIST_GRID gives the grid fragment, and every other template type falls back to the
        // classic list.
        switch (templateType) {
            case USER_LIST_GRID:
                fragment = UsersListGridFragment.newInstance(sectionId, subsectionId, sortingTarget, mUserListMapListener, tabIndex);
                break;

            default:
                fragment = UsersListClassicFragment.newInstance(sectionId, subsectionId, sortingTarget, mUserListMapListener, tabIndex);
                break;
        }

        return fragment;
    }

    /**
     * Receives the items a page has loaded, together with that page's subsection and sort, so a
     * map can show the same users.
     */
    public interface UsersListMapListener {
        public void refreshMapPoints(ArrayList<GBItem> pois, int subsectionIndex, String sorting);
    }
}
