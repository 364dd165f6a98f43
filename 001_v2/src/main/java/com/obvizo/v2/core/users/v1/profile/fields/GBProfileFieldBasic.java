/*
 * Builds one profile form field that shows a single text value, either as an editable text field
 * or as a read-only title and value pair, chosen by the isEdit flag given to initField. initField
 * lets the parent set up first, then inflates the edit or view layout and styles it;
 * setEditTextInput and setFieldSettings run only in edit mode. The form then reads the field back
 * through isRegexOK, isFieldFilled, getFieldDataAsSimpleString and animateFieldError, and fills it
 * through initFieldWithData. initField must come first, because the views these methods use are
 * only looked up there.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBWebsiteInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Basic field type compounded by an edittext and a endtitle
 * can handle many types of data (standard edittext,
 * editext with many lines, edittext with specific inputtype for
 * numbers, phones, emails...)
 * in 'visualization' mode, only display a endtitle and a field prefilled with the data
 */

public class GBProfileFieldBasic extends GBProfileFieldCommon {

    /**
     * Value label of the view layout; it stays null in edit mode, which initFieldWithData checks
     * before writing to it.
     */
    protected TextView mInfoTextView;
    /**
     * Text field of the edit layout; it is looked up in both modes, and every edit-only step casts
     * it to GBUITextField.
     */
    protected GBTextField mInfoEditText;
    /**
     * Title label; in edit mode the title is set on the text field instead, so this label is only
     * styled and filled in view mode.
     */
    private TextView mEndtitle;

