package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.components.dropdown.v2.GBUIDropdown;
import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.dropdown.GBDropdown;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dropdown edit field component to let a user choose an item
 * out of a predefined items list
 * Note that when a field is not mandatory an empty entry is
 * added at top of the queried choices
 */

public class GBProfileFieldDropdown extends GBProfileFieldCommon {

    private String mSectionId;
    private TextView mEndtitle;
    private TextView mInfoTextView;
    private ArrayList<String> mChoices;
    private GBDropdown mDropdown;

    public GBProfileFieldDropdown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBProfileFieldDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBProfileFieldDropdown(Context context) {
        super(context);
    }

    public void initField(String uId, int index, boolean isEdit, GBProfileFieldBaseUIParemeters baseParameters) {

        super.initField(uId, index, isEdit, baseParameters);

        mSectionId = uId;

        // Initializing layout and retrieving objects
        LayoutInflater.from(getContext()).inflate((isEdit) ? R.layout.gb_profile_field_dropdown_edit : R.layout.gb_profile_field_dropdown_view, this, true);
        mEndtitle = (TextView) findViewById(R.id.entitle); // endtitle for both edit and info modes
        mInfoTextView = (TextView) findViewById(R.id.info);

        String []choices = Settings.getGbsettingsSectionsFieldsChoices(uId, index);
        boolean isRequired = Settings.getGbsettingsSectionsFieldsRequired(uId, index);
        mChoices = new ArrayList<>();
        //in edit mode we need to add an empty value if the field is not required
        if (isEdit && !isRequired) mChoices.add("");

        // Choices keep their configured order, so a list position is the value that is stored.
        if (choices.length > 0) mChoices.addAll(Arrays.asList(choices));

        if (isEdit) { // Handle field settings ONLY when form is in edit mode
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Setting gbsettings data
            String entitleStringToSet = Settings.getGbsettingsSectionsFieldsName(uId, index);

            // Prefills dropdown with data
            mDropdown = findViewById(R.id.dropdown);

            GBSettingsField mProfileFieldEditDropdown = Settings.getGbsettingsSectionsEditDropdown(uId);
            mDropdown.setGBSettingsField(mProfileFieldEditDropdown, baseParameters.mFieldisRtl);

            // The mandatory validator is only added when the field is required.
            if (mIsRequired) ((GBUITextField) mDropdown).getInputValidators().add(new GBMandatoryFieldInputValidator());
            //set the title to know which input it is, with star if field is mandatory
            ((GBUITextField) mDropdown).setTitle(mIsRequired ? entitleStringToSet + " *" : entitleStringToSet);
            ((GBUIDropdown) mDropdown).setDropdownItemList(mChoices);

            mDropdown.setSpacingEnabled(!mIsLast);

        } else { // Handle field settings ONLY when form is in view mode

            // Set endtitle contents and view color from settings data
            mEndtitle.setTextColor(mFieldEntitledColor);
            mEndtitle.setTextSize(mFieldEntitledSize);
            mEndtitle.setTypeface(mFieldEntitledTypeface);
            mEndtitle.setText(Settings.getGbsettingsSectionsFieldsName(uId, index));

            // Set info contents and view color from streams data
            mInfoTextView.setTextColor(mFieldInfosColor);
            mInfoTextView.setTextSize(mFieldInfosSize);
            mInfoTextView.setTypeface(mFieldInfosTypeface);

            View separator = findViewById(R.id.separatorLine);
            separator.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(Settings.getProfileSectionId()));

            // set custom fields layout direction (text alignment and padding))
            setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(uId));
        }
    }

    @Override
    protected boolean isRegexOK() {
        return true;
    }

    protected boolean isFieldFilled() {
        return Utils.isStringValid(((GBUIDropdown) mDropdown).getSelectedItem());
    }

    @Override
    public void animateFieldError() {
        ((GBUITextField) mDropdown).forceInputValidation();
    }

    @Override
    public String getFieldDataAsSimpleString() {
        // Removes the leading empty entry from the index. For example, with ["", "A", "B"],
        // selecting "B" gives 2 - 1 = 1. indexOf returns the first match, so duplicate labels
        // always map to the first one.
        if (!mIsRequired && Utils.isStringValid(((GBUIDropdown) mDropdown).getSelectedItem()) && mChoices.size() > 1) {
            return formatToJson(String.valueOf(mChoices.indexOf(((GBUIDropdown) mDropdown).getSelectedItem()) -1));
        } else if (mIsRequired && Utils.isStringValid(((GBUIDropdown) mDropdown).getSelectedItem()) && mChoices.size() > 0) {
            // There is no empty entry in the required case. With ["A", "B"], selecting "B" gives
            // 1.
            return formatToJson(String.valueOf(mChoices.indexOf(((GBUIDropdown) mDropdown).getSelectedItem())));
        }
        // No selection, or an empty one, submits "".
        return "";
    }

    @Override
    public void initFieldWithData(String data, boolean isEditMode) {

        if (isEditMode && mDropdown != null) {

            int selectedItem = -1;
            try {
                // The inverse of getFieldDataAsSimpleString. A stored 1 on an optional field
                // selects list position 2. A non-numeric value becomes -1 and selects nothing.
                selectedItem = Integer.valueOf(data);
                // in case of a not mandatory item an empty value was added to the arraylist
                // so offset the index accordingly to data index
                if (!mIsRequired) selectedItem = selectedItem +1;
            } catch (Exception e) {
                selectedItem = -1;
            }

            // Indexes outside the list are ignored, and the dropdown keeps its current selection.
            if (selectedItem > -1 && selectedItem < mChoices.size()) {
                ((GBUIDropdown) mDropdown).setSelectedItem(mChoices.get(selectedItem));
            }

        } else if (mInfoTextView != null) {

            int selectedItem = -1;
            try {
                // View mode never adds the empty entry, so the stored index is used without an
                // offset.
                selectedItem = Integer.valueOf(data);
            } catch (Exception e) {
                selectedItem = -1;
            }

            if (selectedItem > -1 && selectedItem < mChoices.size()) {
                mInfoTextView.setText(mChoices.get(selectedItem));
            } else {
                // An invalid or out-of-range index shows an empty value.
                mInfoTextView.setText("");
            }
        }
    }

    private void setupLayoutDirection(boolean isRtl) {
        // set custom fields layout direction (text alignment and padding))
        mInfoTextView.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
        mEndtitle.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
    }

    /**
     * Returns the value as is, because the entries are plain indexes and not JSON entries.
     */
    private String formatToJson(String value) {
        /* Note : the value is returned as is, the entries
         * being single index values (e.g. 0,1,2) and not JSON entries
         */
        return value;
    }
}
