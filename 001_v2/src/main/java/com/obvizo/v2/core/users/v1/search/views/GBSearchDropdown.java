/*
 * Provides a dropdown search filter whose items are a leading "all" entry from the language
 * strings followed by the choices from the profile section's field settings.
 * getFieldDataAsSimpleString records the spinner position and returns the chosen choice's index
 * within the settings list, or an empty string when "all" is chosen; recoverLastSelection later
 * restores the recorded position.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.adapters.SearchDropdownAdapter;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GBSearchDropdown extends GBSearch {

    private Spinner mSpinner;
    private SearchDropdownAdapter mAdapter;
    /**
     * -1 until the first read; otherwise a spinner position, where 0 is the "all" entry.
     */
    private int mLastSelection;

    public GBSearchDropdown(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.users_search_field_dropdown, this, true);
        mLastSelection = -1;
    }

    public GBSearchDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.users_search_field_dropdown, this, true);
        mLastSelection = -1;
    }

    public GBSearchDropdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.users_search_field_dropdown, this, true);
        mLastSelection = -1;
    }

    @Override
    public void initField(String sectionId, String profileSectionId, int fieldIndex) {
        super.initField(sectionId, profileSectionId, fieldIndex);

        mSpinner = (Spinner)findViewById(R.id.searchfield_dropdown_spinner);
        mSpinner.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, false));

        generateSpinnerElements(profileSectionId, fieldIndex);
    }

    private void generateSpinnerElements(String profileSectionId, int fieldIndex) {
        String[] dropdownValues = Settings.getGbsettingsSectionsFieldsChoices(profileSectionId, fieldIndex);
        List<String> result = new ArrayList<String>();
        result.add(Languages.getTabText("all"));
        // The choices come after "all", so spinner position p maps to settings choice index p - 1.
        Collections.addAll(result, dropdownValues);

        mAdapter = new SearchDropdownAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, result, mFieldTextColor, Settings.getGbsettingsSectionsFieldsName(profileSectionId, fieldIndex));
        mSpinner.setAdapter(mAdapter);
    }

    public String getFieldDataAsSimpleString() {
        mLastSelection = mSpinner.getSelectedItemPosition();
        // With choices {"A", "B"} the items are all, A, B; choosing B (position 2) returns "1",
        // while choosing all (position 0) or having no selection (position -1) returns "".
        if (mSpinner.getSelectedItemPosition() > 0 && mAdapter.getCount() > 0) {
            return String.valueOf(mSpinner.getSelectedItemPosition() - 1);
        }else {
            return "";
        }
    }

    @Override
    public void recoverLastSelection() {
        if(mLastSelection != -1){
            // The selection is posted to the spinner's message queue, so it is applied after the
            // current work rather than during this call.
            mSpinner.post(new Runnable() {
                @Override
                public void run() {
                    mSpinner.setSelection(mLastSelection);
                }
            });
        }
    }
}
