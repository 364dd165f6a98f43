/*
 * Shows a section's users as a ViewPager of pages next to a map fragment, and slides a container
 * horizontally to switch between the list and the map. The pages stand for subsections or, when
 * more than one sorting target is enabled, for sorting tabs. The pager adapter reports each page's
 * loaded items through mUsersListMapListListener. The items are cached under a key built from
 * sorting name and subsection index, and only the displayed page's items are pushed to the map.
 * Floating buttons built from section settings toggle list and map or open the search screen.
 * onCreateView must call initializeSortingBar before doFirstSelection, because most later methods
 * read mSortingsTargets, which it fills.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.common.views.sorting.SortingTabBlock;
import com.obvizo.v2.core.common.views.sorting.SortingTabCapsule;
import com.obvizo.v2.core.common.views.sorting.SortingTabMaterial;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.v1.search.activities.UsersSearchActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.TemplateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed as the listener to the sorting tab in initializeSortingBar and as the floating menu click
 * listener in setupFloatingButtons, so tab changes and menu item clicks come back into this
 * fragment.
 */
public class UsersListPagerFragment extends SimpleNavbarPagerFragment  implements RootActivity.SortingChangeListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

	//**** STATIC ****//
	private static final String TAG = UsersListPagerFragment.class.getSimpleName();
	
	//**** VIEW ****//
	private FloatingButtonContainerView mFloatingButtonContainer;
	/**
	 * Built in onCreateView; notifyChangeSubsection asks it to rebuild its sorting tabs for a new
	 * subsection.
	 */
	private UsersListPagerAdapter mPagerAdapter;
	/**
	 * Holds the pager and the map side by side; scrollX 0 shows the list, and scrollX equal to
	 * mDeviceWidth shows the map.
	 */
	private LinearLayout mFragmentContainer;
	private UsersListMapFragment mUsersListMapFragment;
	/**
	 * Screen width in pixels, used both as the map container width and as the scroll distance of
	 * toggleMapAndList.
	 */
	private int mDeviceWidth;

	//**** VARIABLE ****//
	protected int mTabIndex;
	/**
	 * Filled by the adapter listener for every page that loads and read by refreshMarkersOnMap
	 * when a page is selected, so switching pages can redraw markers without reloading.
	 */
	private Map<String, List<GBItem>> mUsersListItemsByKey = new HashMap<>();
	private TemplateType mTemplateType;
	/**
	 * Set in initializeSortingBar and null before it runs; a size above one means pager pages are
	 * sorting tabs, otherwise they are subsections.
	 */
	protected List<String> mSortingsTargets;

	/**
	 * Adds the template type under "templateType" to the base section arguments; recoverBundle
	 * reads it back under the same key.
	 */
	public static UsersListPagerFragment newInstance(final String sectionId, final int subsectionIndex, final TemplateType templateType) {
		UsersListPagerFragment fragment = new UsersListPagerFragment();
		Bundle args = fragment.createBundle(sectionId, subsectionIndex);
		args.putSerializable("templateType", templateType);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected void recoverBundle(Bundle args) {
		super.recoverBundle(args);
		if (args != null) {
			try {
				// If the cast or read fails, the failure is only logged and mTemplateType stays
				// null.
				mTemplateType = (TemplateType) args.getSerializable("templateType");
			} catch (Exception e) {
				GBLog.d(TAG, "Failed to retrieve bundle");
			}
		}
	}

	//Construction du fragment//
	//**********************//

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		GBLog.i(TAG, "onCreateView");

		final View rootView = super.onCreateView(inflater, container, savedInstanceState);

		//**** UI ****//
		//Inflate specific view in the content view
		inflater.inflate(R.layout.usercommunityuserslist, getContentView(), true);
		// Must follow the inflate call, because the bar is added to a container from that layout,
		// and must precede doFirstSelection, which reads mSortingsTargets.
		initializeSortingBar();
		mFragmentContainer = (LinearLayout) rootView.findViewById(R.id.users_list_pager_fragment_contenair);
		View mapContainer = rootView.findViewById(R.id.users_list_pager_fragment_mapviewcontener);
		LinearLayout.LayoutParams mapContainerLp = ((LinearLayout.LayoutParams) mapContainer.getLayoutParams());
		// Pushes the map below the navbar.
		mapContainerLp.topMargin = mNavbar.getNavBarHeight();
		mapContainer.setLayoutParams(mapContainerLp);

		mFloatingButtonContainer = rootView.findViewById(R.id.floating_users_list_container);
		setupFloatingButtons(mFloatingButtonContainer);

		mDeviceWidth = getResources().getDisplayMetrics().widthPixels;
		setPager((ViewPager) rootView.findViewById(R.id.users_list_pager));
		mPagerAdapter = new UsersListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mUsersListMapListListener);
		getPager().setAdapter(mPagerAdapter);

		((GBFragmentStatePagerAdapter) mPagerAdapter).getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
			@Override
			public void onChanged(Integer index) {
				mNavbar.updateSubsectionScrolledY(index, 0);
			}
		});


		// Gives the map container the full screen width, matching the distance toggleMapAndList
		// scrolls.
		mapContainer.setLayoutParams(new LinearLayout.LayoutParams(mDeviceWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		FragmentManager manager = getChildFragmentManager();
		// Reuses a map fragment already attached to the container, so re-creating the view does
		// not add a second map.
		mUsersListMapFragment = (UsersListMapFragment) manager.findFragmentById(mapContainer.getId());
		if (mUsersListMapFragment == null) {
			mUsersListMapFragment = UsersListMapFragment.newInstance(mSectionId);
			FragmentTransaction transaction = manager.beginTransaction();
			String id = "map" + hashCode();
			transaction.add(mapContainer.getId(), mUsersListMapFragment, id);
			transaction.commit();
		}

		// Installs the page listener before doFirstSelection, so the pager moves made there reach
		// setSelection and refreshMarkersOnMap.
		initPagerBehaviour();

		doFirstSelection();

		return rootView;
	}

	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
		super.onScreenStateChanged(screenState);
		// Keeps the buttons clear of the bottom inset that InsetsManager reports for this section.
		mFloatingButtonContainer.setPadding(mFloatingButtonContainer.getPaddingLeft(), mFloatingButtonContainer.getPaddingTop(),
				mFloatingButtonContainer.getPaddingRight(), InsetsManager.INSTANCE.getInsetValue(mSectionId));
	}

	// Floating buttons
	private void setupFloatingButtons(FloatingButtonContainerView floatingButtonContainer) {
		GBSettingsGradient gradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
		// Each enabled feature adds one entry; its unique id (1 search, 0 list/map) is what
		// onFloatingButtonClick switches on.
		final List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> uiParamsList = new ArrayList<>();

		int backgroundColor = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId);
		int iconColor = Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId);

		if (Settings.getGbsettingsSectionsSearchenabled(mSectionId)){
			final Bitmap iconSearch = UiUtils.generateSettingsColoredIconBitmap("search", backgroundColor);
			final Drawable drawableSearch = new BitmapDrawable(getResources(), iconSearch);
			final FloatingButtonView.FloatingButtonUIParameters uiParameters = new FloatingButtonView.FloatingButtonUIParameters(1, iconColor, backgroundColor, drawableSearch, Languages.getAccessibilityUserListSearchButton());
			uiParameters.shouldPaintIcon = false;
			uiParamsList.add(new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(uiParameters));
		}

		if (Settings.getGbsettingsSectionsMapenabled(mSectionId)) {
			final Bitmap iconList = UiUtils.generateSettingsColoredIconBitmap("list", backgroundColor);
			final Bitmap iconMap = UiUtils.generateSettingsColoredIconBitmap("map_button", backgroundColor);
			final StateListDrawable drawableList = new StateListDrawable();
			// The selected state shows the list icon and the default state shows the map icon;
			// onFloatingButtonClick flips the selection after each toggle.
			drawableList.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), iconList));
			drawableList.addState(new int[]{}, new BitmapDrawable(getResources(), iconMap));
			final FloatingButtonView.FloatingButtonUIParameters uiParameters = new FloatingButtonView.FloatingButtonUIParameters(
					0, iconColor, backgroundColor, drawableList, Languages.getAccessibilityMapMapButton());
			uiParameters.shouldPaintIcon = false;
			uiParamsList.add(new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(uiParameters));
		}

		// No entries hides the container. Two entries build a main button that opens a menu whose
		// item clicks arrive through onItemClick. A single entry becomes the main button itself
		// and acts directly on click.
		if (uiParamsList.isEmpty()) {
			floatingButtonContainer.setVisibility(View.GONE);
		} else if (uiParamsList.size() > 1) {
			floatingButtonContainer.setVisibility(View.VISIBLE);
			final Bitmap mainIcon = UiUtils.generateSettingsColoredIconBitmap("list", iconColor);
			FloatingButtonView.FloatingButtonUIParameters uiParameters = new FloatingButtonView.FloatingButtonUIParameters(
					0, backgroundColor, iconColor, new BitmapDrawable(getResources(), mainIcon), gradient);
			uiParameters.shouldPaintIcon = false;
			floatingButtonContainer.initUI(mSectionId, uiParameters);
			floatingButtonContainer.setOnMenuClickListener(this);

			FloatingButtonContainerView.FloatingSecondaryEditor floatingSecondaryEditor = floatingButtonContainer.getFloatingSecondaryEditor();
			for (FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters params : uiParamsList) {
				floatingSecondaryEditor.addSecondaryFloatingButton(params);
			}
			floatingSecondaryEditor.cleanAndCommit();
		} else {
			floatingButtonContainer.setVisibility(View.VISIBLE);
			final FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters uiParameters =
					uiParamsList.get(0);
			// Reuses the single entry's id and icon, with colors passed in the same order as the
			// main button at 189.
			final FloatingButtonView.FloatingButtonUIParameters params = new FloatingButtonView.FloatingButtonUIParameters(
					uiParameters.mFloatingButtonUIParams.mUniqueId,
					backgroundColor, iconColor,
					uiParameters.mFloatingButtonUIParams.mIcon, gradient);
			floatingButtonContainer.initUI(mSectionId, params);

			floatingButtonContainer.setOnMainFloatingButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onFloatingButtonClick(view, uiParameters.mFloatingButtonUIParams.mUniqueId);
				}
			});
		}
	}

	// Floating buttons Listener
	private void onFloatingButtonClick(View view, int id) {
		// For example, with only the map enabled, a click reaches here with id 0 and toggles the
		// view. With both features, a menu item's id string is parsed to the same ids.
		switch (id) {
			case 0:
				//List / Map
				toggleMapAndList();
				// Starts unselected while the list shows, so after the first toggle the button is
				// selected and its description names the list, the view a second press returns to.
				view.setSelected(!view.isSelected());
				String description = view.isSelected() ? Languages.getAccessibilityMapListButton() : Languages.getAccessibilityMapMapButton();
				view.setContentDescription(description);
				break;

			case 1:
				//Search
				((Activity) getActivity()).startActivity(new Intent(getContext(), UsersSearchActivity.class)
						.putExtra("sectionId", mSectionId));
				((Activity) getActivity()).overridePendingTransition(R.anim.slide_right_in, R.anim.fading_out);
				break;

			default:
				break;
		}
		// Runs for every id, including the single-button layout.
		mFloatingButtonContainer.closeMenu();
	}

	@Override
	public void onItemClick(View view, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		// The id is stored as a string and parsed here; a non-numeric id would throw
		// NumberFormatException.
		onFloatingButtonClick(view, Integer.valueOf(recyclerViewIndicator.getUIParamsId()));
	}

	//Gère le comportement du Pager//
	//***************************//

	@Override
	protected void initPagerBehaviour() {
		super.initPagerBehaviour();

		// Every page change updates the selection first, so the markers refresh reads the updated
		// mSortingName and mSubsectionIndex.
		getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				setSelection(position);
				refreshMarkersOnMap();
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});

	}

	/**
	 * A non-zero scrollX means the map is showing, so it animates back to 0 and restores the
	 * navbar. Otherwise it scrolls to mDeviceWidth and hides the navbar.
	 */
	private void toggleMapAndList() {
		Animation scrollAnim = null ;
		if (mFragmentContainer.getScrollX() != 0) {
			mNavbar.setIsVisible(true);
			((RelativeLayout) mNavbar).setVisibility(View.VISIBLE);
			scrollAnim = new ScrollAnim(mFragmentContainer.getScrollX(), 0);
			// The category and sorting bars are hidden at once when leaving the list but shown
			// only when the return animation ends. Both steps apply only when there is more than
			// one subsection or sorting target.
			if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1) {
				scrollAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) { //on est sur que la liste est affichée
						showOrHideCategorie(true);
						showOrHideSorting(true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		} else {
			scrollAnim = new ScrollAnim(0, mDeviceWidth);
			mNavbar.setIsVisible(false);
			((RelativeLayout) mNavbar).setVisibility(View.GONE);
			if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1){
				showOrHideCategorie(false);
				showOrHideSorting(false);
			}
		}

		// Both directions take 300 ms and slow down toward the end.
		scrollAnim.setDuration(300);
		scrollAnim.setInterpolator(new DecelerateInterpolator());
		scrollAnim.setStartOffset(0);
		mFragmentContainer.startAnimation(scrollAnim);
	}

	private void showOrHideCategorie(boolean show) {
		// mCategoryTemplate comes from the superclass; any template not listed leaves every view
		// unchanged.
		switch (mCategoryTemplate) {
			case CIRCLEBAND:
				mCircleBand.setVisibility(show ? View.VISIBLE : View.GONE);
				break;
			case PAGER:
				mViewPagerIndicatorDots.setVisibility(show ? View.VISIBLE : View.GONE);
				break;
			case DROPDOWN:
				mCategorieDropdown.setVisibility(show ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
		}
	}

	private void showOrHideSorting(boolean show) {
		// mSortingTab stays null when one or no sorting target is enabled.
		if (mSortingTab != null) {
			mSortingTab.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void refreshMarkersOnMap() {
		// If the current page has not reported items yet, get returns null and that null is passed
		// to the map.
		mUsersListMapFragment.refreshMapPoints(mUsersListItemsByKey.get(getItemsKey(mSubsectionIndex, mSortingName)));
	}

	UsersListPagerAdapter.UsersListMapListener mUsersListMapListListener = new UsersListPagerAdapter.UsersListMapListener() {
		@Override
		public void refreshMapPoints(final ArrayList<GBItem> items, int subsectionIndex, String sortingName) {
			// Always caches; pushes to the map only for index -1 or the visible page, so
			// background pages loading do not overwrite the markers.
			mUsersListItemsByKey.put(getItemsKey(subsectionIndex, sortingName), items);
			if (subsectionIndex == -1 || isPageCurrentlyDisplayed(subsectionIndex, sortingName)) {
				mUsersListMapFragment.refreshMapPoints(items);
			}
		}

		private boolean isPageCurrentlyDisplayed(int subsectionIndex, String sortingName) {
			if (mSortingsTargets.size() > 1) {
				// With sorting tabs, both the subsection and a valid current sorting name must
				// match; otherwise the subsection index alone decides.
				return mSubsectionIndex == subsectionIndex && Utils.isStringValid(mSortingName) && mSortingName.contentEquals(sortingName);
			} else {
				return (mSubsectionIndex == subsectionIndex);
			}
		}
	};

	/**
	 * SORTING BAR
	 */
	private void initializeSortingBar() {
		mSortingsTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);
		if (mSortingsTargets.size() > 1) {
			SettingsConstants.TabTemplate sortingTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);
			mSortingTab = null;

			// CAPSULE and BLOCK get their own tab views; every other template falls back to the
			// material style.
			switch (sortingTemplate) {
				case CAPSULE:
					mSortingTab = new SortingTabCapsule(getActivity());
					break;
				case BLOCK:
					mSortingTab = new SortingTabBlock(getActivity());
					break;
				default:
					mSortingTab = new SortingTabMaterial(getActivity());
					break;
			}

			mSortingTab.initUI(getActivity(), mSectionId, this);
			addSortingBarToLayout(mSortingTab);
		}
	}

	private void addSortingBarToLayout(View sortingBar) {
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT);
		// With several subsections the bar is anchored below the current category widget;
		// otherwise it sits below the navbar's parent.
		if(Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1){
			switch(mCategoryTemplate){
				case CIRCLEBAND:
					params.topToBottom = R.id.users_list_pager_fragment_circle_band;
					break;
				case PAGER:
					params.topToBottom = R.id.users_dotley;
					break;
				case DROPDOWN:
					params.topToBottom = R.id.users_pager_categorie_dropdown;
					break;
				default:
					params.topToBottom = R.id.users_sorting_tab_material_scroll_view;
					break;
			}
		}else{
			params.topToBottom = ((View)((RelativeLayout)mNavbar).getParent()).getId();
		}

		((ViewGroup)mRootView.findViewById(R.id.users_list_sub_root_container)).addView(sortingBar, params);
	}


	/**
	 * REFRESH METHODES
	 */
	//*************//
	//Selectionne la source selectionnée par le user//
	//*********************************************//
	public void setSelection(int selectedIndex) {
		// Negative indexes are ignored. With sorting tabs the index must name a target; with 3
		// targets, index 3 is dropped. Without sorting, any non-negative index goes to the
		// superclass.
		if (selectedIndex >= 0 && (mSortingsTargets.size() <= 1 || mSortingsTargets.size() > selectedIndex)) {
			if (mSortingsTargets.size() > 1) {
				// refresh sorting
				mSortingName = mSortingsTargets.get(selectedIndex);
				mSortingTab.setSelection(selectedIndex);
				mNavbar.setCurrentSubsecitonIndex(selectedIndex);
				mNavbar.refreshNavbarState(0);
			} else {
				super.setSelection(selectedIndex);
			}
		}
	}

	private void doFirstSelection() {
		// Subsection 0 is the default and needs no work; for example, index 2 selects it and runs
		// the full subsection change.
		if (mSubsectionIndex > 0) {
			super.setSelection(mSubsectionIndex);
			notifyChangeSubsection(mSubsectionIndex);
		}
		if (mSortingsTargets.size() > 1) {
			int sortingIndex = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);
			// A non-zero default moves the pager, which reaches setSelection through the page
			// listener; index 0 is marked on the tab directly.
			if (sortingIndex != 0) {
				getPager().setCurrentItem(sortingIndex, true);
			} else{
				mSortingTab.setSelection(sortingIndex);
			}
		}
	}

	private class ScrollAnim extends Animation {

		private int mInitialX;
		private int mTargetedX;

		public ScrollAnim(int initial, int targeted) {
			mInitialX = initial;
			mTargetedX = targeted;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Moves linearly by the interpolated fraction; for example, from 0 to 1080 at fraction
			// 0.5 gives 540.
			int newPosition = (int) (mInitialX + ((mTargetedX - mInitialX) * interpolatedTime));
			mFragmentContainer.scrollTo(newPosition, 0);
		}
	}
	
	 /**
	  * Called from the sorting tab: stores the chosen name and index, moves the pager to that tab
	  * and records a stats event with the tab's title.
	  */
	 public void notifyChangeSorting(int index) {
		mSortingName = mSortingsTargets.get(index);
		mTabIndex = index;
		getPager().setCurrentItem(index, true);

		StatsManager.getInstance().trackEvent("sorting", "Did Appear", Settings.getGbsettingsSectionsSortingTabsTitle(mSectionId, mSortingsTargets.get(index)));
	}
	
	public void notifyChangeSubsection(int index) {
		mSubsectionIndex = index;
		// Resets the scroll offset of the subsection the navbar held before this change, then
		// refreshes title and state for the new one.
		mNavbar.updateSubsectionScrolledY(mNavbar.getCurrentSubsectionIndex(), 0);
		mNavbar.refreshNavbarTitle(mSectionId, mSubsectionIndex, false);
		mNavbar.refreshNavbarState(0);

		if (mSortingsTargets.size() > 1) {
			int sortingIndex = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);

			// With sorting tabs, pages are tabs, so the pager goes back to the default tab and the
			// adapter rebuilds its tabs for the new subsection. Without them, the pager simply
			// moves to the subsection page.
			getPager().setCurrentItem(sortingIndex, true);
			mSortingName = mSortingsTargets.get(sortingIndex);
			mPagerAdapter.refreshPagerWithTabs(index);
			mPagerAdapter.notifyDataSetChanged();
		} else {
			getPager().setCurrentItem(index, true);

			StatsManager.getInstance().trackEvent("category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, index));
		}
	}

	private String getItemsKey(int subsectionIndex, String sortingName) {
		// Joins the sorting name (or empty) with the subsection index; for example "A" and 2 give
		// "A2". Index -1 maps to 0, so a null name with -1 and with 0 both give "0".
		return (sortingName == null ? "" : sortingName) + (subsectionIndex == -1 ? 0 : subsectionIndex);
	}
}
