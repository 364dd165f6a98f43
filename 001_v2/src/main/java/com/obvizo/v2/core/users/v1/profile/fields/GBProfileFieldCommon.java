package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Base of one field of the user's own profile (shown, edited, or asked at sign-up's next step): its
 * settings (id, kind, required, who sees it) and the checks before it is sent. Subclasses build its
 * views in initField and give its value.
 */
public abstract class GBProfileFieldCommon extends RelativeLayout {

    protected String mSectionId;
    protected int mIndex;
    protected String mId;
    protected SettingsConstants.ProfileFieldType mFieldType = SettingsConstants.ProfileFieldType.UNKNOWN;
    /**
     * Until initField runs, the id is null, the kind UNKNOWN and the state PUBLIC.
     */
    protected SettingsConstants.ProfileFieldState mFieldState = SettingsConstants.ProfileFieldState.PUBLIC;
    protected boolean mIsRequired;
    /** The last field of the form (no spacing after it). */
    protected boolean mIsLast;

    protected int mFieldEntitledColor;
    protected int mFieldEntitledSize;
    protected Typeface mFieldEntitledTypeface;
    protected int mFieldInfosColor;
    protected int mFieldInfosSize;
    protected Typeface mFieldInfosTypeface;

    public GBProfileFieldCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBProfileFieldCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBProfileFieldCommon(Context context) {
        super(context);
    }

    /** Reads the settings of the section's field at this index and the form's look. */
    public void initField(String sectionId, int index, boolean isEdit, GBProfileFieldBaseUIParemeters baseParameters) {
        mSectionId = sectionId;
        mIndex = index;
        mId = Settings.getGbsettingsSectionsFieldsId(sectionId, index);
        SettingsConstants.ProfileFieldType type = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, index);
        // A kind the settings don't give reads as UNKNOWN, never null.
        mFieldType = type == null ? SettingsConstants.ProfileFieldType.UNKNOWN : type;
        SettingsConstants.ProfileFieldState state = Settings.getGbsettingsSectionsFieldsState(sectionId, index);
        // A state the settings don't give makes the field PUBLIC.
        mFieldState = state == null ? SettingsConstants.ProfileFieldState.PUBLIC : state;
        mIsRequired = Settings.getGbsettingsSectionsFieldsRequired(sectionId, index);
        // With 5 fields, index 4 is the last. With no fields, no index is.
        mIsLast = index == Settings.getGbsettingsSectionsFieldsCount(sectionId) - 1;

        // The values are copied, so changing baseParameters later does not reach this field.
        mFieldEntitledColor = baseParameters.mFieldEntitledColor;
        mFieldEntitledSize = baseParameters.mFieldEntitledSize;
        mFieldEntitledTypeface = baseParameters.mFieldEntitledTypeface;
        mFieldInfosColor = baseParameters.mFieldInfosColor;
        mFieldInfosSize = baseParameters.mFieldInfosSize;
        mFieldInfosTypeface = baseParameters.mFieldInfosTypeface;
    }

    public String getFieldId() {
        return mId;
    }

    public SettingsConstants.ProfileFieldType getFieldType() {
        return mFieldType;
    }

    public SettingsConstants.ProfileFieldState getFieldState() {
        return mFieldState;
    }

    /** A required field must be filled; a filled field must have its kind's form (an email, a URL...). */
    public boolean isFieldReadyToBeSent() {
        // An empty field passes only when it is optional; its form is not checked.
        if (!isFieldFilled()) {
            return !mIsRequired;
        }
        // A filled field must match its kind's form even when it is optional.
        return isRegexOK();
    }

    /** The value as the users API takes it in the attributes. */
    public Object getFieldDataAsJson() {
        // Sends the plain string by default; a subclass can override this to send another JSON
        // value.
        return getFieldDataAsSimpleString();
    }

    /**
     * Called only when the field is filled.
     */
    protected abstract boolean isRegexOK();

    protected abstract boolean isFieldFilled();

    /** Shows why the field can't be sent. */
    public abstract void animateFieldError();

    public abstract String getFieldDataAsSimpleString();

    public abstract void initFieldWithData(String data, boolean isEditMode);
}
