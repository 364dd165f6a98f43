/*
 * Provides a text-entry search filter. Each constructor inflates the basic field layout into this
 * view, and initField then finds the EditText, styles it with the field colors, sets its input
 * type from the field type and gives it a hint. getFieldDataAsSimpleString reads the current text,
 * stores it in lastValue and returns it, turning commas into dots for numbers.
 * recoverLastSelection writes that stored text back, so it restores what was present at the last
 * read, not anything typed after it.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

public class GBSearchBasic extends GBSearch {

    private EditText mBasicEditText;
    /**
     * Null until the first read; recoverLastSelection leaves the field untouched while it is null.
     */
    private String lastValue; //To keep the data entered



    public GBSearchBasic(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.users_search_field_basic, this, true);
        lastValue = null;
    }

    public GBSearchBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.users_search_field_basic, this, true);
        lastValue = null;
    }

    public GBSearchBasic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.users_search_field_basic, this, true);
        lastValue = null;
    }

    @Override
    public void initField(String sectionId, String profileSectionId, int fieldIndex) {
        super.initField(sectionId, profileSectionId, fieldIndex);
        // mBasicEditText is assigned only here, so initField has to run before
        // getFieldDataAsSimpleString or recoverLastSelection.
        mBasicEditText = (EditText)findViewById(R.id.searchfield_basic_edittext);
        mBasicEditText.setTextColor(mFieldTextColor);
        mBasicEditText.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, false));
        setEditTextInput();
        String settingsFieldName = Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex);
        String fieldName = settingsFieldName;
        // When the configured name is not a valid string, the hint falls back to a type-based
        // default; types with no default get an empty hint.
        if (!Utils.isStringValid(settingsFieldName)) {
            fieldName = getSpecificName();
        }
        mBasicEditText.setHint(fieldName);
    }

    //Setup the desired inputType of the editext depending on the field to display
    private void setEditTextInput(){

        switch (mFieldType) {

            case NUMBER:
                // Signed decimal input so values such as "-3.5" can be typed.
                mBasicEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case PHONE:
                mBasicEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case MAIL:
                mBasicEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case NAME:
                mBasicEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            case PARAGRAPH:
                // A paragraph field is multi-line, at least two lines high and top-aligned;
                // passing 0 to addRule clears the CENTER_VERTICAL rule and the minimum height is
                // dropped so the field can grow taller than a one-line field.
                mBasicEditText.setSingleLine(false);
                mBasicEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                mBasicEditText.setMinLines(2);
                mBasicEditText.setGravity(Gravity.TOP);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mBasicEditText.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_VERTICAL,  0);
                mBasicEditText.setLayoutParams(lp);
                ((RelativeLayout.LayoutParams)mBasicEditText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                setMinimumHeight(0);
                break;
            // LOCATION and TEXT only become single-line; types without a case here, such as
            // DESCRIPTION, keep the settings from the layout.
            case LOCATION :
            case TEXT:
                mBasicEditText.setMaxLines(1);
                mBasicEditText.setSingleLine(true);
                break;
            default:
                break;
        }
    }

    public String getFieldDataAsSimpleString() {
        String entry = mBasicEditText.getText().toString();
        lastValue = entry;
        String result = entry;

        switch (mFieldType) {

            case NUMBER: //Use a dot as the decimal separator
                // Every comma is replaced: "3,5" becomes "3.5" and "1,000,5" becomes "1.000.5"; an
                // empty entry is returned as "".
                if(!TextUtils.isEmpty(entry)) {
                    result = entry.replace(",", ".");
                }
                break;
            default:

                break;
        }

        return result;
    }

    @Override
    public void recoverLastSelection() {
        if(lastValue!=null){
            mBasicEditText.setText(lastValue);
        }

    }

    public String getSpecificName () {
        // Other field types return the empty string.
        String fieldName = "";
        switch (mFieldType) {
            case NAME:
                fieldName = Languages.getName();
                break;
            case DESCRIPTION:
                fieldName = Languages.getEventDescriptionTitle();
                break;
            case LOCATION :
                fieldName = "Location";
                break;
            default:
                break;
        }
        return fieldName;
    }
}
