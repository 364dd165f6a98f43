/*
 * Full-screen advanced search panel that hosts a SearchFilter, turns its filled-in fields into a
 * JSON filter string and reports it through OnAdvancedSearchEvents before popping itself off the
 * activity back stack. The view tree is built once in onCreateView and kept in mFragmentLayout, so
 * when the same instance is shown again its fields are restored with recoverLastValues instead of
 * being rebuilt. Apply sends getFilters(). The navbar reset button clears the fields and sends
 * null. The close button pops without any callback, leaving the caller's filters as they were.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import com.obvizo.v2.core.users.v1.search.views.SearchFilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.v1.search.views.GBSearch;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;
import com.obvizo.v2.core.users.v1.search.views.GBSearchDropdown;
import com.obvizo.v2.data.Settings;

public class UsersAdvancedSearchFragment extends SimpleNavbarFragment implements View.OnClickListener {

    private SearchFilter mSearchFilter;

    /**
     * Cached root view; non-null means the UI was already built and must not be inflated again.
     */
    private ViewGroup mFragmentLayout;

    // private
    private String mSearchText;
    private GBButton mButtonApplyFilters;
    private CommonNavbarButton mNavbarResetButton;
    private CommonNavbarButton mNavbarCrossButton;

    // Listener
    private OnAdvancedSearchEvents mOnAdvancedSearchEvents;
    /**
     * Receives the filter JSON on apply, or null after a reset.
     */
    public interface OnAdvancedSearchEvents {
        void onApplyFilters(String filters);
    }

    //////////////////////////////////////////////////////////
    /// LIFE-CYCLE
    ///////////////////////////////////////////////////////////

    public static UsersAdvancedSearchFragment newInstance(String sectionId, String search){
        // Arguments go in a Bundle under "sectionId" and "search" so onCreate can read them back,
        // also when the system recreates the fragment.
        UsersAdvancedSearchFragment fragment = new UsersAdvancedSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        bundle.putString("search", search);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Initialize data
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; mSectionId is not declared in this class.
        mSectionId = getArguments().getString("sectionId");
        mSearchText = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentLayout == null) {
            mFragmentLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // Runs after super.onCreateView because getContentView() belongs to the base
            // fragment's view; the layout is attached into it, so findViewById on mFragmentLayout
            // reaches the inflated views.
            inflater.inflate(R.layout.users_advanced_search_fragment_layout, getContentView(), true);

            // Search filter init
            mSearchFilter = mFragmentLayout.findViewById(R.id.search_filter);
            // initUI needs the section id, so onCreate must have set mSectionId first.
            mSearchFilter.initUI(getActivity(), mSectionId);
            mSearchFilter.setVisibility(View.VISIBLE);
            getContentView().setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(mSectionId),
                    Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(mSectionId)));
            // A clickable content view consumes taps on its empty areas, so they do not reach the
            // results screen that stays beneath this added fragment.
            getContentView().setClickable(true);
            // button apply
            mButtonApplyFilters = (GBButton) mFragmentLayout.findViewById(R.id.button_apply_filters);
            GBButtonGlobalStyleHelper
                    .startHelperButton(mButtonApplyFilters)
                    .styleButtonWithLevel(1,
                            Settings.getGbsettingsSectionsSearchAdvancedsearchApplybutton(mSectionId));
            ((Button)mButtonApplyFilters).setText(Languages.getUserSearchApply());
            ((Button)mButtonApplyFilters).setOnClickListener(this);

            //Navigation Bar Filter
            mNavbar.setTitle(Languages.getRefineResults(),true);
            // Both sides are cleared first so that only the close and reset buttons added next
            // remain.
            mNavbar.removeLeftButtons();
            mNavbar.removeRightButtons();
            mNavbarCrossButton = CommonNavbarButton.createCloseButton(getContext(), mSectionId);
            mNavbar.addLeftButton(mNavbarCrossButton, this);
            mNavbarResetButton = CommonNavbarButton.createTextButton(getContext(), mSectionId, Languages.getUserSearchClear(),15);
            mNavbarResetButton.setPadding(0,0,
                    UiUtils.convertDpToPixel(4),0);
            mNavbar.addRightButton(mNavbarResetButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reset the view!
                    mSearchFilter.resetUI(getContext(), mSectionId);
                    // popBackStack only queues the pop, so the callback below still runs while
                    // this fragment is attached; null tells the listener that no filters apply.
                    getActivity().getSupportFragmentManager().popBackStack();
                    // and do callback...
                    if(mOnAdvancedSearchEvents != null) {
                        mOnAdvancedSearchEvents.onApplyFilters(null);
                    }
                }
            });

        } else {
            // recover values if exist
            mSearchFilter.recoverLastValues();
        }
        return mFragmentLayout;
    }

    //////////////////////////////////////////////////////////
    /// PRIVATES
    ///////////////////////////////////////////////////////////

    protected String getFilters(){
        // Returns null when the filter has no field views at all; otherwise it always returns a
        // JSON object with an "arrayFields" array, which is empty when every field is blank.
        // Example: a dropdown with a value and an empty basic field give {"arrayFields":[<dropdown
        // JSON>]}.
        String filters = null;
        LinearLayout searchFieldsLayout = mSearchFilter.getSearchFields();
        int nbFields = searchFieldsLayout.getChildCount();
        if(nbFields > 0){
            // create json object containing all filters
            ArrayNode arrayFields = JsonNodeFactory.instance.arrayNode();
            for(int i=0;i<nbFields;i++) {
                // For each filter element,
                GBSearch child = ((GBSearch) searchFieldsLayout.getChildAt(i));
                if(((child instanceof GBSearchDropdown ) || (child instanceof GBSearchBasic)) &&
                        !child.getFieldDataAsSimpleString().isEmpty()) {
                    // create json (fieldLabel / data)
                    arrayFields.add(child.getFieldDataAsJson());
                }
            }
            // Create json object from array nodes, with corresponding key
            JsonNode fields = JsonNodeFactory.instance.objectNode().set("arrayFields", arrayFields);
            filters = fields.toString();
        }
        return filters;
    }

    //////////////////////////////////////////////////////////
    /// ONCLICK
    ///////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // check apply button
        if(v.getId() == mButtonApplyFilters.getId()){
            // Apply filters and close popup
            if(mOnAdvancedSearchEvents != null)
                mOnAdvancedSearchEvents.onApplyFilters(getFilters());

            // The filters are sent before the pop is queued, so the listener gets them while this
            // panel is still shown.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // Check navbar cross button
        else if(v.getId() == mNavbarCrossButton.getId()){
            // close popup, without save filters
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }


    //////////////////////////////////////////////////////////
    /// GETTER / SETTER / VALIDATOR
    ///////////////////////////////////////////////////////////

    public void setOnAdvancedSearchEvents(OnAdvancedSearchEvents mOnAdvancedSearchEvents) {
        // Must be set before apply or reset is pressed; without a listener, both actions only
        // close the panel.
        this.mOnAdvancedSearchEvents = mOnAdvancedSearchEvents;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
}
