/*
 * Abstract results screen for a user search. It builds the empty-state view, an optional map with
 * a floating list/map toggle, and a navbar with a back button plus, when the section has filters,
 * a filter button. The filter button opens a single reused UsersAdvancedSearchFragment over the
 * activity container. Its result comes back through onApplyFilters, which caches the filter JSON
 * and calls the subclass's searchUsers with the group filter from getUserGroupsFilters. Subclasses
 * run the search and report users through setUsersResult, which toggles the empty state and feeds
 * the map; getCombinedFilters merges the two JSON strings into one object.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import com.obvizo.v2.core.users.v1.search.views.SearchFilter;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListMapFragment;
import com.obvizo.v2.core.users.v1.search.views.GBSearch;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;
import com.obvizo.v2.core.users.v1.search.views.GBSearchDropdown;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UsersListBaseResultFragment extends SimpleNavbarFragment implements UsersAdvancedSearchFragment.OnAdvancedSearchEvents {

    protected SearchFilter mSearchFilter;
    /** Space the navbar takes over the list; subclasses compute it (computeUnderNavbarHeight). */
    protected int mUnderNavbarHeight;

    /**
     * Also used as the back-stack entry name in expandSearchFilter.
     */
    private static final String TAG = UsersListClassicResultFragment.class.getSimpleName();

    // Private
    protected String mSearch;
    /**
     * Set to true when the filter button is pressed; nothing in this class sets it back.
     */
    protected boolean mSearchRequested;
    protected ViewGroup mLayoutListContainer;
    /**
     * Last applied filter JSON: set by onApplyFilters (null after a reset) and filled lazily by
     * getFilters.
     */
    private String mCurrentFilters;

    private ViewGroup mEmptyContainer;
    private ImageView mEmptyImageView;
    private GBTextView mEmptyTextView;

    // Map
    private ViewGroup mLayoutMapContainer;
    private UsersListMapFragment mUsersListMapFragment;
    private FloatingButtonContainerView mFloatingButtonContainer;

    // Child
    private UsersAdvancedSearchFragment mUserAdvancedSearch;

    //////////////////////////////////////////////////////////
    /// LIFE-CYCLE METHODS
    ///////////////////////////////////////////////////////////

    /**
     * Initialize data
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the "search" argument; it becomes the navbar title and part of the empty-state
        // text.
        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.users_list_results_base_fragment, getContentView(), true);

        // EMPTY VIEW CONFIGURATION
        mSearchFilter = rootView.findViewById(R.id.search_filter);
        // Called once mSearchFilter is assigned, so an override can use it; the base version does
        // nothing.
        computeUnderNavbarHeight();
        mEmptyContainer = (ViewGroup) rootView.findViewById(R.id.layout_empty_container);
        mEmptyImageView = (ImageView) rootView.findViewById(R.id.image_search_empty);
        mEmptyTextView = (GBTextView) rootView.findViewById(R.id.text_search_empty);
        // Initialize views style
        mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsSearchEmptyscreenTextcolor(mSectionId));
        mEmptyTextView.setText(Languages.getSearchNoResults(mSearch));
        // Picture
        GBSettingsImage placeholderImage = Settings.getGbsettingsSectionsPlaceholderImage(mSectionId);
        // A valid placeholder image from the settings is drawn as a bitmap with the empty-screen
        // icon color; otherwise the bundled no-result vector is tinted with that same color by
        // multiply.
        if(placeholderImage.isValid()) {
            mEmptyImageView.setImageBitmap(UiUtils.generateSettingsImageBitmap(placeholderImage,
                    Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor(mSectionId)));
        }
        else {
            mEmptyImageView.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_no_result));
            mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
        }
        // hide empty state by default
        mEmptyContainer.setVisibility(View.GONE);

        // List
        mLayoutListContainer = (ViewGroup) rootView.findViewById(R.id.users_layout_list_container);

        // Map
        mLayoutMapContainer = (ViewGroup) rootView.findViewById(R.id.users_layout_map_container);

        // Without the map setting, mFloatingButtonContainer and mUsersListMapFragment stay null;
        // setUsersResult checks for that, and toggleMapAndList is reachable only from the listener
        // set in this block.
        if(Settings.getGbsettingsSectionsMapenabled(mSectionId)) {
            mFloatingButtonContainer = rootView.findViewById(R.id.floating_button_container);
            ViewGroup.LayoutParams floatingButtonContainerParam = mFloatingButtonContainer.getLayoutParams();
            // Stretched to match its parent in both directions before initUI.
            floatingButtonContainerParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            floatingButtonContainerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFloatingButtonContainer.setLayoutParams(floatingButtonContainerParam);

            // Map color
            final GBSettingsGradient sectionsMapButtonBackgroundColorGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
            final int sectionsMapButtonBackgroundColor = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId);
            final int sectionsMapButtonBackgroundIconColor = Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId);

            // Map
            GBIcon listIcon = new GBIcon("list", sectionsMapButtonBackgroundIconColor);
            GBIcon mapIcon = new GBIcon("map_button", sectionsMapButtonBackgroundIconColor);

            StateListDrawable states = new StateListDrawable();
            // StateListDrawable uses the first state that matches, and the empty set matches any
            // state, so the default map icon must come after the selected list icon.
            states.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), DataManager.instance().getSettingsIcon(listIcon)));
            states.addState(new int[]{}, new BitmapDrawable(getResources(), DataManager.instance().getSettingsIcon(mapIcon)));

            FloatingButtonView.FloatingButtonUIParameters fbuip = new FloatingButtonView.FloatingButtonUIParameters(
                    0, sectionsMapButtonBackgroundColor, sectionsMapButtonBackgroundIconColor, states, sectionsMapButtonBackgroundColorGradient);
            fbuip.shouldPaintIcon = false;
            mFloatingButtonContainer.initUI(mSectionId, fbuip);

            mFloatingButtonContainer.setOnMainFloatingButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection follows the map. The button starts unselected with the map hidden,
                    // so it shows the map icon; one tap shows the map and selects the button,
                    // which switches it to the list icon.
                    toggleMapAndList();
                    v.setSelected(!v.isSelected());
                }
            });


            // init map fragment
            mUsersListMapFragment = (UsersListMapFragment) getChildFragmentManager().findFragmentById(R.id.users_layout_map_container);
            // The map fragment is added at once (or reused if already there) but its container is
            // hidden right after, so it loads before first display.
            if (mUsersListMapFragment == null) {
                mUsersListMapFragment = UsersListMapFragment.newInstance(mSectionId);
                getChildFragmentManager().beginTransaction().add(R.id.users_layout_map_container, mUsersListMapFragment).commit();
            }

            // hide map view
            mLayoutMapContainer.setVisibility(View.GONE);
        }

        // The default back, menu and home buttons are hidden and replaced by a back button that
        // goes through the activity's back handling.
        showBackButton(false);
        showMenuButton(false);
        showHomeButton(false);
        mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getActivity(), mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mNavbar.setTitle(mSearch,true);
        // Right buttons are cleared, and the filter button is added only when initUI found
        // filters, so initUI must run before hasFilters.
        mNavbar.removeRightButtons();
        mSearchFilter.initUI(getActivity(), mSectionId);
        if (mSearchFilter.hasFilters()) {
            mNavbar.addRightButton(CommonNavbarButton.createFilterButton(getActivity(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchRequested = true;
                    // open advanced fragment
                    expandSearchFilter();
                }
            });
        }

        return rootView;
    }

    //////////////////////////////////////////////////////////
    /// ADVANCED SEARCH
    ///////////////////////////////////////////////////////////

    protected void computeUnderNavbarHeight() {
    }

    protected void expandSearchFilter(){
        // One instance is kept and re-added each time; it keeps its built views, so earlier field
        // values come back through its recoverLastValues.
        if(mUserAdvancedSearch == null) {
            mUserAdvancedSearch = UsersAdvancedSearchFragment.newInstance(mSectionId, mSearch);
            mUserAdvancedSearch.setOnAdvancedSearchEvents(this);
        }
        // Uses the activity's fragment manager and add, not replace, so this results screen stays
        // under the panel; addToBackStack lets back, or the panel's own popBackStack, remove it
        // with the slide-out animation.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down)
                .add(R.id.frame_layout_container, mUserAdvancedSearch).addToBackStack(TAG).commit();
    }

    protected String getFilters() {
        // A cached value that passes Utils.isStringNonNull is returned as is. Otherwise the JSON
        // is built from this screen's own SearchFilter fields, the same way
        // UsersAdvancedSearchFragment builds it, and then cached.
        if (!Utils.isStringNonNull(mCurrentFilters)) {
            LinearLayout container = mSearchFilter.getSearchFields();
            final int childCount = container.getChildCount();
            // check if something valid exists
            if (childCount > 0) {
                ArrayNode arrayFields = JsonNodeFactory.instance.arrayNode();
                for (int i = 0; i < childCount; i++) {
                    GBSearch child = ((GBSearch) container.getChildAt(i));
                    if((child instanceof GBSearchDropdown || child instanceof GBSearchBasic) &&
                        !child.getFieldDataAsSimpleString().isEmpty()) {
                        arrayFields.add(child.getFieldDataAsJson());
                    }
                }
                JsonNode finalJsonFilters = JsonNodeFactory.instance.objectNode()
                        .set("arrayFields", arrayFields);
                mCurrentFilters = finalJsonFilters.toString();
            }
        }
        return mCurrentFilters;
    }

    protected String getUserGroupsFilters() {
        // Walks every subsection's comma-separated id list. Example: lists "3,7" and "9" give
        // {"groups":["3","7","9"]}. Ids are not trimmed, so "3, 7" yields " 7". Zero subsections
        // give {"groups":[]}.
        final ArrayNode groups = JsonNodeFactory.instance.arrayNode();
        for (int i = 0; i < Settings.getGbsettingsSectionsSubsectionsCount(mSectionId); i++) {

            String sectionsSubsectionsIds = Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, i);
            if(sectionsSubsectionsIds != null) {
                String[] ids = sectionsSubsectionsIds.split(",");
                for (int j = 0; j < ids.length; j++) {
                    // Any id containing ALL ends the walk and returns an empty string, dropping
                    // the groups collected so far.
                    if (ids[j].contains("ALL")) {
                        return "";
                    } else {
                        groups.add(ids[j]);
                    }
                }
            }
        }

        final JsonNode userGroupsFilters = JsonNodeFactory.instance.objectNode()
                .set("groups", groups);

        return userGroupsFilters.toString();
    }

    @Override
    public void onApplyFilters(String filters) {
        // Storing null after a reset makes the next getFilters call rebuild from the on-screen
        // fields.
        mCurrentFilters = filters;
        // callFromSearchFragment is true here, and the group filter is recomputed on each apply.
        searchUsers(true, filters, getUserGroupsFilters());
    }


    //////////////////////////////////////////////////////////
    /// PROTECTED
    ///////////////////////////////////////////////////////////

    protected String getCombinedFilters(String filters, String userGroups) {
        // combine filters
        JSONObject combinedFilters = new JSONObject();
        // Both parts share one try, so a failure stops there. An empty userGroups (the ALL case)
        // makes new JSONObject throw, leaving only arrayFields. A bad filters string, or one
        // without "arrayFields", skips the groups too. Null parts are left out, and with both null
        // the result is {}.
        try {
            if (filters != null)
                combinedFilters.put("arrayFields", new JSONObject(filters).get("arrayFields"));
            if (userGroups != null)
                combinedFilters.put("groups", new JSONObject(userGroups).get("groups"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return combinedFilters.toString();
    }

    //////////////////////////////////////////////////////////
    /// PRIVATE
    ///////////////////////////////////////////////////////////

    private void toggleMapAndList(){

        // A visible map container means switch back to the list and show the navbar; otherwise
        // show the map and hide the navbar.
        if(mLayoutMapContainer.getVisibility() == View.VISIBLE)
        { // show list
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
            mLayoutMapContainer.startAnimation(anim);

            mLayoutMapContainer.setVisibility(View.GONE);
            mNavbar.setIsVisible(true);
            ((RelativeLayout)mNavbar).setVisibility(View.VISIBLE);
        }
        else
        { // show map
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
            mLayoutMapContainer.startAnimation(anim);

            mLayoutMapContainer.setVisibility(View.VISIBLE);
            mNavbar.setIsVisible(false);
            ((RelativeLayout)mNavbar).setVisibility(View.GONE);
        }
    }

    //////////////////////////////////////////////////////////
    /// PUBLIC and OVERRIDES
    ///////////////////////////////////////////////////////////

    public void setUsersResult(List<GBUser> result){

        // Null and empty results both show the empty state.
        if(result != null && !result.isEmpty()){
            // Empty view
            mEmptyContainer.setVisibility(View.GONE);
        }
        else {
            mEmptyContainer.setVisibility(View.VISIBLE);
        }

        // The map also gets an empty list, but a null result leaves it untouched; users are copied
        // into a List<GBItem> because a List<GBUser> is not assignable to it.
        if(mUsersListMapFragment != null && result != null) {
            List<GBItem> items = new ArrayList<>();
            for(GBUser user : result) {
                items.add(user);
            }
            mUsersListMapFragment.refreshMapPoints(items);
        }
    }

    /**
     * Implemented by subclasses. onApplyFilters calls it with true, the filter JSON (null after a
     * reset) and the group JSON ("" when any subsection id contains ALL).
     */
    protected abstract void searchUsers(final boolean callFromSearchFragment, final String mCurrentFilters, final String mUserGroupsFilters);
}
