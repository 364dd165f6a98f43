/*
 * Builds the text input for one profile field; mFieldType chooses its look, keyboard, title and
 * validators. initField must run first, because it creates mInfoEditText, which every other method
 * reads. It then applies settings-driven styling, the title (with a trailing asterisk and a
 * validator for required fields) and the keyboard setup. isRegexOK and isFieldFilled check the
 * entered text, and animateFieldError triggers the field's own validators.
 * getFieldDataAsSimpleString and initFieldWithData move values out and in, with numbers changed
 * from comma to dot.
 */
package com.obvizo.v2.core.users.v1.login.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBWebsiteInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBNextstepFieldBasic extends GBProfileFieldCommon {

    private static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");

    /**
     * Null until initField runs; every method below dereferences it.
     */
    protected GBTextField mInfoEditText;

    public GBNextstepFieldBasic(Context context) {
        super(context);
    }

    public GBNextstepFieldBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBNextstepFieldBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initField(String sectionName, int fieldIndex, boolean isAuthMode,
                          GBProfileFieldBaseUIParemeters baseUIParemeters) {
        // The isAuthMode argument is dropped, and the superclass receives false.
        super.initField(sectionName, fieldIndex, false, baseUIParemeters);

        mInfoEditText = new GBTextField(getContext());
        // Added at full width and wrapped height, then given side margins; the cast relies on
        // addView producing margin layout params.
        addView(mInfoEditText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Container padding is cleared so the side inset comes only from the margins set below.
        setPadding(0, 0, 0, 0);

        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams)
                mInfoEditText.getLayoutParams();
        layoutParam.leftMargin = getResources().getDimensionPixelOffset(R.dimen
                .card_content_margin_sides);
        layoutParam.rightMargin = getResources().getDimensionPixelOffset(R.dimen
                .card_content_margin_sides);
        mInfoEditText.setLayoutParams(layoutParam, true);

        // Styling runs after the text field is attached and before the title is set, using the
        // right-to-left flag from the UI parameters.
        setFieldSettings(baseUIParemeters.mFieldisRtl);

        String fieldTitle = Settings.getGbsettingsSectionsFieldsName(sectionName, fieldIndex);

        // An invalid name from settings falls back to a type-based label, which is empty for every
        // type other than location, name and description.
        if (!Utils.isStringValid(fieldTitle)) {
            fieldTitle = getSpecificName();
        }

        // Required fields get a "*" suffix and one validator: the website validator for external
        // links, the mandatory-field validator for every other type. For example, a required NAME
        // field with no configured name is titled with the localized name followed by "*".
        if (Settings.getGbsettingsSectionsFieldsRequired(sectionName, fieldIndex)) {
            fieldTitle += "*";

            //Add default validator
            if (mFieldType == SettingsConstants.ProfileFieldType.EXTERNAL_LINK) {
                mInfoEditText.getInputValidators().add(new GBWebsiteInputValidator());
            } else {
                mInfoEditText.getInputValidators().add(new GBMandatoryFieldInputValidator());
            }
        }

        mInfoEditText.setTitle(fieldTitle);
        setEditTextInput();

        // The last field in the list gets no spacing after it.
        mInfoEditText.setSpacingEnabled(!mIsLast);
    }

    /**
     * Picks the sign-up settings entry that styles the field: the name-field settings for the
     * eight text-like types, the date-picker settings for DATE, and none for any other type. With
     * none, the text field keeps its own default style.
     */
    private void setFieldSettings(boolean isRTL) {
        // Simple case where all different types are styled based on default text edittext
        GBSettingsField simpleSettingsField = null;
        switch (mFieldType) {
            case TEXT:
            case LOCATION:
            case NUMBER:
            case PARAGRAPH:
            case EXTERNAL_LINK:
            case PHONE:
            case MAIL:
            case NAME:
                simpleSettingsField = Settings.getGbsettingsLoginSignUpNameField();
                break;
            case DATE:
                // The settings object returned here is changed in place before it is applied.
                simpleSettingsField = Settings.getGbsettingsLoginSignUpDatePicker();
                // use the calendar icon for the default, focus and complete states of the date picker field
                simpleSettingsField.setIconsKey("", "calendar");
                simpleSettingsField.getFocus().setIconsKey("", "calendar");
                simpleSettingsField.getComplete().setIconsKey("", "calendar");
                break;
            default:
                break;
        }

        if (simpleSettingsField != null) {
            mInfoEditText.setGBSettingsField(simpleSettingsField, isRTL);
        }
    }

    /**
     * Sets lines and keyboard per type; DATE and unlisted types keep the text field's defaults.
     * PARAGRAPH is the only multi-line type and starts at two lines. Its IME flag keeps the enter
     * key from triggering an action, so enter can insert a line break.
     */
    private void setEditTextInput() {
        switch (mFieldType) {
            case PARAGRAPH:
                mInfoEditText.setSingleLine(false);
                ((EditText) mInfoEditText.getSimpleEditText()).setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                mInfoEditText.setMinLines(2);
                break;
            case TEXT:
            case EXTERNAL_LINK:
            case LOCATION:
                mInfoEditText.setMaxLines(1);
                mInfoEditText.setSingleLine(true);
                break;
            case NAME:
                ((EditText) mInfoEditText.getSimpleEditText()).setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                mInfoEditText.setMaxLines(1);
                mInfoEditText.setSingleLine(true);
                break;
            case PHONE:
                ((EditText) mInfoEditText.getSimpleEditText()).setInputType(InputType.TYPE_CLASS_PHONE);
                mInfoEditText.setMaxLines(1);
                mInfoEditText.setSingleLine(true);
                break;
            case MAIL:
                ((EditText) mInfoEditText.getSimpleEditText()).setInputType(
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mInfoEditText.setMaxLines(1);
                mInfoEditText.setSingleLine(true);
                break;
            case NUMBER:
                ((EditText) mInfoEditText.getSimpleEditText()).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                mInfoEditText.setMaxLines(1);
                mInfoEditText.setSingleLine(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegexOK() {
        String fieldData = mInfoEditText.getText().toString();
        boolean isRegexCorrect = false;
        switch (mFieldType) {
            case EXTERNAL_LINK:
                // Needs a non-null string that URLUtil accepts as a URL.
                isRegexCorrect = Utils.isStringNonNull(fieldData) && URLUtil.isValidUrl(fieldData);
                break;
            case PHONE:
                // Accepts one or more digits, commas, dots, spaces, hyphens, parentheses, plus,
                // star or hash signs. So "+33 (1) 23-45" passes and "12a" fails; empty text fails
                // because the pattern needs at least one character.
                isRegexCorrect = Utils.isRegexValid(fieldData, "^[0-9,. \\-()+*#]+$");
                break;
            case NUMBER:
                // Commas become dots so both decimal separators parse: "3,5" reads as 3.5, but
                // "1,000.5" becomes "1.000.5" and fails. Any parse error, including on empty text,
                // leaves the result false.
                String regex = fieldData.replace(",", ".");
                try {
                    Float.parseFloat(regex);
                    isRegexCorrect = true;
                } catch (Exception ignored) {
                }
                break;
            case MAIL:
                // Requires no leading dot, then local-part characters, an "@", a domain, a dot and
                // an ending of two to ten letters.
                isRegexCorrect = Utils.isRegexValid(fieldData, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$");
                break;
            default:
                isRegexCorrect = true;
                break;
        }
        return isRegexCorrect;
    }

    @Override
    protected boolean isFieldFilled() {
        // Trimmed first, so text made only of spaces counts as empty.
        return Utils.isStringValid(mInfoEditText.getText().toString().trim());
    }

    @Override
    public void animateFieldError() {
        // Asks the text field to run its validators, which for required fields include the one
        // added in initField.
        mInfoEditText.forceInputValidation();
    }

    @Override
    public String getFieldDataAsSimpleString() {
        String data;
        // Only NUMBER is rewritten, comma to dot as in isRegexOK, so "2,5" is returned as "2.5";
        // other types return the text untrimmed.
        switch (mFieldType) {
            case NUMBER:
                data = mInfoEditText.getText().toString().replace(",", ".");
                break;
            default:
                data = mInfoEditText.getText().toString();
                break;
        }

        return data;
    }

    @Override
    public void initFieldWithData(String data, boolean isAuthMode) {
        // Sets the raw text; isAuthMode has no effect.
        mInfoEditText.setText(data);
    }

    /**
     * Label used when settings give no field name. Any other type yields an empty string, so the
     * title can end up empty or just "*".
     */
    public String getSpecificName() {
        String result;
        switch (mFieldType) {
            case LOCATION:
                result = Languages.getLocation();
                break;
            case NAME:
                result = Languages.getName();
                break;
            case DESCRIPTION:
                result = Languages.getEventDescriptionTitle();
                break;
            default:
                result = "";
                break;
        }
        return result;
    }
}
