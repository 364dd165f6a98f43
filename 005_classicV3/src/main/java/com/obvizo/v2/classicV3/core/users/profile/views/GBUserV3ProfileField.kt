/*
 * A profile form field made of a label and a material edit text that come from one inflated
 * layout. Each of the three constructors inflates the same layout and binds both views, so the
 * public lateinit fields are set once construction ends. Callers set the label, text, input type
 * and direction, and read the entered value back. Reads and writes of the text go through the edit
 * text cast to GBUIMatEditText.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.data.models.settings.GBIAPSettingsField

class GBUserV3ProfileField : RelativeLayout {

    /**
     * Read by setLabel; when true the label gets a trailing asterisk.
     */
    private var mIsRequired: Boolean = false

    lateinit var mFieldLabel: GBTextView
    lateinit var mFieldEditText: GBMatEditText

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_v3_profile_field, this, true)
        mFieldLabel = findViewById(R.id.user_v3_profile_field_label)
        mFieldEditText = findViewById(R.id.user_v3_profile_field_edit)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_v3_profile_field, this, true)
        mFieldLabel = findViewById(R.id.user_v3_profile_field_label)
        mFieldEditText = findViewById(R.id.user_v3_profile_field_edit)
    }

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_v3_profile_field, this, true)
        mFieldLabel = findViewById(R.id.user_v3_profile_field_label)
        mFieldEditText = findViewById(R.id.user_v3_profile_field_edit)
    }

    fun setLabel(label: String) {
        // For example, "Email" shows as "Email*" when required and as "Email" otherwise.
        val labelToUse = if (mIsRequired) "$label*" else label
        mFieldLabel.setText(labelToUse)
    }

    fun setRTL(isRTLMode: Boolean) {

        // END and START follow the layout direction, unlike LEFT and RIGHT.
        mFieldLabel.setGravity(if (isRTLMode) Gravity.END else Gravity.START)
        mFieldEditText.setRTL(isRTLMode)
    }

    fun getFieldData(): String {
        return (mFieldEditText as GBUIMatEditText).getText() ;
    }

    fun setText(text: String?) { //TODO Check usage, should be set by the adapters?
        // A null text leaves the field unchanged, and a text equal to the current value is not
        // written again.
        if(text != null && getFieldData() != text) {
            (mFieldEditText as GBUIMatEditText).setText(text)
        }
    }

    /**
     * The type is applied to the inner EditText, so it takes android.text.InputType flags.
     */
    fun setInputType(inputType: Int) {
        (mFieldEditText as GBUIMatEditText).getEditText().setInputType(inputType)
    }

    private fun setBackgroundColor(field: GBIAPSettingsField) {

    }

    private fun setBorderStyle(field: GBIAPSettingsField) {

    }

}
