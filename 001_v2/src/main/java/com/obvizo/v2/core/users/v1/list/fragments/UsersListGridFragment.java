/*
 * Shows the users of one section, or one of its subsections, as a grid. It builds a request from
 * the configured content source by filling the [SORT] and [GROUP] placeholders, hands the request
 * to DataManager, and passes each retrieved list to a listener that redraws the map points. The
 * listener comes from newInstance, or from the parent UsersListPagerFragment when it is missing.
 * Tapping a cell opens user details with the whole list and the tapped position.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Context;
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
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListGridRecyclerAdapter;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * Fragment to display a multicat list in Grid
 *
 */
public class UsersListGridFragment extends AbsBaseListFragment {

	/**
	 * Receives each retrieved item list together with the subsection index and the sort name (see
	 * itemsRetrieved).
	 */
	private UsersListPagerAdapter.UsersListMapListener mListener;

    /**
     * The sort and tab index go in the bundle; the listener, which cannot, is taken back from the
     * parent pager in onCreate if the system recreates the fragment.
     */
    public static UsersListGridFragment newInstance(String sectionId, int subsectionIndex, String sort, UsersListPagerAdapter.UsersListMapListener listener, int tabIndex)
    {
        UsersListGridFragment fragment = new UsersListGridFragment();
        Bundle args = fragment.createBundle(sectionId, subsectionIndex);
        // Kept only in a field, so it is null on a fresh instance created by the system, which
        // onCreate handles.
        fragment.mListener = listener;
        args.putString(BUNDLE_SORT, sort);
        args.putInt(BUNDLE_TAB_INDEX, tabIndex);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the parent to be a UsersListPagerFragment; with any other parent the cast
        // throws a ClassCastException.
        if (mListener == null)
            mListener = ((UsersListPagerFragment) getParentFragment()).mUsersListMapListListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
    
        // Only the bottom margin is non-zero, taken from a dimension resource.
        setTemplateMargins(0, 0 , 0, getResources().getDimensionPixelOffset(R.dimen.users_list_bottom_space_users), true);
    
        return v;
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerIndicator, int currentPosition) {
        // Passes the full current list and the tapped index, so the detail screen can page through
        // every user in grid order.
        startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmItemsList(), currentPosition, getActivity()));
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionID) {
        // Screen width is converted from pixels to dp, and widths over 380 dp pass true to the
        // adapter. For example, 1080 px at density 2.625 is about 411 dp, giving true; 720 px at
        // density 2 is 360 dp, giving false.
        int screenWidth = (int)UiUtils.convertPixelsToDp(UiUtils.getScreenDimensions(getContext()).x, getContext());
        return new UsersListGridRecyclerAdapter(context, sectionID, mSortingName, screenWidth > 380);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        super.itemsRetrieved(itemsContainer);
        // The listener can still be null here, in which case no map refresh happens.
        if (mListener != null)
        mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
    
        GBContentSource contentSource = null;
        // An index of -1 means the whole section; any other value selects that subsection's
        // content source.
        if (mSubsectionIndex == -1)
            contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
        else
            contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);
    
        // With an invalid source no request is made, so the refresh ends without calling getItems.
        if(!contentSource.isValid()) {
            return;
        }
    
        // [SORT] is replaced by the sort name, or removed when the name is not valid. For example,
        // "list?sort=[SORT]" with sort "name" becomes "list?sort=name", and with no sort it
        // becomes "list?sort=".
        String contentSourceFinal = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");
    
        // [GROUP] is filled only for subsections; a section-level request keeps any [GROUP] text
        // unchanged.
        if (mSubsectionIndex != -1) {
            contentSourceFinal = contentSourceFinal.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }
    
        // Same request as loadData, except that the first boolean flag is false here and true
        // there.
        DataManager.instance().getItems(this, contentSourceFinal, mSectionId, mSubsectionIndex, mSortingName, false, false, true, false, true);
    }
    
    @Override
    protected void loadData()
    {
	    // Builds the request the same way as onRefresh; only the arguments passed to getItems
	    // differ.
	    GBContentSource contentSource = null;
		if (mSubsectionIndex == -1)
			contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
		else
			contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);

		if(!contentSource.isValid()) {
			return;
		}

		String contentSourceFinal = contentSource.getRequestString().replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");

		if (mSubsectionIndex != -1) {
			contentSourceFinal = contentSourceFinal.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
		}

		DataManager.instance().getItems(this, contentSourceFinal, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);
    }
}