    public GBProfileFieldBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBProfileFieldBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBProfileFieldBasic(Context context) {
        super(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so each call adds another child layout to
     * this view.
     */
    public void initField(String uId, int index, boolean isEdit, GBProfileFieldBaseUIParemeters baseParameters) {

        // The inherited values read below, such as mFieldType, mIsRequired, mIsLast and the color,
        // size and typeface fields, are used only after this call.
        super.initField(uId, index, isEdit, baseParameters);

        // Initializing layout and retrieving objects
        LayoutInflater.from(getContext()).inflate((isEdit) ? R.layout.gb_profile_field_basic_edit : R.layout.gb_profile_field_basic_view, this, true);
        mEndtitle = (TextView) findViewById(R.id.entitle); // endtitle for both edit and info modes
        mInfoEditText = findViewById(R.id.infoEdit);

        if (isEdit) { // Handle field settings ONLY when form is in edit mode

            // Setting gbsettings data
            setFieldSettings(baseParameters.mFieldisRtl);

            // The title falls back to getSpecificName when settings give no valid name; for types
            // other than NAME, DESCRIPTION and LOCATION that fallback is an empty string. A
            // required field named "Phone" is titled "Phone *".
            String entitleStringToSet = Settings.getGbsettingsSectionsFieldsName(uId, index);
            if (!Utils.isStringValid(entitleStringToSet)) {
                // Settings doesn't bring us any name we must add specific name
                entitleStringToSet = getSpecificName();
            }
            //add a star at endtitle if field is mandatory
            ((GBUITextField) mInfoEditText).setTitle(mIsRequired ? entitleStringToSet + " *" : entitleStringToSet);

            // Required external links get the website validator instead of the mandatory one;
            // optional fields get no validator at all.
            if (mIsRequired) {
                if (mFieldType == SettingsConstants.ProfileFieldType.EXTERNAL_LINK) {
                    ((GBUITextField) mInfoEditText).getInputValidators().add(new GBWebsiteInputValidator());
                } else {
                    ((GBUITextField) mInfoEditText).getInputValidators().add(new GBMandatoryFieldInputValidator());
                }
            }

            // Spacing is turned off only for the last field of the form.
            mInfoEditText.setSpacingEnabled(!mIsLast);

            setEditTextInput();

        } else { // Handle field settings ONLY when form is in view mode

            // The value label is looked up only here, so mInfoTextView stays null in edit mode.
            mInfoTextView = (TextView) findViewById(R.id.info);

            // Set endtitle contents and view color from settings data

            mEndtitle.setTextColor(mFieldEntitledColor);
            mEndtitle.setTextSize(mFieldEntitledSize);
            mEndtitle.setTypeface(mFieldEntitledTypeface);

            String entitleStringToSet = Settings.getGbsettingsSectionsFieldsName(uId, index);
            if (!Utils.isStringValid(entitleStringToSet)) {
                // Settings doesn't bring us any name we must add specific name
                entitleStringToSet = getSpecificName();
            }
            mEndtitle.setText(entitleStringToSet);

            // Set info contents and view color from streams data
            mInfoTextView.setTextColor(mFieldInfosColor);
            mInfoTextView.setTextSize(mFieldInfosSize);
            mInfoTextView.setTypeface(mFieldInfosTypeface);

            // The separator color comes from the profile section's settings, not from the uId
            // section used for the title.
            View separator = findViewById(R.id.separatorLine);
            separator.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(Settings.getProfileSectionId()));

            setGravity(RelativeLayout.CENTER_VERTICAL);

            // The link is read from the label when it is tapped, not when the listener is set, so
            // it follows any later initFieldWithData call.
            if (mFieldType == SettingsConstants.ProfileFieldType.EXTERNAL_LINK) {
                mInfoTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GBLinksManager.instance().processLink(getContext(), mInfoTextView.getText().toString(), uId);
                    }
                });
            }
        }

        // set custom fields layout direction (text alignment and padding))
        setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(uId), isEdit);
    }

    // Here we change field's input type and text behavior according to queried information
    private void setEditTextInput() {
        // Only the input behavior changes here; types with no case, such as LOCATION, DROPDOWN and
        // DATE, keep the layout's defaults.
        switch (mFieldType) {
            // The number keyboard allows a sign and a decimal point; isRegexOK also accepts a
            // comma by turning it into a dot.
            case NUMBER:
                ((EditText) ((GBUITextField) mInfoEditText).getSimpleEditText()).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                ((GBUITextField) mInfoEditText).setMaxLines(1);
                ((GBUITextField) mInfoEditText).setSingleLine(true);
                break;
            case PHONE:
                ((EditText) ((GBUITextField) mInfoEditText).getSimpleEditText()).setInputType(InputType.TYPE_CLASS_PHONE);
                ((GBUITextField) mInfoEditText).setMaxLines(1);
                ((GBUITextField) mInfoEditText).setSingleLine(true);
                break;
            case MAIL:
                ((EditText) ((GBUITextField) mInfoEditText).getSimpleEditText()).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                ((GBUITextField) mInfoEditText).setMaxLines(1);
                ((GBUITextField) mInfoEditText).setSingleLine(true);
                break;
            case NAME:
                ((EditText) ((GBUITextField) mInfoEditText).getSimpleEditText()).setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                ((GBUITextField) mInfoEditText).setMaxLines(1);
                ((GBUITextField) mInfoEditText).setSingleLine(true);
                break;
            // Turning off the enter action keeps the Enter key from being replaced by an action
            // button, so it can break lines in the 2 to 6 line box.
            case PARAGRAPH:
                ((GBUITextField) mInfoEditText).setSingleLine(false);
                ((EditText) ((GBUITextField) mInfoEditText).getSimpleEditText()).setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                ((GBUITextField) mInfoEditText).setMinLines(2);
                ((GBUITextField) mInfoEditText).setMaxLines(6);
                mInfoEditText.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, android.view.MotionEvent event) {
                        // While the field has focus, the parent is asked not to intercept touches,
                        // so dragging scrolls the text instead of the form. Returning false still
                        // lets the text field handle the touch itself.
                        if (((GBUITextField) mInfoEditText).hasFocus()) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_SCROLL:
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                    return true;
                            }
                        }
                        return false;
                    }
                });
                break;
            // Same as PARAGRAPH, except the IME options keep their default.
            case DESCRIPTION:
                ((GBUITextField) mInfoEditText).setSingleLine(false);
                ((GBUITextField) mInfoEditText).setMinLines(2);
                ((GBUITextField) mInfoEditText).setMaxLines(6);
                mInfoEditText.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, android.view.MotionEvent event) {
                        if (((GBUITextField) mInfoEditText).hasFocus()) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_SCROLL:
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                    return true;
                            }
                        }
                        return false;
                    }
                });
                break;
            case EXTERNAL_LINK:
                ((GBUITextField) mInfoEditText).setHint("https://");
                ((GBUITextField) mInfoEditText).setMaxLines(1);
                ((GBUITextField) mInfoEditText).setSingleLine(true);
                break;
            case TEXT:
                ((GBUITextField) mInfoEditText).setMaxLines(1);
                ((GBUITextField) mInfoEditText).setSingleLine(true);
                break;
        }
    }

    // Retrieve model data regarding what type of infos this field represents
    private void setFieldSettings(boolean isFormRtl) {

        // Types with no case keep null here, and setGBSettingsField is then skipped, so the field
        // keeps its layout styling.
        GBSettingsField gbSettingsField = null;
        switch (mFieldType) {
            case NUMBER:
            case PHONE:
            case MAIL:
            case NAME:
            case PARAGRAPH:
            case DESCRIPTION:
            case LOCATION:
            case EXTERNAL_LINK:
            case TEXT:
                gbSettingsField = Settings.getGbsettingsSectionsEditField(mSectionId);
                break;
            case DROPDOWN:
                gbSettingsField = Settings.getGbsettingsSectionsEditDropdown(mSectionId);
                break;
            case DATE:
                gbSettingsField = Settings.getGbsettingsSectionsEditDatePicker(mSectionId);
                // The calendar icon key is set on the default, focus and complete states, so the
                // icon shows in each of them.
                gbSettingsField.setIconsKey("", "calendar");
                gbSettingsField.getFocus().setIconsKey("", "calendar");
                gbSettingsField.getComplete().setIconsKey("", "calendar");
                break;
        }

        if (gbSettingsField != null) {
            mInfoEditText.setGBSettingsField(gbSettingsField, isFormRtl);
        }
    }

    protected boolean isRegexOK() {

        // Every branch of the switch overwrites this initial false.
        boolean isRegexOK = false;
        String currentContent = ((GBUITextField) mInfoEditText).getText().toString();

        switch (mFieldType) {
            case PHONE:
                // Needs at least one character, each a digit, space, comma, dot, hyphen,
                // parenthesis, plus, star or hash: "+33 (0)1-23" passes, "12a" and "" fail.
                isRegexOK = Utils.isRegexValid(currentContent, "^[0-9,. \\-()+*#]+$");
                break;
            case MAIL:
                isRegexOK = Utils.isRegexValid(currentContent, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$");
                break;
            case NUMBER:
                // Commas become dots before parsing: "50,5" becomes "50.5" and parses, while "abc"
                // or "" throws and gives false. Float.parseFloat also accepts forms such as "1e3".
                currentContent = currentContent.replace(",", ".");

                // Can be integer (e.g. 50) or decimal (e.g. 50.50 or 50,5) number
                try {
                    Float.parseFloat(currentContent);
                    isRegexOK = true;
                } catch (Exception e) {
                    isRegexOK = false;
                }
                break;
            case EXTERNAL_LINK:
                isRegexOK = (Utils.isStringNonNull(currentContent) && URLUtil.isValidUrl(currentContent));
                break;
            // Other types, such as TEXT and NAME, accept any content; emptiness is checked
            // separately by isFieldFilled.
            default:
                isRegexOK = true;
                break;

        }
        return isRegexOK;
    }

    protected boolean isFieldFilled() {
        // Reads the edit field's text only, so it is meant for edit mode.
        return Utils.isStringValid(((GBUITextField) mInfoEditText).getText().toString());
    }

    @Override
    public void animateFieldError() {
        ((GBUITextField) mInfoEditText).forceInputValidation();
        switch (mFieldType) {
            case EXTERNAL_LINK:
                Toast.makeText(getContext(), Languages.getInvalidUrl(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public String getFieldDataAsSimpleString() {

        // For NUMBER this submits the same comma-to-dot form that isRegexOK checked, so "50,5" is
        // sent as "50.5"; all other types are sent as typed.
        switch (mFieldType) {
            case NUMBER:
                return ((GBUITextField) mInfoEditText).getText().toString().replace(",", ".");
            default:
                return ((GBUITextField) mInfoEditText).getText().toString();

        }
    }

    @Override
    public void initFieldWithData(String data, boolean isEditMode) {

        // Both targets are null-checked, so a call before initField does nothing.
        if (isEditMode && mInfoEditText != null) {
            mInfoEditText.setText(data);
        } else if (mInfoTextView != null) {
            mInfoTextView.setText(data);
        }
    }

    public String getSpecificName() {

        // Stays empty for any type not listed, and initField then uses that empty string as the
        // title.
        String toReturn = "";

        switch (mFieldType) {
            case NAME:
                toReturn = Languages.getName();
                break;
            case DESCRIPTION:
                toReturn = Languages.getEventDescriptionTitle();
                break;
            case LOCATION:
                toReturn = Languages.getLocation();
                break;
        }
        return toReturn;
    }


    private void setupLayoutDirection(boolean isRtl, boolean isEditMode) {
        // Setting correct gravity according to rtl param
        if (!isEditMode) {
            // Make info gravity play nice with its layout params (set at parent design level) to avoid strange alignments because of its match parent position
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInfoTextView.getLayoutParams();
            // In view mode the value label is anchored to the parent's end for RTL sections and to
            // its start otherwise, and the title gravity goes RIGHT or LEFT to match. Edit mode is
            // not changed here; its direction comes from the rtl flag given to setGBSettingsField.
            layoutParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START);
            mInfoTextView.setLayoutParams(layoutParams);

            // skip endtitle layout params because it is used in center_vertical essence
            mEndtitle.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}
