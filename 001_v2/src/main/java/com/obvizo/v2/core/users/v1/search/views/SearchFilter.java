/*
 * Builds the advanced search panel. initUI tints the panel background and adds one GBSearch input
 * for each profile field that is neither hidden nor private and whose id is listed among the
 * section's advanced search filters. The field type decides between a basic text input, a dropdown
 * and an empty placeholder. Every child added to the container is a GBSearch, which
 * recoverLastValues relies on when it casts them. resetUI clears the container and builds it
 * again.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Arrays;
import java.util.List;

public class SearchFilter extends RelativeLayout {

    private LinearLayout mSearchFields;
    /**
     * Set to true once any field is added; resetUI does not set it back to false.
     */
    private boolean hasFilters = false;

    public SearchFilter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.users_search_filter, this, true);
    }

    public SearchFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.users_search_filter, this, true);
    }

    public SearchFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.users_search_filter, this, true);
    }

    public void initUI(Context context, String sectionId) {
        View advancedSearchLayout = findViewById(R.id.advancedsearch_layout);
        advancedSearchLayout.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(sectionId), Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(sectionId)));
        mSearchFields = (LinearLayout)findViewById(R.id.advancedsearch_container);
        List<String> selectedFields = Arrays.asList(Settings.getGbsettingsSectionsSearchAdvancedsearchFilters(sectionId));
        String profileSectionId = Settings.getProfileSectionId();
        // With no configured filters or no profile section id, nothing is added and hasFilters
        // keeps its value.
        if(!selectedFields.isEmpty() && profileSectionId != null){
            int settingsFieldsCount = Settings.getGbsettingsSectionsFieldsCount(profileSectionId);
            for(int i = 0; i < settingsFieldsCount; i++) {
                SettingsConstants.ProfileFieldState fieldState = Settings.getGbsettingsSectionsFieldsState(profileSectionId, i);
                // Inputs follow the order of the profile fields by index, not the order of the
                // filter list.
                if(fieldState != SettingsConstants.ProfileFieldState.HIDDEN && fieldState != SettingsConstants.ProfileFieldState.PRIVATE && selectedFields.contains(Settings.getGbsettingsSectionsFieldsId(profileSectionId, i))) {
                    GBSearch inputField;
                    switch (Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, i)) {
                        case PHONE:
                        case NUMBER:
                        case LOCATION:
                        case TEXT:
                        case PARAGRAPH:
                        case NAME:
                        case MAIL:
                        case DESCRIPTION:
                            inputField = new GBSearchBasic(context);
                            break;
                        case DROPDOWN:
                            inputField = new GBSearchDropdown(context);
                            break;
                        default:
                            inputField = new GBSearchEmpty(context);
                            break;
                    }
                    // Each input is set up with both section ids and the profile field index i
                    // before it is added to the container.
                    inputField.initField(sectionId, profileSectionId, i);
                    mSearchFields.addView(inputField);
                    hasFilters = true;
                }
            }
        }
    }

    public void recoverLastValues() {
        // mSearchFields is assigned in initUI, so initUI has to run before this is called.
        for (int i = 0; i< mSearchFields.getChildCount(); i++){
            GBSearch gbSearchChild = (GBSearch) mSearchFields.getChildAt(i);
            gbSearchChild.recoverLastSelection();
        }
    }

    public void resetUI(Context context, String sectionId) {
        // The null check lets resetUI run before any initUI, in which case it only builds the
        // panel.
        if (mSearchFields != null) {
            mSearchFields.removeAllViews();
        }
        initUI(context, sectionId);
    }

    public LinearLayout getSearchFields() {
        return mSearchFields;
    }

    public boolean hasFilters() {
        return hasFilters;
    }
}
