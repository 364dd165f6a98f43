/*
 * Shows one page of users for a section, optionally narrowed to a subsection and a sort. The
 * request is built from the configured content source by filling the [SORT] and [GROUP]
 * placeholders, and the result is fetched through DataManager. The results are shown in a classic
 * list adapter, and a tap opens the user detail activity with the whole list. Retrieved items are
 * also forwarded to the map listener. That listener is either given by newInstance or, after the
 * system recreates the fragment, read from the parent pager fragment.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListClassicRecyclerAdapter;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;

public class UsersListClassicFragment extends AbsBaseListFragment {

    private static final String TAG = UsersListClassicFragment.class.getSimpleName();

    /**
     * May be null. If it is, itemsRetrieved just skips the map update.
     */
    private UsersListPagerAdapter.UsersListMapListener mListener;

    /**
     * A subsectionIndex of -1 means the whole section rather than one of its subsections.
     */
    public static UsersListClassicFragment newInstance(String sectionId, int subsectionIndex, String sortingTarget, UsersListPagerAdapter.UsersListMapListener listener, int index) {
        UsersListClassicFragment fragment = new UsersListClassicFragment();
        // The sorting name and tab index go into the bundle; the listener, which cannot, is taken
        // back from the parent pager in onCreate if the system recreates the fragment.
        Bundle args = fragment.createBundle(sectionId, subsectionIndex);
        fragment.mListener = listener;

        args.putString(BUNDLE_SORT, sortingTarget);
        args.putInt(BUNDLE_TAB_INDEX, index);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            // This runs only when the field was not set by newInstance. The parent must then be a
            // UsersListPagerFragment, or the cast throws ClassCastException.
            mListener = ((UsersListPagerFragment) getParentFragment()).mUsersListMapListListener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Each margin comes from the section's settings, so every list in the same section gets
        // the same margins.
        int marginTop    = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginLeft   = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int marginRight  = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);

        int additionalMargin = getResources().getDimensionPixelOffset(R.dimen.users_list_bottom_space_users);
        // The extra space is added to the bottom only. For example, a configured bottom margin of
        // 8 plus an offset of 16 gives 24.
        marginBottom += additionalMargin;

        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom, true);
        return view;
    }

    protected void loadData() {

        // A subsection index of -1 uses the section's own content source. Any other index uses
        // that subsection's source.
        GBContentSource contentSource = mSubsectionIndex == -1 ?
                Settings.getGbsettingsSectionsContentsourceObject(mSectionId) :
                Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);

        // With an invalid source no request is sent, and the list keeps whatever it already shows.
        if (!contentSource.isValid()) {
            return;
        }

        // For example, "list?sort=[SORT]" with sort "nearby" becomes "list?sort=nearby". With a
        // null or invalid sort name it becomes "list?sort=".
        String requestString = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");

        // [GROUP] is only filled for a subsection, using that subsection's id from settings. At
        // section level it is left as it is.
        if (mSubsectionIndex != -1) {
            requestString = requestString.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }

        // This is the same request as onRefresh, except that the first boolean flag is true here
        // and false there.
        DataManager.instance().getItems(this, requestString, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);
    }

    public void onRefresh() {
        // The refresh is tracked before the content source is checked, so it is counted even when
        // no request follows.
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));

        GBContentSource contentSource = mSubsectionIndex == -1 ?
                Settings.getGbsettingsSectionsContentsourceObject(mSectionId) :
                Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);

        if (!contentSource.isValid()) {
            return;
        }

        String requestString = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");

        if (mSubsectionIndex != -1) {
            requestString = requestString.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }

        DataManager.instance().getItems(this, requestString, mSectionId, mSubsectionIndex, mSortingName, false, false, true, false, true);
    }

    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // The detail screen gets the full current item list plus the tapped position, not just the
        // tapped user.
        Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmItemsList(), position, getActivity());
        startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // The fragment's sort name lets the adapter choose between showing distance and showing
        // date.
        return new UsersListClassicRecyclerAdapter(context, sectionId, mSortingName);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // The base class handles the result first. Then the current items are sent on with this
        // page's subsection and sort, so the map matches the list.
        super.itemsRetrieved(itemsContainer);
        if (mListener != null) {
            mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
        }
    }
}
