/*
 * A profile edit form that inflates its own layout and turns three text fields (first name, last
 * name, email) into a styled, prefilled, validated form. initUI must run before any other public
 * method, because it binds the lateinit fields, styles them from the section settings and then
 * fills them from the stored user. isFormValid and displayFieldError run the same checks in the
 * same order, so the field that makes the form invalid is the one asked to show its error.
 * getFieldsAsjsonObject then reads the current text of the same three fields for sending.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

import org.json.JSONException
import org.json.JSONObject

/**
 * Represents the field container hosting the datas for the edit section
 */
class EditProfileUserFieldsContainer : RelativeLayout {
    //==============================================================================================
    // region  Properties
    //==============================================================================================

    private var mSectionId: String? = null
    /**
     * Bound only in initUI, so reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFirstNameEditText: GBTextField
    /**
     * Holds the last name; its text is exported under the "last_name" key.
     */
    private lateinit var mNameEditText: GBTextField
    private lateinit var mEmailEditText: GBTextField

    //==============================================================================================
    // region Constructor
    //==============================================================================================

    constructor(context: Context) : super(context) {
        // Each constructor inflates straight away, so the child views already exist when initUI
        // looks them up by id.
        inflateView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateView()

    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleRes : Int) : super(context, attributeSet, defStyleRes) {
        inflateView()
    }

    private fun inflateView(){
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated views to this container, which lets findViewById on
        // this view find the fields.
        inflater.inflate(R.layout.classic_v3_edit_profile_custom_view, this, true)
    }

    //==============================================================================================
    // region  Public Methods
    //==============================================================================================

    /**
     * Sets up the UI
     */
    fun initUI(sectionId: String?) {
        mSectionId = sectionId
        val isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
        // Both settings are read once for the section and applied the same way to all three
        // fields.
        val fieldsStyle = Settings.getGbsettingsSectionsProfileEditionField(sectionId)

        mFirstNameEditText = findViewById(R.id.first_name_edit)
        mNameEditText = findViewById(R.id.name_edit)
        mEmailEditText = findViewById(R.id.email_edit)

        mFirstNameEditText.setGBSettingsField(fieldsStyle, isRtl)
        mFirstNameEditText.setTitle(Languages.getProfileV3EditFirstName())
        mFirstNameEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        mFirstNameEditText.setSpacingEnabled(true)

        mNameEditText.setGBSettingsField(fieldsStyle, isRtl)
        mNameEditText.setTitle(Languages.getProfileV3EditName())
        mNameEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        mNameEditText.setSpacingEnabled(true)

        mEmailEditText.setGBSettingsField(fieldsStyle, isRtl)
        mEmailEditText.setTitle(Languages.getProfileV3EditEmail())
        (mEmailEditText.simpleEditText as EditText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS // force keyboard
        mEmailEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        // Email has two validators, mandatory then format, and these decide what
        // forceInputValidation shows for this field.
        mEmailEditText.inputValidators.add(GBEmailInputValidator())

        findViewById<FrameLayout>(R.id.edit_profile_separator).setBackgroundColor(Settings.getGbsettingsSeparatorcolor())

        // Prefill runs last, once the fields are bound and styled.
        setupFields()
    }

    /**
     * Checks the fields
     *
     * @return true if valid
     */
    fun isFormValid(): Boolean {
        // Checks stop at the first failure: first name, last name, empty email, email pattern,
        // then whitespace in the email.
        if (!Utils.isStringValid(mFirstNameEditText.text)) {
            return false
        } else if (!Utils.isStringValid(mNameEditText.text)) {
            return false
        } else if (!Utils.isStringValid(mEmailEditText.text)) {
            return false
        } else if (!Utils.isRegexValid(mEmailEditText.text, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")) {
            return false
        } else if (Utils.containsWhiteSpace(mEmailEditText.text)) {
            return false
        }
        return true
    }

    /**
     * Displays an error for the first empty or invalid field
     */
    fun displayFieldError() {
        // Keep this chain in step with isFormValid. Only the first failing field is forced to
        // validate, and if every check passes nothing happens.
        if (!Utils.isStringValid(mFirstNameEditText.text)) {
            mFirstNameEditText.forceInputValidation()
        } else if (!Utils.isStringValid(mNameEditText.text)) {
            mNameEditText.forceInputValidation()
        } else if (!Utils.isStringValid(mEmailEditText.text)) {
            mEmailEditText.forceInputValidation()
        } else if (!Utils.isRegexValid(mEmailEditText.text, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")) {
            mEmailEditText.forceInputValidation()
        } else if (Utils.containsWhiteSpace(mEmailEditText.text)) {
            mEmailEditText.forceInputValidation()
        }
    }

    /**
     * Gets the new data as a json object
     *
     * @return A new JSONObject
     */
    fun getFieldsAsjsonObject(): JSONObject {
        // Keys follow the fields: email, first_name and last_name, the last one taken from
        // mNameEditText.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("email", mEmailEditText.text)
            jsonObject.put("first_name", mFirstNameEditText.text)
            jsonObject.put("last_name", mNameEditText.text)
        } catch (e: JSONException) {

        }
        return jsonObject
    }

    //==============================================================================================
    // endregion
    //==============================================================================================

    /**
     * Initializes the fields for edition
     */
    private fun setupFields() {
        // The store is cast to UserV3AppStoreSelector and throws if it has another type. With no
        // user, the fields keep the text they already had.
        val user = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).user
        if (user != null) {
            // A missing value becomes an empty string, so it later fails the mandatory checks
            // instead of exporting null.
            mFirstNameEditText.text = if (user.firstName != null) user.firstName!! else ""
            mNameEditText.text = if (user.lastName != null) user.lastName!! else ""
            mEmailEditText.text = if (user.email != null) user.email!! else ""
        }
    }

    //==============================================================================================
    // endregion Private methods
    //==============================================================================================
}
